/*
 * Callbacks a template ad view raises for actions, for video start, pause, resume and end, and for
 * named events on a view.
 */
package app.ad.feed.view;

import android.view.View;

/**
 * 模板广告视图的事件回调
 */
public interface TemplateEventListener {

    void onAction();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoEnd();

    void onEvent(View view, String eventType);

    void onAction(View adView);

    void onAction(View view, String position);
}
