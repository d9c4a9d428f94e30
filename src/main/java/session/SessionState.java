/*
 * One shared instance holds sessionId, volatile so a value written on one thread is seen on
 * others.
 */
package session;

/** The stats session: its id is the time (ms) it began, 0 before the session store starts one. */
public class SessionState {
    private static final SessionState instance = new SessionState();

    public volatile long sessionId = 0;

    public static SessionState getInstance() {
        return instance;
    }
}
