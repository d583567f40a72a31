/*
 * Turns a font request result into a callback, passing the stored handler each time. A null result
 * reports error code 1, a result code of 0 passes the fonts to onSuccess, and any other code goes
 * to onError unchanged.
 */
package unnamed;

import android.os.Handler;

public class ResultCallback implements RequestExecutor.Callback {
    public final FontResultCallback resultHandler;
    public final Handler handler;

    public ResultCallback(FontResultCallback fontResultCallback, Handler handler) {
        this.resultHandler = fontResultCallback;
        this.handler = handler;
    }

    @Override
    public void onResult(Object value) {
        FontsContract.Result result = ((FontsContract.Result) value);
        if (result == null) {
            this.resultHandler.onError(1, this.handler);
            return;
        }
        int i = result.resultCode;
        if (i == 0) {
            this.resultHandler.onSuccess(result.fonts, this.handler);
        } else {
            this.resultHandler.onError(i, this.handler);
        }
    }
}
