/*
 * An empty interface with no members, usable only as a type tag.
 */
package ad.manager;

public interface AdMarker {
}
