/*
 * Cursor adapter that inflates rows from layout resources. The constructor uses one layout id for
 * both normal and drop-down views, and newDropDownView inflates the drop-down layout without
 * attaching it to the parent.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter
{
    public int dropDownLayoutResId;
    public int layoutResId;
    public LayoutInflater inflater;

    @Deprecated
    public ResourceCursorAdapter(final Context context, final int layoutResId, final Cursor cursor, final boolean autoQuery) {
        super(context, cursor, autoQuery);
        this.dropDownLayoutResId = layoutResId;
        this.layoutResId = layoutResId;
        // The inflater is fetched once from the context's system service and reused for every view
        // this adapter inflates.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public View newDropDownView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // With attachToRoot false the parent only supplies layout parameters, and the adapter's
        // caller adds the returned view itself.
        return this.inflater.inflate(this.dropDownLayoutResId, parent, false);
    }
}
