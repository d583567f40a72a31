/*
 * Backs a list of Command rows. getView reuses or inflates a simple text row and shows the command
 * name. The row is yellow when it is selectedPosition and otherwise uses UiUtils.rowColor. Clicks
 * go to actionListener. selectedPosition starts at -1, so no row is highlighted; after changing it
 * the list must be refreshed to repaint.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The actuator tests of the Test Commands tab, one row each; the running one is highlighted.
 */
public class CommandsAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<Command> commands = new ArrayList<>();
    public ActionListener actionListener;
    public int selectedPosition = -1;

    public CommandsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return commands.size();
    }

    @Override
    public Object getItem(int position) {
        return commands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when commands are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        final Command command = commands.get(position);
        view.setText(command.name);
        // The color is set on every bind because a reused view may still carry an earlier row's
        // highlight.
        view.setBackgroundColor(position == selectedPosition ? AppConstants.colorYellow : UiUtils.rowColor(position));
        // A new listener is set on each bind, capturing this row's command and position, so a
        // recycled view never reports its old row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (actionListener != null) {
                    actionListener.onCommand(command, position);
                }
            }
        });
        return view;
    }
}
