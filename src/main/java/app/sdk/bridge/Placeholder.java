/*
 * Declares an empty interface with no methods or constants.
 */
package app.sdk.bridge;

public interface Placeholder {
}
