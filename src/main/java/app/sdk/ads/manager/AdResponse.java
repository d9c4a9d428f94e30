package app.sdk.ads.manager;

/** A mediation response handed to AdTemplateManager.onAdResponse, which reads nothing from it. */
public class AdResponse {
}
