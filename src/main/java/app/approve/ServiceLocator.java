/*
 * A single static field that shares one ApproveDialog across the app.
 */
package app.approve;

import app.approve.view.ApproveDialog;

/** Where the approval notice is kept once a screen has made it; null until then. */
public class ServiceLocator {
    public static ApproveDialog approveDialog;
}
