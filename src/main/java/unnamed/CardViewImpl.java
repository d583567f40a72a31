/*
 * Implements card background, radius, elevation and padding on top of a RoundRectDrawable that is
 * stored in the delegate's field a. initialize creates that drawable and stores it, and every
 * other method fetches it back through getRoundRectDrawable, so initialize must run first. Changes
 * to radius, maximum elevation or the corner-padding flag end in updatePadding, which may raise
 * the card's minimum size and passes the drawable's padding to the delegate. initializeStatics
 * installs a shared renderer that fills a rounded rectangle from four arcs and three rectangles.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardView$a;

public class CardViewImpl implements CardViewImpl2 {
    /**
     * Reused for every corner arc the renderer draws, so no RectF is allocated per draw.
     */
    public final RectF shadowBounds = new RectF();

    @Override // unnamed.CardViewImpl2
    public float getRadius(CardViewDelegate delegate) {
        return getRoundRectDrawable(delegate).cornerRadius;
    }

    @Override // unnamed.CardViewImpl2
    public ColorStateList getBackgroundColor(CardViewDelegate delegate) {
        return getRoundRectDrawable(delegate).backgroundColor;
    }

    @Override // unnamed.CardViewImpl2
    public void initialize(CardViewDelegate delegate, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectDrawable background = new RoundRectDrawable(context.getResources(), backgroundColor, radius, elevation, maxElevation);
        CardView$a cardDelegate = (CardView$a) delegate;
        // The flag is set before the drawable is attached, so the first padding computed already
        // reflects it.
        background.addPaddingForCorners = cardDelegate.a();
        background.invalidateSelf();
        cardDelegate.a = background;
        cardDelegate.this$0.setBackgroundDrawable(background);
        // Runs after the drawable is stored in a, because updatePadding reads it back from there.
        updatePadding(cardDelegate);
    }

    @Override // unnamed.CardViewImpl2
    public void setRadius(CardViewDelegate delegate, float radius) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        // A negative radius is rejected before any state changes.
        if (radius < 0.0f) {
            throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
        }
        // Rounds to the nearest whole pixel: 4.3 becomes (int) 4.8 = 4 and 4.5 becomes (int) 5.0 =
        // 5. Only a changed value invalidates the drawable, but padding is recomputed either way.
        float roundedRadius = (int) (radius + 0.5f);
        if (roundRect.cornerRadius != roundedRadius) {
            roundRect.cornerRadius = roundedRadius;
            roundRect.dirty = true;
            roundRect.invalidateSelf();
        }
        updatePadding(delegate);
    }

    @Override // unnamed.CardViewImpl2
    public float getMaxElevation(CardViewDelegate delegate) {
        return getRoundRectDrawable(delegate).rawMaxShadowSize;
    }

    @Override // unnamed.CardViewImpl2
    public void updatePadding(CardViewDelegate delegate) {
        Rect padding = new Rect();
        getRoundRectDrawable(delegate).getPadding(padding);
        // Rounded up so fractional shadow space is never cut off.
        int maxWidth = (int) Math.ceil(getMaxWidth(delegate));
        int maxHeight = (int) Math.ceil(getMaxHeight(delegate));
        CardView$a cardDelegate = (CardView$a) delegate;
        CardView cardView = cardDelegate.this$0;
        // The call runs only when the size the shadow needs exceeds the user-set minimum width;
        // the height check below works the same way.
        if (maxWidth > cardView.mUserSetMinWidth) {
            CardView.access$101(cardView, maxWidth);
        }
        CardView cardView2 = cardDelegate.this$0;
        if (maxHeight > cardView2.mUserSetMinHeight) {
            CardView.access$201(cardView2, maxHeight);
        }
        int left = padding.left;
        int top = padding.top;
        int right = padding.right;
        int bottom = padding.bottom;
        ((CardView$a) delegate).b(left, top, right, bottom);
    }

    @Override // unnamed.CardViewImpl2
    public void initializeStatics() {
        // Draws the four rounded corners, the top and bottom edges and the middle band
        RoundRectDrawable.renderer = new RoundRectDrawable.Renderer() {
            @Override // unnamed.RoundRectDrawable.Renderer
            public void drawRoundRect(Canvas canvas, RectF rect, float radius, Paint paint) {
                // Distance between corner centres. For a 100 by 60 rect with radius 10, width is
                // 100 - 20 - 1 = 79 and height is 39, with inset 10.5; the first centre is at left
                // + 10.5 and moving 79 reaches right - 10.5, so the -1 offsets the two half-pixel
                // insets.
                float width = (rect.width() - (radius * 2.0f)) - 1.0f;
                float height = (rect.height() - (radius * 2.0f)) - 1.0f;
                // Below a radius of 1 the corners and edge bands are skipped and only the middle
                // band is drawn.
                if (radius >= 1.0f) {
                    float inset = radius + 0.5f;
                    CardViewImpl.this.shadowBounds.set(-inset, -inset, inset, inset);
                    int save = canvas.save();
                    canvas.translate(rect.left + inset, rect.top + inset);
                    // The 180 to 270 degree wedge is the top-left quarter circle; each later
                    // translate moves along the current x axis and each 90 degree rotation turns
                    // that axis, so the same arc lands at top-right, bottom-right and bottom-left
                    // in turn.
                    canvas.drawArc(CardViewImpl.this.shadowBounds, 180.0f, 90.0f, true, paint);
                    canvas.translate(width, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewImpl.this.shadowBounds, 180.0f, 90.0f, true, paint);
                    canvas.translate(height, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewImpl.this.shadowBounds, 180.0f, 90.0f, true, paint);
                    canvas.translate(width, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewImpl.this.shadowBounds, 180.0f, 90.0f, true, paint);
                    // Undoes all translations and rotations before the straight bands are drawn in
                    // the rect's own coordinates.
                    canvas.restoreToCount(save);
                    // The top band runs between the corner arcs and reaches one pixel further on
                    // each side so it meets them without a gap; the bottom band mirrors it.
                    float topEdgeLeft = rect.left + inset - 1.0f;
                    float top = rect.top;
                    canvas.drawRect(topEdgeLeft, top, rect.right - inset + 1.0f, top + inset, paint);
                    float bottomEdgeLeft = rect.left + inset - 1.0f;
                    float bottom = rect.bottom;
                    canvas.drawRect(bottomEdgeLeft, bottom - inset, rect.right - inset + 1.0f, bottom, paint);
                }
                // The middle band spans the full width from top + radius to bottom - radius.
                canvas.drawRect(rect.left, rect.top + radius, rect.right, rect.bottom - radius, paint);
            }
        };
    }

    @Override // unnamed.CardViewImpl2
    public float getElevation(CardViewDelegate delegate) {
        return getRoundRectDrawable(delegate).rawShadowSize;
    }

    @Override // unnamed.CardViewImpl2
    public float getMaxHeight(CardViewDelegate delegate) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        float shadowSize = roundRect.rawMaxShadowSize;
        // Vertical space scales the shadow by 1.5. With rawMaxShadowSize 4, cornerRadius 8 and
        // insetShadow 2: content = max(4, 3 + 10) * 2 = 26, and the result is (6 + 2) * 2 + 26 =
        // 42.
        float content = Math.max(shadowSize, shadowSize * 1.5f / 2.0f + (roundRect.cornerRadius + roundRect.insetShadow)) * 2.0f;
        return (roundRect.rawMaxShadowSize * 1.5f + roundRect.insetShadow) * 2.0f + content;
    }

    @Override // unnamed.CardViewImpl2
    public float getMaxWidth(CardViewDelegate delegate) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        float shadowSize = roundRect.rawMaxShadowSize;
        // Same as getMaxHeight without the 1.5 factor: with the same values content = max(4, 2 +
        // 10) * 2 = 24 and the result is (4 + 2) * 2 + 24 = 36.
        float content = Math.max(shadowSize, shadowSize / 2.0f + (roundRect.cornerRadius + roundRect.insetShadow)) * 2.0f;
        return (roundRect.rawMaxShadowSize + roundRect.insetShadow) * 2.0f + content;
    }

    @Override // unnamed.CardViewImpl2
    public void setElevation(CardViewDelegate delegate, float elevation) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        // Only the current elevation changes; the maximum is passed back unchanged and padding is
        // not recomputed, unlike setMaxElevation.
        roundRect.setShadowSize(elevation, roundRect.rawMaxShadowSize);
    }

    @Override // unnamed.CardViewImpl2
    public void refreshBackground(CardViewDelegate delegate) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        CardView$a cardDelegate = (CardView$a) delegate;
        roundRect.addPaddingForCorners = cardDelegate.a();
        roundRect.invalidateSelf();
        updatePadding(cardDelegate);
    }

    @Override // unnamed.CardViewImpl2
    public void setBackgroundColor(CardViewDelegate delegate, ColorStateList color) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        roundRect.setBackgroundColor(color);
        roundRect.invalidateSelf();
    }

    @Override // unnamed.CardViewImpl2
    public void onPreventCornerOverlapChanged(CardViewDelegate delegate) {
    }

    @Override // unnamed.CardViewImpl2
    public void setMaxElevation(CardViewDelegate delegate, float maxElevation) {
        RoundRectDrawable roundRect = getRoundRectDrawable(delegate);
        roundRect.setShadowSize(roundRect.rawShadowSize, maxElevation);
        // The maximum shadow size feeds getMaxWidth, getMaxHeight and the padding, so they are
        // recomputed.
        updatePadding(delegate);
    }

    public final RoundRectDrawable getRoundRectDrawable(CardViewDelegate delegate) {
        // Throws ClassCastException unless the delegate is a CardView$a whose field a holds the
        // drawable set by initialize.
        return (RoundRectDrawable) ((CardView$a) delegate).a;
    }
}
