/*
 * Mutable int rectangle made of a position (x, y) and a size (width, height), written directly by
 * callers and 0 until set. toString joins width, height, x and y in that order, with separators
 * between them and a closing brace at the end.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import obfuscation.strings.runtime.StringTools.StringDecoder.BaseSdk;
import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class FloatBounds {
	public static ChangeQuickRedirect changeQuickRedirect;

	public int x;
	public int y;
	public int width;
	public int height;
	
	@Override 
	public String toString() {
		// If PatchProxy handles the call, its result is returned in place of the built string.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
		if(proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		return BaseSdk.decode(new byte[]{}, 166) + width + StringDecoder2.decode(new byte[]{}, 218) + height + BaseSdk.decode(new byte[]{}, 36) + x + StringDecoder2.decode(new byte[]{}, 23) + y + "}";
	}
}
