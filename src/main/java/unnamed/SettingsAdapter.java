/*
 * Fills the settings list from the shared SettingsItem, one row per title. The position serves as
 * both the row id and the setting index. getView reuses a recycled view or inflates the two-line
 * platform layout. It asks for the value on every call, so notifyDataSetChanged shows the current
 * preferences.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows each setting of SettingsItem with its value.
 */
public class SettingsAdapter extends BaseAdapter {
    private final Activity activity;
    private final SettingsItem items = SettingsItem.getInstance();

    public SettingsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return items.titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.titles[position]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(items.getValue(activity, position));
        return view;
    }
}
