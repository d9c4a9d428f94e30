package app.config;

import java.util.HashMap;

public class ResponseDecoder {
    public ResponseDecoder(HashMap<String, String> attributes) {
    }
}
