/*
 * Loads typefaces for resource fonts through an implementation chosen once by Android API level.
 * Downloadable fonts are fetched through FontsContract, either synchronously, with a timeout or
 * asynchronously. Concurrent asynchronous requests for the same font and style share one fetch via
 * a pending-reply map guarded by a lock. Bundled font files are built directly. Any typeface
 * obtained is stored in an LRU cache keyed by package, resource ID and style.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class TypefaceCompat {
   /**
    * Holds up to 16 typefaces keyed by createResourcesKey.
    */
   public static final SimpleLruCache<String, Typeface> typefaceCache;
   public static TypefaceCompatBaseImpl impl = null;

   public static Typeface fetchFont(Context context, FontFamilyEntry entry, Resources resources, int id, int style, FontResultCallback callback, Handler handler, boolean isRequestFromLayoutInflator) {
      Typeface typeface;
      fetch: {
         if (entry instanceof ProviderFontEntry) {
            ProviderFontEntry providerEntry = (ProviderFontEntry) entry;
            boolean isBlockingFetch = true;
            // From the layout inflater, the fetch blocks only when fetchStrategy is 0; otherwise
            // it blocks only when there is no callback.
            if (isRequestFromLayoutInflator ? providerEntry.fetchStrategy != 0 : callback != null) {
               isBlockingFetch = false;
            }

            int timeout;
            // A timeout of -1 means no limit; only inflater requests use the entry's timeout.
            if (isRequestFromLayoutInflator) {
               timeout = providerEntry.timeout;
            } else {
               timeout = -1;
            }

            ProviderRequest request = providerEntry.request;
            // An identifier of abc with style 1 gives the key abc-1, so different styles of one
            // font are cached separately.
            String key = request.identifier + "-" + style;
            typeface = FontsContract.typefaceCache.get(key);
            if (typeface != null) {
               // On a cache hit the callback is invoked directly on the calling thread, without
               // the handler.
               if (callback != null) {
                  callback.onFontRetrieved(typeface);
               }
            } else if (isBlockingFetch && timeout == -1) {
               FontsContract.FontFamilyResult result = FontsContract.getFontSync(context, request, style);
               if (callback != null) {
                  int resultCode = result.resultCode;
                  if (resultCode == 0) {
                     callback.notifySuccess(result.typeface, handler);
                  } else {
                     callback.notifyFailure(resultCode, handler);
                  }
               }

               typeface = result.typeface;
            } else {
               FontFetchRunnable fetchTask = new FontFetchRunnable(context, request, style, key);
               typeface = null;
               // Waits at most the timeout on the executor; if interrupted, the typeface stays
               // null.
               if (isBlockingFetch) {
                  try {
                     typeface = FontsContract.requestExecutor.submitAndWait(fetchTask, timeout).typeface;
                  } catch (InterruptedException e) {
                  }
               } else {
                  ResultCallback reply;
                  if (callback == null) {
                     reply = null;
                  } else {
                     reply = new ResultCallback(callback, handler);
                  }

                  // The lock makes checking and registering pending replies for a key atomic
                  // across threads.
                  synchronized (FontsContract.lock) {
                     SimpleArrayMap<String, ArrayList<RequestExecutor.ReplyCallback<FontsContract.FontFamilyResult>>> pending = FontsContract.pendingReplies;
                     ArrayList<RequestExecutor.ReplyCallback<FontsContract.FontFamilyResult>> replies = pending.getOrDefault(key, null);
                     if (replies != null) {
                        // a fetch for this key is already running; just wait for its result
                        if (reply != null) {
                           replies.add(reply);
                        }
                        // Another request is already fetching this key, so this call returns null
                        // and leaves the cache unchanged; the callback, if any, gets the shared
                        // result later.
                        break fetch;
                     }

                     // With no callback, no pending list is created, so a later request for the
                     // same key starts its own fetch.
                     if (reply != null) {
                        ArrayList<RequestExecutor.ReplyCallback<FontsContract.FontFamilyResult>> newReplies = new ArrayList<>();
                        newReplies.add(reply);
                        pending.put(key, newReplies);
                     }
                  }

                  RequestExecutor executor = FontsContract.requestExecutor;
                  ResultCache onReply = new ResultCache(key);
                  // The no-argument Handler binds to the calling thread's looper, so the result is
                  // handled on the thread that requested it.
                  Handler callbackHandler = new Handler();
                  executor.execute(new ExecutorTask(executor, fetchTask, callbackHandler, onReply));
               }
            }
         } else {
            // Non-provider entries must be FontFamilyFiles; a null typeface is reported with
            // failure code -3.
            typeface = impl.createFromFontFiles(context, (FontFamilyFiles) entry, resources, style);
            if (callback != null) {
               if (typeface != null) {
                  callback.notifySuccess(typeface, handler);
               } else {
                  callback.notifyFailure(-3, handler);
               }
            }
         }
      }

      // Asynchronous and failed fetches return null here and cache nothing.
      if (typeface != null) {
         typefaceCache.put(createResourcesKey(resources, id, style), typeface);
      }

      return typeface;
   }

   public static Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
      Typeface typeface = impl.createFromResourcesFontFile(context, resources, id, path, style);
      if (typeface != null) {
         String key = createResourcesKey(resources, id, style);
         typefaceCache.put(key, typeface);
      }

      return typeface;
   }

   /**
    * Package pkg, id 5 and style 0 give pkg-5-0.
    */
   public static String createResourcesKey(Resources resources, int id, int style) {
      String packageName = resources.getResourcePackageName(id);
      StringBuilder builder = new StringBuilder();
      builder.append(packageName);
      builder.append("-");
      builder.append(id);
      builder.append("-");
      builder.append(style);
      return builder.toString();
   }

   static {
      // Picks the newest implementation the device supports; the API 24 version is used only when
      // its reflected method was found, otherwise the code falls back to the API 21 or base
      // version.
      if (Build.VERSION.SDK_INT >= 29) {
         impl = new Api29FontProvider();
      } else if (Build.VERSION.SDK_INT >= 28) {
         impl = new TypefaceCompatApi28Impl();
      } else if (Build.VERSION.SDK_INT >= 26) {
         impl = new TypefaceCompatApi26Impl();
      } else {
         boolean api24Usable = false;
         if (Build.VERSION.SDK_INT >= 24) {
            Method method = TypefaceCompatApi24Impl.reflectedMethod;
            if (method == null) {
               Log.w("TypefaceCompatApi24Impl", "Unable to collect necessary private methods.Fallback to legacy implementation.");
            }
            api24Usable = method != null;
         }

         if (api24Usable) {
            impl = new TypefaceCompatApi24Impl();
         } else if (Build.VERSION.SDK_INT >= 21) {
            impl = new TypefaceCompatApi21Impl();
         } else {
            impl = new TypefaceCompatBaseImpl();
         }
      }

      typefaceCache = new SimpleLruCache<>(16);
   }
}
