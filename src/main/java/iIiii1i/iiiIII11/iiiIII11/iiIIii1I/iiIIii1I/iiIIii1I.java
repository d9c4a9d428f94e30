package iIiii1i.iiiIII11.iiiIII11.iiIIii1I.iiIIii1I;

import java.nio.charset.StandardCharsets;

/** Holds hidden strings: gives back the bytes it is handed as text, unchanged. */
public final class iiIIii1I {
    public static String iiIIii1I(byte[] bytes, int index) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
