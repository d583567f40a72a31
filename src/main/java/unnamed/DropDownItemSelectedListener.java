/*
 * Listens for selection changes in the list of a ListPopupWindow and, for any valid position,
 * makes the drop-down list show its selection again. Nothing-selected events are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * 选中列表项后，不再隐藏 {@link ListPopupWindow} 下拉列表中的选中状态。
 */
public class DropDownItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public DropDownItemSelectedListener(ListPopupWindow popup) {
        popupWindow = popup;
    }

    public final ListPopupWindow popupWindow;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        if (position != AdapterView.INVALID_POSITION) {
            DropDownListView list = popupWindow.mDropDownList;
            // The popup's drop-down list may be null; then nothing changes.
            if (list != null) {
                list.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // 什么都不做
    }
}
