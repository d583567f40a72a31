/*
 * Toggles a dropdown when a touch on the text view ends, first clearing the owner's dropdownDirty
 * flag if the dropdown is active.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class DropdownTouchListener implements View.OnTouchListener {
    public final DropdownController owner;
    public final AutoCompleteTextView textView;

    public DropdownTouchListener(DropdownController owner, AutoCompleteTextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (owner.isDropdownActive()) {
                owner.dropdownDirty = false;
            }
            DropdownController.toggleDropdown(owner, textView);
        }
        // Returning false leaves the event unconsumed, so the text view still handles the touch.
        return false;
    }
}
