package base.ui.activity;

import android.app.Activity;

/** The base of the app's own dialog-like screens (the agreement consent). */
public class ResponseDecoder extends Activity {
}
