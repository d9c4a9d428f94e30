package app.internal.template.reward.view;

/** The page a reward template shows when its video ends. */
public interface EndPageView {
}
