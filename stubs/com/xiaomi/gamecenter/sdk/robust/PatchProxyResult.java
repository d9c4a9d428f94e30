// Stand-in for the hot-patch hook's answer: whether the patch ran the method, and its result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
