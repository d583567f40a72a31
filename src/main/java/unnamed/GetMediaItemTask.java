/*
 * Serves one media-item request: it finds the caller's connection by its binder and hands a
 * MediaItemResult for the id to result.this$0.e. It then insists that the result was dealt with
 * before e returned.
 */
package unnamed;

import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

/**
 * Helper class that carries out a getMediaItem on a service.
 */
public class GetMediaItemTask implements Runnable
{
	public final MediaBrowserServiceCompat.i result;
	public final MediaBrowserServiceCompat.j callback;
	public final String mediaId;
	public final ResultSender receiver;

	public GetMediaItemTask(MediaBrowserServiceCompat.i result, MediaBrowserServiceCompat.j callback, String mediaId, ResultSender receiver)
	{
		this.result = result;
		this.callback = callback;
		this.mediaId = mediaId;
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
		IBinder binder = ((MediaBrowserServiceCompat.k)callback).a();
		MediaBrowserServiceCompat.a connection = (MediaBrowserServiceCompat.a) result.this$0.c.get(binder);
		// Callbacks not found in result.this$0.c are only logged, and nothing is sent to the
		// receiver.
		if (connection == null)
		{
			Log.w("MBServiceCompat", "getMediaItem for callback that isn't registered id=" + mediaId);
			return;
		}

		MediaBrowserServiceCompat.h<MediaBrowserCompat.MediaItem> findResult;
		    findResult = new MediaItemResult(result.this$0, mediaId, receiver);
		result.this$0.e(findResult);
		// If findResult.a() is still false after e returns, the request is treated as misuse and
		// fails loudly.
		if (!findResult.a())
		{
			throw new IllegalStateException("onLoadItem must call detach() or sendResult() before returning for id=" + mediaId);
		}
	}
}
