/*
 * Holds seven string attributes of one key as a plain mutable record that is filled and read
 * through unchecked getters and setters, and is rendered as a whole by toString.
 */
package app.analytics.watch.info;

import app.queue.queue.StringTools.StringDecoder.BaseSdk;
import app.queue.queue.StringTools.StringDecoder.StringDecoder2;

public class KeyInfo {
    /**
     * All seven fields are public and start as null, so code can read or write them directly
     * without the accessors, and no setter validates its value.
     */
    public String keyName, keyType, keyValue, keyAlias, keyLabel, keyHash, keyExtra;

    /**
     * Leaves every field null until a setter or a direct assignment gives it a value.
     */
    public KeyInfo() {}

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyHash() {
        return keyHash;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyExtra() {
        return keyExtra;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setKeyHash(String keyHash) {
        this.keyHash = keyHash;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyExtra(String keyExtra) {
        this.keyExtra = keyExtra;
    }

    public void setKeyLabel(String keyLabel) {
        this.keyLabel = keyLabel;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public String getKeyName() {
        return keyName;
    }

    @Override
    public String toString() {
        // Each field follows a label from the decode helpers and is closed by a single quote, and
        // the text ends with a brace; a null field appears as the word null because string
        // concatenation turns null into that text.
        return BaseSdk.decode(new byte[] {}, 60) + keyName + '\''
                + StringDecoder2.decode(new byte[] {}, 11) + keyType + '\''
                + BaseSdk.decode(new byte[] {}, 189) + keyValue + '\''
                + BaseSdk.decode(new byte[] {}, 145) + keyAlias + '\''
                + StringDecoder2.decode(new byte[] {}, 18) + keyHash + '\''
                + StringDecoder2.decode(new byte[] {}, 169)  + keyLabel + '\''
                + BaseSdk.decode(new byte[] {}, 55) + keyExtra + '\''
                + '}';
    }
}
