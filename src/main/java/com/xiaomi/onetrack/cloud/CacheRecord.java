/*
 * Mutable holder filled by CacheQueryTask from one table row. key, value and timestamp come from
 * columns, and extras is parsed JSON or null. length is derived from extras. toString joins all
 * five fields in one readable line.
 */
package com.xiaomi.onetrack.cloud;

import obfuscation.strings.runtime.decoding.support.StringDecoder;
import obfuscation.strings.runtime.decoding.support.StringDecoder2;

import org.json.JSONObject;

public class CacheRecord {

    public String key;
    public long length;
    public long timestamp;
    public String value;
    public JSONObject extras;

    @Override
    public String toString() {
        // extras is appended through string concatenation, so a missing extras object prints as
        // null.
        return StringDecoder.decode(new byte[]{}, 9) + key + '\'' +
                StringDecoder.decode(new byte[]{}, 77) + length +
                StringDecoder.decode(new byte[]{}, 255) + timestamp +
                StringDecoder2.decode(new byte[]{}, 140) + value + '\'' +
                StringDecoder2.decode(new byte[]{}, 99) + extras +
                '\'' +
                '}';
    }
}
