/*
 * Has a single method, so a lambda can supply the session string.
 */
package com.xiaomi.onetrack.util;

/** Gives the session that each event carries. */
public interface SessionProvider {
    String getSession();
}
