// Stand-in for the hot-patch hook's app-info source (what the patch loader would ask the app).
// Nothing is ever patched here, so nothing asks.
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface c_2 {
    String a();

    void a(String key, String value);

    String b();

    void a(String key);

    String d();

    String b(String key);

    HashMap<String, String> c();
}
