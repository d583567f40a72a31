/*
 * Base for paged-view adapters: subclasses give the page count and the view-to-object match, and
 * observers register on the shared DataSetObservable.
 */
package unnamed;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase
{
	public final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();
	public abstract boolean isViewFromObject(View view, Object object);
	/**
	 * Subclasses that remove pages must override this, because the default throws.
	 */
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}
}
