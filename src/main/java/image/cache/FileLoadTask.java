/*
 * Reads back an image that ImageLoader already saved: doWork looks up the file path stored for url
 * in the loader's memoryCache, decodes it with BitmapFactory and posts a non-null bitmap to the
 * main thread as a NotifyRunnable for this task's callback. A missing file, a null decode or a
 * thrown error instead calls callback.onError directly on the task's own thread, and none of this
 * touches the loader's pendingCallbacks.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.sdk.core.util.task.Task;

import java.io.File;

public class FileLoadTask extends Task {
    public final ImageLoader imageLoader;
    public final String url;
    public final ImageLoader.LoadCallback callback;

    public FileLoadTask(ImageLoader imageLoader, String url, ImageLoader.LoadCallback callback) {
        super();
        this.imageLoader = imageLoader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        File file = new File(imageLoader.memoryCache.get(url));
        if (file.exists()) {
            try {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 160) + imageLoader.memoryCache.get(url));
                Bitmap bmp = BitmapFactory.decodeFile(imageLoader.memoryCache.get(url));
                Logger2.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 187) + (bmp == null));
                if (bmp != null) Logger2.log(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 94) + bmp.getByteCount() + StringDecoder.decode(new byte[]{}, 233) + ImageLoader.formatByteCount(bmp.getByteCount()));
                // A null bitmap here means the file exists but holds no decodable image; it gets
                // the same error text as a thrown exception.
                if (bmp != null) {
                    MainThreadHandler.get().post(new NotifyRunnable(this, bmp));
                } else {
                    callback.onError(url, StringDecoder2.decode(new byte[]{}, 56));
                }
            } catch (Throwable throwable) {
                callback.onError(url, StringDecoder2.decode(new byte[]{}, 56));
                throwable.printStackTrace();
            }
        } else {
            callback.onError(url, StringDecoder.decode(new byte[]{}, 221));
        }
    }
}
