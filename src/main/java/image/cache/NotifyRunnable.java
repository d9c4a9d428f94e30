/*
 * Main-thread step of FileLoadTask: hands the decoded bitmap to that task's callback, printing and
 * swallowing anything the callback throws.
 */
package image.cache;

import android.graphics.Bitmap;

public class NotifyRunnable implements Runnable {
    public final FileLoadTask fileLoadTask;
    public final Bitmap bitmap;
    public NotifyRunnable(FileLoadTask fileLoadTask, Bitmap bmp) {
        this.fileLoadTask = fileLoadTask;
        this.bitmap = bmp;
    }

    @Override
    public void run() {
        try {
            fileLoadTask.callback.onLoaded(fileLoadTask.url, bitmap);
        } catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
