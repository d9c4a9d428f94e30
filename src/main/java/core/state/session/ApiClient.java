/*
 * A plain static flag, false until some code sets it true.
 */
package core.state.session;

/** The session's debug-panel state: set once the panel's password is entered right. */
public class ApiClient {
    public static boolean verified;
}
