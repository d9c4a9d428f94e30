// Stand-in for the hot-patch hook's redirect type. Nothing is ever patched here, so no redirect is ever set.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
