/*
 * Orientation helper that measures children and layout bounds through a RecyclerView layout
 * manager. Each method reads one of that manager's members and adds or subtracts margins from the
 * child's RecyclerView.LayoutParams. The decorated-margin rect methods share the tempRect field.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalHelper extends OrientationHelperBase {
    public VerticalHelper(RecyclerView.o layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getDecoratedEnd(View view) {
        // Every child must carry RecyclerView.LayoutParams; any other params type makes this cast
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.layoutManager.G(view) + layoutParams.rightMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Adds both horizontal margins to the manager's value: 100 with left 8 and right 4 gives
        // 112.
        return this.layoutManager.F(view) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Adds the top and bottom margins together: 100 with top 6 and bottom 10 gives 116.
        return this.layoutManager.E(view) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public int getDecoratedStartMargin(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracts only the left margin: 50 with a left margin of 8 gives 42.
        return this.layoutManager.D(view) - layoutParams.leftMargin;
    }

    @Override
    public int getEnd() {
        return this.layoutManager.n;
    }

    @Override
    public int getEndAfterPadding() {
        RecyclerView.o manager = this.layoutManager;
        // Field p minus P(): with p 1080 and P() 24 it returns 1056.
        return manager.p - manager.P();
    }

    @Override
    public int getEndPadding() {
        return this.layoutManager.O();
    }

    @Override
    public int getStartAfterPadding() {
        // Returns the same value as getStartPadding, namely P().
        return getStartPadding();
    }

    @Override
    public int getStartPadding() {
        return this.layoutManager.P();
    }

    @Override
    public int getTotalSpace() {
        return this.layoutManager.o_2;
    }

    @Override
    public int getTotalSpaceWithPadding() {
        RecyclerView.o manager = this.layoutManager;
        // Removes both O() and P() from p: 1080 − 16 − 24 gives 1044.
        return manager.p - manager.O() - this.layoutManager.P();
    }

    @Override
    public int getDecoratedEndMargin(View view) {
        // V fills the shared tempRect, which every call overwrites. This method returns its right
        // edge and getDecoratedStartMarginRect its left, so read the value before the next call.
        this.layoutManager.V(view, true, this.tempRect);
        return this.tempRect.right;
    }

    @Override
    public int getDecoratedStartMarginRect(View view) {
        this.layoutManager.V(view, true, this.tempRect);
        return this.tempRect.left;
    }

    @Override
    public void offsetChildren(int i) {
        this.layoutManager.b0(i);
    }
}
