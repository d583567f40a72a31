/*
 * Holds the label, grid and axis style for a GraphView chart. The constructor wraps the graph's
 * viewport and reads text colors, text size and horizontal gap from the current theme's small text
 * appearance, falling back to black, gray and 20 pixels. It copies these into a GridLabelStyle and
 * then builds the grid and label paints from that style. getNiceStep turns a value range into a
 * rounded step of 1, 2, 5 or 10 times a power of ten.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.jjoe64.graphview.GraphView;

import java.util.Map;

public class GridLabelRenderer {

    public enum GridMode {
        BOTH, VERTICAL, HORIZONTAL, NONE
    }

    /**
     * Plain holder of style values; the constructor fills every field, and initPaints reads the
     * grid color and text size from it.
     */
    public final class GridLabelStyle {

        public boolean verticalLabelsVisible;
        public boolean horizontalLabelsVisible;

        // paddings

        public int labelSpacing;

        public int verticalLabelColor;
        public int horizontalLabelColor;

        public Paint.Align verticalAlign;
        public Paint.Align horizontalAlign;

        // grid

        public int gridColor;
        public boolean horizontalGridEnabled;
        public GridMode gridStyle;

        // axis

        public int verticalAxisColor;
        public int horizontalAxisColor;

        // textsize

        public float textSize;
        public float horizontalLabelSize;
        public float verticalLabelSize;
        public int padding;
        public int titleColor;
    }

    public boolean labelsEnabled;
    /**
     * These Integer fields may be null; getLabelCount treats a null horizontalLabelCount as zero
     * labels.
     */
    public Integer paddingEnabled;
    public Integer labelPadding;
    public Integer verticalLabelCount;
    public Integer horizontalLabelCount;
    public boolean horizontalLabelsEnabled;
    public boolean verticalLabelsEnabled;
    public Integer verticalLabelWidth;
    public Integer titleVisible;

    public int numVerticalLabels;

    public int numHorizontalLabels;

    // paints

    public Paint verticalLabelPaint;
    public Paint gridPaint;
    public Paint horizontalLabelPaint;

    // more styles
    public GridLabelStyle style;
    public Map<Integer, Double> horizontalValues;
    public Map<Integer, Double> verticalValues;
    public Map<Integer, Double> labelValues;
    public final GraphView graphView;
    public ViewportWrapper viewportWrapper;

    public GridLabelRenderer(GraphView graphView) {
        this.graphView = graphView;
        this.viewportWrapper = new ViewportWrapper();
        viewportWrapper.viewport = graphView.getViewport();
        style = new GridLabelStyle();

        int color = Color.BLACK;
        int colorSecondary = Color.GRAY;
        int textSize = 20;
        int paddingDp;

        // obtain attributes from current theme
        // finds text colors, textSize and horizontalGap
        TypedValue typedValue = new TypedValue();
        // Resolves the small text appearance to a style resource, whose id left in typedValue.data
        // is then queried for the four attributes.
        graphView.getContext().getTheme().resolveAttribute(android.R.attr.textAppearanceSmall, typedValue, true);
        try {
            // The order of this attribute array fixes the indexes 0 to 3 read below.
            TypedArray arr = graphView.getContext().obtainStyledAttributes(typedValue.data,
                    new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorSecondary,
                            android.R.attr.textSize, android.R.attr.horizontalGap});
            int primaryColor = arr.getColor(0, Color.BLACK);
            int secondaryColor = arr.getColor(1, Color.GRAY);
            int themeTextSize = arr.getDimensionPixelSize(2, 20);
            paddingDp = arr.getDimensionPixelSize(3, 20);
            // A TypedArray must be recycled once it has been read.
            arr.recycle();
            color = primaryColor;
            colorSecondary = secondaryColor;
            textSize = themeTextSize;
        } catch (Exception e) {
            paddingDp = 20;
        }

        style.verticalLabelColor = color;
        style.horizontalLabelColor = color;
        style.titleColor = color;
        style.gridColor = colorSecondary;
        style.textSize = textSize;
        style.padding = paddingDp;
        // Integer division: text size 20 gives spacing 4, and 24 also gives 4.
        style.labelSpacing = textSize/5;
        style.verticalAlign = Paint.Align.RIGHT;
        style.horizontalAlign = Paint.Align.LEFT;
        style.horizontalGridEnabled = true;
        style.horizontalAxisColor = color;
        style.verticalAxisColor = color;

        style.verticalLabelSize = textSize;
        style.horizontalLabelSize = textSize;
        style.verticalLabelsVisible = true;
        style.horizontalLabelsVisible = true;
        style.gridStyle = GridMode.BOTH;

        // Must run after the style is filled, since the paints take their color and size from it.
        this.initPaints();


        numHorizontalLabels = 5;
        numVerticalLabels = 5;
        labelsEnabled = true;


    }

    /**
     * Zero when horizontal labels are hidden or no count is set, else horizontalLabelCount.
     */
    public int getLabelCount() {
        return (style.horizontalLabelsVisible && horizontalLabelCount != null) ? horizontalLabelCount : 0;
    }

    /**
     * First scales the range into [1, 10) by powers of ten, counting the exponent, then snaps it
     * to 1, 2, 5 or 10 and scales back. With canBeNegative the cut points are 2 and 5; otherwise
     * they are 4.9 and 9.9, which gives smaller steps. Example: 340 becomes 3.4 with exponent 2,
     * giving 500 with canBeNegative and 200 without; 0.03 becomes 3 with exponent -2, giving 0.05
     * or 0.02.
     */
    public double getNiceStep(double range, boolean canBeNegative) {
        double step = range;
        int exJump = 0;

        // make exJump the power of 10 of the step
        while (Math.abs(step) >= 10f) {
            step /= 10f;
            exJump += 1;
        }
        while (Math.abs(step) < 1f) {
            step *= 10f;
            exJump -=1;
        }

        // now jump between [0 - 10]
        if (canBeNegative) {
            if (step == 1f) step = 1f;
            else if (step <= 2f) {
                step = 2f;
            } else if (step <= 5f) {
                step = 5f;
            } else if (step < 10f) {
                step = 10f;
            }
        } else { // only positive
            // After scaling, step lies in [1, 10), so the final test here only catches values
            // above 9.9.
            if (step == 1f) step = 1f;
            else if (step <= 4.9) {
                step = 2f;
            } else if (step <= 9.9) {
                step = 5f;
            } else if (step < 15f) {
                step = 10f;
            }
        }

        step *= Math.pow(10f, exJump);
        return step;
    }

    public void initPaints() {
        gridPaint = new Paint();
        gridPaint.setColor(style.gridColor);
        // Stroke width 0 draws one-pixel hairlines whatever the scale.
        gridPaint.setStrokeWidth(0);

        horizontalLabelPaint = new Paint();
        horizontalLabelPaint.setTextSize(style.textSize);
        horizontalLabelPaint.setAntiAlias(true);

        verticalLabelPaint = new Paint();
        verticalLabelPaint.setTextSize(style.textSize);
        // Vertical labels are centered, while the horizontal paint keeps the default left
        // alignment.
        verticalLabelPaint.setTextAlign(Paint.Align.CENTER);
    }
}
