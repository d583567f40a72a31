/*
 * Builds Typefaces with the platform Font and FontFamily builders, from content-provider font
 * files, from a single resource, or from a family of resource entries. The two multi-font loaders
 * add each font that loads into one FontFamily.Builder, skip fonts whose loading throws
 * IOException, and return null if none loaded. Style bit 1 picks weight 700 over 400, and bit 2
 * picks italic slant. findBestFont and createFromInputStream always throw.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class Api29FontProvider extends TypefaceFactory {
    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontProviderContract.FontInfo[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();
        // Created lazily because FontFamily.Builder needs a first font in its constructor.
        FontFamily.Builder familyBuilder = null;
        int i = 0;

        for(int length = fonts.length; i < length; ++i) {
            FontProviderContract.FontInfo fontInfo = fonts[i];

            try {
                // A cancelled signal makes the open throw OperationCanceledException, which is not
                // an IOException and so leaves this method.
                ParcelFileDescriptor pfd = resolver.openFileDescriptor(fontInfo.uri, "r", cancellationSignal);
                // A provider may return no descriptor; that font is then skipped.
                if (pfd == null) {
                    if (pfd != null) {
                        pfd.close();
                    }
                } else {
                    Font font;
                    try {
                        font = (new Font.Builder(pfd)).setWeight(fontInfo.weight).setSlant(fontInfo.italic ? 1 : 0).setTtcIndex(fontInfo.ttcIndex).build();
                        if (familyBuilder == null) {
                            familyBuilder = new FontFamily.Builder(font);
                        } else {
                            familyBuilder.addFont(font);
                        }
                    } catch (Throwable error) {
                        // Closes the descriptor on any failure, keeping a close failure as a
                        // suppressed exception; a rethrown IOException is caught below and the
                        // font skipped, while other errors leave the method.
                        try {
                            pfd.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }

                        throw error;
                    }

                    // Reached only after a successful build; the failure path above closes the
                    // descriptor instead, so it is closed exactly once.
                    pfd.close();
                }
            } catch (IOException ignored) {
                // Fonts that fail to load are skipped.
            }
        }

        if (familyBuilder == null) {
            return null;
        } else {
            // Example: style 3 sets both bits, giving weight 700 with slant 1; style 0 gives 400
            // upright.
            FontStyle fontStyle = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
            return (new Typeface.CustomFallbackBuilder(familyBuilder.build())).setStyle(fontStyle).build();
        }
    }

    @Override
    public FontProviderContract.FontInfo findBestFont(FontProviderContract.FontInfo[] fonts, int style) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
        try {
            // Builds a one-font family from the resource id; any IOException from loading returns
            // null.
            FontFamily family = (new FontFamily.Builder((new Font.Builder(resources, id)).build())).build();
            int weight = (style & 1) != 0 ? 700 : 400;
            boolean italic = (style & 2) != 0;
            FontStyle fontStyle = new FontStyle(weight, italic ? 1 : 0);
            return (new Typeface.CustomFallbackBuilder(family)).setStyle(fontStyle).build();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromFamily(Context context, FontFamilyFiles ff, Resources resources, int style) {
        FontFileEntry[] entries = ff.entries;
        int count = entries.length;
        FontFamily.Builder familyBuilder = null;

        for (int index = 0; index < count; ++index) {
            FontFileEntry entry = entries[index];

            try {
                // Unlike the provider path, resource entries also carry font variation settings.
                Font font = (new Font.Builder(resources, entry.resourceId)).setWeight(entry.weight).setSlant(entry.italic ? 1 : 0).setTtcIndex(entry.ttcIndex).setFontVariationSettings(entry.variationSettings).build();
                if (familyBuilder == null) {
                    familyBuilder = new FontFamily.Builder(font);
                } else {
                    familyBuilder.addFont(font);
                }
            } catch (IOException ignored) {
                // Fonts that fail to load are skipped.
            }
        }

        // Null when every entry failed to load or the entry list is empty.
        if (familyBuilder == null) {
            return null;
        } else {
            FontStyle fontStyle = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
            return (new Typeface.CustomFallbackBuilder(familyBuilder.build())).setStyle(fontStyle).build();
        }
    }
}
