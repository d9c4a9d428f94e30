package app.ads.manager;

/** The host AdManager hands a provider: it finds the activity to show in and takes the views to attach. */
public abstract class ActivityAwareHandler implements AdLoaderManager {
}
