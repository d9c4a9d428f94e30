/*
 * Adds no members; implementers supply ActivityHost's activity and view-action callback.
 */
package app.ads.manager;

public interface AdLoaderManager extends ActivityHost {
}
