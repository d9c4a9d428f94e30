package app.ad.api;

import android.util.Pair;

import decoder.strings.AltStringDecoder;

public class HttpHeader extends Pair<String, String> {
    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public HttpHeader(String first, String second) {
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(AltStringDecoder.decode(new byte[]{}, 19));
        }
        if (second == null) {
            throw new IllegalArgumentException(AltStringDecoder.decode(new byte[]{}, 128));
        }
    }

    public String getName() {
        return first;
    }

    public String getValue() {
        return second;
    }
}
