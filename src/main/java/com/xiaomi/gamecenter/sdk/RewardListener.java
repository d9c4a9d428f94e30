/*
 * Callback pair for a reward query: the order, the reward and a first-of-day flag, or else an
 * error code.
 */
package com.xiaomi.gamecenter.sdk;

/** The game's reward query answer. */
public interface RewardListener {
    void onSuccess(String orderId, String reward, boolean isDayFirst);

    void onError(int code);
}
