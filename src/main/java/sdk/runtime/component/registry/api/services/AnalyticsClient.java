package sdk.runtime.component.registry.api.services;

/** The analytics service type that com.selrozo.ModuleRegistry registers analytics.bridge.AnalyticsBridge under. */
public interface AnalyticsClient {
}
