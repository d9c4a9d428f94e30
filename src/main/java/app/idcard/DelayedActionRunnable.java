/*
 * Reopens the retry dialog, taking the dialog, context and content from the listener that posted
 * it.
 */
package app.idcard;

import app.core.strings.BaseSdk;
import app.core.strings.StringDecoder2;
import app.update.ui.worker.TimeFormatter;

public class DelayedActionRunnable implements Runnable {
    public final DismissOnClickListener listener;

    public DelayedActionRunnable(DismissOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 120 goes into the message text through TimeFormatter, giving 0 hours, 2 minutes and 0
        // seconds, and is also passed as the numeric last argument.
        UpdateDialog.showRetryStatic(this.listener.updateDialog, this.listener.context, StringDecoder2.decode(new byte[]{}, 12) + TimeFormatter.format(120) + BaseSdk.decode(new byte[]{}, 4), this.listener.content, 120);
    }
}
