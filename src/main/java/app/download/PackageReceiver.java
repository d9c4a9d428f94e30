/*
 * Holds one shared broadcast receiver that, for one specific package broadcast carrying a package
 * URI, removes that package's entry from the download manager's map. Its instance is created
 * lazily by DownloadManager2.addListener.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import core.strings.StringDecoder;

public class PackageReceiver {
  public static PackageReceiver instance;

  public BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive (Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      String action = intent.getAction();
      if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 43), action)) {
        Uri data = intent.getData();
        if (data == null) {
          return;
        }
        // For a package URI the scheme-specific part is the bare package name; an empty or missing
        // name leaves the map untouched.
        String packageName = data.getSchemeSpecificPart();
        if (!TextUtils.isEmpty(packageName)) {
          // Forget the entry kept for the package named by the broadcast
          DownloadManager2.getInstance().entries.remove(packageName);
        }
      }
    }
  };
}
