// Stand-in for the hot-patch hook's answer. Both forms the code reads: isSupported/result and a/b.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
