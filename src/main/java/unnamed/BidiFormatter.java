/*
 * Estimates the bidirectional direction of text and wraps it in Unicode directional controls and
 * marks so it displays as one run inside a left-to-right or right-to-left context. unicodeWrap
 * decides the overall direction with the given heuristic and adds an embedding when that differs
 * from the context. It then calls getEntryDirectionality and getExitDirectionality to choose the
 * LRM or RLM marks placed before and after the text. Both scans step through characters with the
 * nested BidiCharIterator, which reads a precomputed directionality table for chars below 0x0700
 * and treats a surrogate pair as one code point.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

public final class BidiFormatter {
    public static final TextDirectionHeuristicCompat DEFAULT_HEURISTIC =
            TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    /**
     * Left-to-right mark (U+200E) and right-to-left mark (U+200F) are invisible strong characters;
     * they keep the wrapped text's direction from affecting the text next to it.
     */
    public static final String LRM_STRING = Character.toString('\u200E');
    public static final String RLM_STRING = Character.toString('\u200F');
    // Flag value 2 enables the stereo reset marks.
    public static final BidiFormatter DEFAULT_LTR_INSTANCE =
            new BidiFormatter(false, 2, DEFAULT_HEURISTIC);
    public static final BidiFormatter DEFAULT_RTL_INSTANCE =
            new BidiFormatter(true, 2, DEFAULT_HEURISTIC);

    /**
     * True when the surrounding text is right-to-left; unicodeWrap compares it with the text's own
     * direction to decide on embedding and marks.
     */
    public final boolean isRtlContext;
    /**
     * Bit mask; the only bit tested is value 2, in unicodeWrap, for the mark placed before the
     * text.
     */
    public final int flags;
    public final TextDirectionHeuristicCompat defaultHeuristic;

    public BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristicCompat heuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.defaultHeuristic = heuristic;
    }

    /**
     * Scans forward for the first strong character outside of embeddings.
     *
     * @return -1 for left-to-right, 1 for right-to-left, 0 if unknown
     */
    public static int getEntryDirectionality(CharSequence str) {
        BidiCharIterator iterator = new BidiCharIterator(str, false);
        iterator.index = 0;
        // Records the embedding depth at which the first content inside an embedding is met. It
        // stays 0 while only top-level neutrals are seen, which also keeps the loop running.
        int firstNonEmptyEmbeddingLevel = 0;
        int embeddingLevelDir = 0;
        int embeddingLevel = 0;
        while (iterator.index < iterator.length && firstNonEmptyEmbeddingLevel == 0) {
            byte currentByte;
            iterator.currentChar = iterator.text.charAt(iterator.index);
            // A high surrogate starts a supplementary code point, so the whole pair is read and
            // both chars are skipped; otherwise the low half would be classified on its own.
            if (Character.isHighSurrogate(iterator.currentChar)) {
                int cp = Character.codePointAt(iterator.text, iterator.index);
                iterator.index += Character.charCount(cp);
                currentByte = Character.getDirectionality(cp);
            } else {
                iterator.index++;
                // Chars below 0x0700 use the cached table, which holds the same
                // Character.getDirectionality results.
                currentByte = (iterator.currentChar < 0x0700)
                        ? BidiCharIterator.DIRECTIONALITY_TABLE[iterator.currentChar]
                        : Character.getDirectionality(iterator.currentChar);
            }
            switch (currentByte) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    // A strong char at top level settles the answer at once, e.g. "abc" returns -1
                    // at its first char. Inside an embedding the loop stops and the answer comes
                    // from the embedding instead.
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                // Boundary neutrals are skipped without ending the scan.
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                // Opening an embedding or override deepens the level and remembers its direction;
                // a PDF closes one level and clears the remembered direction.
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    embeddingLevel++;
                    embeddingLevelDir = -1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    embeddingLevel++;
                    embeddingLevelDir = 1;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel--;
                    embeddingLevelDir = 0;
                    break;
                // Any other class (weak or neutral) ends the scan when inside an embedding; at top
                // level it assigns 0 and the scan goes on.
                default:
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
            }
        }
        // No strong top-level char and no content inside any embedding means the direction is
        // unknown, as for "  " or the empty string.
        if (firstNonEmptyEmbeddingLevel == 0) {
            return 0;
        }
        // The most recently opened embedding is still open, so its direction applies. E.g. RLE
        // followed by a Hebrew letter: level 1, direction 1, result 1.
        if (embeddingLevelDir != 0) {
            return embeddingLevelDir;
        }
        // The strong character is inside an embedding: walk back to the embedding that opened it.
        while (iterator.index > 0) {
            // Going backwards, a PDF reopens a level and an opener closes one. The opener met when
            // the level equals the recorded content depth is the one enclosing that content.
            switch (iterator.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Scans backward for the last strong character of the text.
     *
     * @return -1 for left-to-right, 1 for right-to-left, 0 if unknown
     */
    public static int getExitDirectionality(CharSequence str) {
        BidiCharIterator iterator = new BidiCharIterator(str, false);
        iterator.index = iterator.length;
        // Reading backwards, a PDF means entering an embedding (level up) and an opener means
        // leaving it (level down).
        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;
        while (iterator.index > 0) {
            byte dir = iterator.previousDirectionality();
            switch (dir) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    // Only the first depth met going backwards is kept, so openers are matched
                    // against the content nearest the end.
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    // The opener of the embedding holding the recorded content decides the answer.
                    // E.g. "abc", RLE, Hebrew letter, PDF: the PDF gives level 1, the Hebrew
                    // letter records 1, then the RLE matches and 1 is returned before "abc" is
                    // reached.
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
            }
        }
        // The start of the text was reached without a strong top-level char or a matching opener.
        return 0;
    }

    public static BidiFormatter getDefaultInstance() {
        // Layout direction 1 is right-to-left. With the default heuristic, the shared instance for
        // that context direction is returned.
        final boolean isRtlContext =
                TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        TextDirectionHeuristicCompat heuristic = DEFAULT_HEURISTIC;
        if (heuristic == DEFAULT_HEURISTIC) {
            return isRtlContext ? DEFAULT_RTL_INSTANCE : DEFAULT_LTR_INSTANCE;
        }
        return new BidiFormatter(isRtlContext, 2, heuristic);
    }

    public CharSequence unicodeWrap(CharSequence str, TextDirectionHeuristicCompat heuristic,
                                    boolean assumeLtrCurrent) {
        // Null input gives null. Otherwise a new SpannableStringBuilder collects the optional
        // leading mark, then the text (embedded if needed), then the optional trailing mark.
        if (str == null) return null;
        int length = str.length();
        // The direction of the whole text under the given heuristic drives both the embedding
        // choice and the marks.
        boolean isRtl = heuristic.isRtl(str, 0, length);
        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean stereoReset = (flags & 2) != 0;
        String markAfter = "";
        // The leading mark needs both flag bit 2 and assumeLtrCurrent. In an LTR context it is LRM
        // when the text is RTL or starts RTL; in an RTL context it is RLM when the text is LTR or
        // starts LTR.
        if (stereoReset && assumeLtrCurrent) {
            // Mark before the text so that its direction does not affect the preceding text.
            TextDirectionHeuristicCompat heuristicExit =
                    isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
            // The RTL and LTR heuristics give a fixed answer, so isExitRtl equals isRtl.
            boolean isExitRtl = heuristicExit
                    .isRtl(str, 0, str.length());
            result.append(!isRtlContext && (isExitRtl || getEntryDirectionality(str) == 1) ?
                    LRM_STRING : isRtlContext && (!isExitRtl || getEntryDirectionality(str) == -1) ?
                    RLM_STRING : "");
        }

        // When the text's direction differs from the context, the text is wrapped in RLE (U+202B)
        // or LRE (U+202A) and closed with PDF (U+202C), so it lays out as one embedded run.
        if (isRtl != isRtlContext) {
            result.append(isRtl ? '\u202B' : '\u202A');
            result.append(str);
            result.append('\u202C');
        } else {
            result.append(str);
        }

        // Example: LTR context, Hebrew text, flag 2, assumeLtrCurrent true gives a leading LRM,
        // then RLE, the text and PDF, then a trailing LRM because the text is RTL.
        if (assumeLtrCurrent) {
            // Mark after the text so that its direction does not affect the following text.
            TextDirectionHeuristicCompat heuristicAfter =
                    isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
            boolean isRtlAfter = heuristicAfter
                    .isRtl(str, 0, str.length());
            // isRtlAfter also equals isRtl, so the exit scan matters only when the overall
            // direction matches the context. E.g. English text ending in Hebrew in an LTR context
            // still gets a trailing LRM.
            if (!isRtlContext && (isRtlAfter || getExitDirectionality(str) == 1)) {
                markAfter = LRM_STRING;
            } else if (isRtlContext && (!isRtlAfter || getExitDirectionality(str) == -1)) {
                markAfter = RLM_STRING;
            }
            result.append(markAfter);
        }
        return result;
    }

    /**
     * A cursor over a CharSequence that both scans use. Callers set index directly, the forward
     * scan reads text itself, and previousDirectionality steps back one code point.
     */
    public static class BidiCharIterator {
        /**
         * Directionality of every char below 0x0700 (1792 entries), filled once when the class
         * loads.
         */
        public static final byte[] DIRECTIONALITY_TABLE = new byte[1792];
        static {
            for (int i = 0; i < 1792; i++) {
                DIRECTIONALITY_TABLE[i] = Character.getDirectionality(i);
            }
        }

        public final CharSequence text;
        public final int length;
        public int index;
        public char currentChar;

        public BidiCharIterator(CharSequence text, boolean noCache) {
            this.text = text;
            length = this.text.length();
        }

        /**
         * Requires index > 0. A low surrogate is read together with the char before it as one code
         * point, and index moves back by that code point's char count; otherwise it moves back by
         * one.
         */
        public byte previousDirectionality() {
            currentChar = text.charAt(index - 1);
            if (Character.isLowSurrogate(currentChar)) {
                int codePoint = Character.codePointBefore(text, index);
                index -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            index--;
            return (currentChar < 0x0700)
                    ? DIRECTIONALITY_TABLE[currentChar]
                    : Character.getDirectionality(currentChar);
        }
    }
}
