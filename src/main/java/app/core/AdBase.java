/*
 * Base type whose unsupported method ignores its argument and always throws NullPointerException.
 */
package app.core;

public class AdBase {
    public void unsupported(int e){
        throw null;
    }
}
