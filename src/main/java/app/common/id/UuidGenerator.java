/*
 * Returns a fresh random (version 4) UUID as a 36-character hyphenated string.
 */
package app.common.id;

import java.util.UUID;

public class UuidGenerator {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

}
