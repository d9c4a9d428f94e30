/*
 * A Runnable that, when run, calls the update dialog's postDelayedStart with the controller's
 * activity, info and autoStart flag, reading them at run time rather than when it is constructed.
 */
package app.model.config;

public class ShowResultRunnable implements Runnable{
    private final UpdateDialogController controller;

    public ShowResultRunnable(UpdateDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateDialog.postDelayedStart(controller.activity,
                controller.info, controller.autoStart);
    }
}
