/*
 * Passes the result of a font lookup to a TypefaceApplier: the retrieved typeface on success, or
 * the typeface given at construction on failure.
 */
package unnamed;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TypefaceResultCallback extends TextAppearanceFontCallback {

    public final Typeface typeface;
    public final TypefaceApplier callback;

    /**
     * When true, both callbacks return without calling apply, so a result that arrives after
     * cancellation is dropped.
     */
    public boolean cancelled;

    public TypefaceResultCallback(TypefaceApplier owner, Typeface value) {
        typeface = value;
        callback = owner;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromCache) {
        // The typeface applied here is the retrieved parameter, which shadows the fallback field
        // of the same name.
        if (!cancelled) {
            callback.apply(typeface);
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // Fall back to the typeface given at construction
        if (!cancelled) {
            callback.apply(typeface);
        }
    }


    public interface TypefaceApplier {

        public void apply(Typeface typeface);
    }
}
