/*
 * Holds the attribute name-to-value map of one list item, kept as passed in.
 */
package app.config;

import java.util.HashMap;

public class ResponseDecoder {
    public final HashMap<String, String> attributes;

    public ResponseDecoder(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }
}
