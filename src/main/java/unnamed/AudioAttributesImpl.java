/*
 * Wraps a platform AudioAttributes together with a legacy stream type that starts at -1. Equality,
 * hashing and the text form all come only from the wrapped attributes, so two wrappers with
 * different stream types still compare equal.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

@TargetApi(21)
public class AudioAttributesImpl implements AudioAttributesProvider {
    public AudioAttributes audioAttributes;

    public int legacyStreamType = -1;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioAttributesImpl)) {
            return false;
        }
        final AudioAttributesImpl that = (AudioAttributesImpl) o;
        return audioAttributes.equals(that.audioAttributes);
    }

    @Override
    public int hashCode() {
        return audioAttributes.hashCode();
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("AudioAttributesCompat: audioattributes=").append(audioAttributes).toString();
    }
}
