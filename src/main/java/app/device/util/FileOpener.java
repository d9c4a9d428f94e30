/*
 * Asks another app to show a file. On API 24 and up it uses a FileProvider content URI, and below
 * that a plain file URI, then starts an activity with the chosen URI and MIME type.
 */
package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.text.BaseSdk;
import app.text.StringDecoder2;

public class FileOpener {

    /**
     * 兼容 Android 7+ 的文件打开方式
     * @param context 上下文
     * @param file 要打开的文件对象
     */
    public static void openFile(Context context, File file) {
        // A null file is ignored silently and no activity is started.
        if (file == null) return;

        Intent intent;
        Uri uri;
        String mimeType;

        // Android 7+ 使用 FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(StringDecoder2.decode(new byte[]{}, 241));
            // The receiving app can read the content URI only through this granted permission.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + BaseSdk.decode(new byte[]{}, 61),
                    file
            );
            mimeType = StringDecoder2.decode(new byte[]{}, 63);
        } else {
            intent = new Intent(StringDecoder2.decode(new byte[]{}, 155));
            uri = Uri.fromFile(file);
            mimeType = BaseSdk.decode(new byte[]{}, 42);
        }

        intent.setDataAndType(uri, mimeType);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
