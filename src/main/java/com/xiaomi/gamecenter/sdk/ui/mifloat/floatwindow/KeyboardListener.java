/*
 * Relays keyboard events from AndroidBug54971Workaround to the keyboard listener held by a
 * MiFloatView. Each callback logs the value and then passes it on unchanged if that listener is
 * set. When the listener is null, the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import obfuscation.strings.runtime.StringTools.StringDecoder.BaseSdk;
import obfuscation.strings.runtime.StringTools.StringDecoder.StringDecoder2;

public class KeyboardListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	public final MiFloatView view;
	
	public KeyboardListener(MiFloatView view) {
		this.view = view;
	}
	
	@Override
	public void onKeyboardHeightChanged(int height) {
		// The int is boxed so it can go into the Object[] argument array that PatchProxy takes.
		if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 247) + height);
		// The listener is fetched through MiFloatView on each event, so a listener set or cleared
		// later takes effect on the next callback.
		if(MiFloatView.getKeyboardListener(view) != null) {
			MiFloatView.getKeyboardListener(view).onKeyboardHeightChanged(height);
		}
	}

	@Override
	public void onKeyboardVisibilityChanged(int keyboardHeight) {
		if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// The argument is an int keyboard height and is forwarded as is.
		Logger.d(MiFloatView.getLogTag(),BaseSdk.decode(new byte[]{}, 95) + keyboardHeight);
		if(MiFloatView.getKeyboardListener(view) != null) {
			MiFloatView.getKeyboardListener(view).onKeyboardVisibilityChanged(keyboardHeight);
		}
	}
}
