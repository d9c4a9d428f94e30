/*
 * URL-keyed file cache with reserve, finish-or-drop and lookup steps.
 */
package app.cache.preload;

public interface CacheStore {
    String getPath(String url);

    boolean evict(String url, boolean commit);

    String fetch(String url);

    String getCachedPath(String url);
}
