/*
 * Parses an XML string with a pull parser into four results kept in public fields: a map of the
 * child texts inside a values block, texts split out of one tag, one attribute collected from
 * another tag, and per-block lists of items, each item's attributes held in a ResponseDecoder.
 * Every tag name is looked up from the string tables. A call with the same string as the previous
 * call does nothing, so results stay until different input arrives, and every result is reset
 * before that input is parsed. Between events, arrayList holds the open block's list and
 * responseDecoder holds the latest item.
 */
package app.config;

import android.util.Xml;

import app.util.text.StringPool;
import app.util.text.StringTable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
    /**
     * Null until a values start tag is seen, so it stays null for input that has no such block.
     */
    public HashMap<String, String> values;

    public final ArrayList<String> splitValues = new ArrayList();

    public final ArrayList<String> attributeValues = new ArrayList();

    // each list block's items, by the block's tag
    public final HashMap<String, ArrayList<ResponseDecoder>> lists = new HashMap<>();

    /**
     * Compared with equals, so only an identical string skips parsing; it is also set when parsing
     * failed.
     */
    public String lastInput = null;

    /**
     * A repeated block tag replaces the earlier list in the map, so the earlier block's items are
     * no longer reachable through lists.
     */
    public final ArrayList<ResponseDecoder> newList(String tag) {
        ArrayList<ResponseDecoder> list = new ArrayList<>();
        lists.put(tag, list);
        return list;
    }

    public void parse(String str) {
        String previous = this.lastInput;
        if (previous == null || !previous.equals(str)) {
            this.values = null;
            this.splitValues.clear();
            this.attributeValues.clear();
            this.lists.clear();
            XmlPullParser parser = Xml.newPullParser();
            ArrayList<ResponseDecoder> arrayList = null;
            ResponseDecoder responseDecoder = null;
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes());
            try {
                parser.setInput(byteArrayInputStream, StringTable.toStringUtf8(new byte[]{}, 184));
                int eventType = parser.getEventType();
                // set while inside the values block, where each child tag's text is stored by tag name
                boolean inValuesBlock = false;
                // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
                // END_TAG.
                while (eventType != 1) {
                    if (eventType != 2) {
                        if (eventType == 3) {
                            String name = parser.getName();
                            if (StringPool.toStringUtf8(new byte[]{}, 236).equals(name)) {
                                if (arrayList != null) {
                                    // The item is added on its end tag, so it lands in whichever
                                    // list is open at that moment; an item seen before any block
                                    // opens is not added anywhere.
                                    arrayList.add(responseDecoder);
                                }
                            } else if (StringPool.toStringUtf8(new byte[]{}, 202).equals(name)) {
                                inValuesBlock = false;
                            }
                        }
                    } else {
                        String name2 = parser.getName();
                        if (StringPool.toStringUtf8(new byte[]{}, 131).equals(name2)) {
                            arrayList = newList(name2);
                        } else if (StringPool.toStringUtf8(new byte[]{}, 220).equals(name2)) {
                            arrayList = newList(name2);
                        } else if (StringTable.toStringUtf8(new byte[]{}, 14).equals(name2)) {
                            arrayList = newList(name2);
                        } else if (StringTable.toStringUtf8(new byte[]{}, 175).equals(name2)) {
                            arrayList = newList(name2);
                        } else if (StringPool.toStringUtf8(new byte[]{}, 67).equals(name2)) {
                            arrayList = newList(name2);
                        } else if (StringTable.toStringUtf8(new byte[]{}, 73).equals(name2)) {
                            // Every attribute of the item's start tag is copied into a fresh map,
                            // so each item holds its own attributes.
                            HashMap hashMap = new HashMap();
                            int attributeCount = parser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                hashMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            responseDecoder = new ResponseDecoder(hashMap);
                        } else if (StringPool.toStringUtf8(new byte[]{}, 165).equals(name2)) {
                            this.values = new HashMap<>();
                            inValuesBlock = true;
                        } else if (inValuesBlock) {
                            this.values.put(name2, parser.nextText());
                        } else if (StringPool.toStringUtf8(new byte[]{}, 0).equals(name2)) {
                            String nextText = parser.nextText();
                            if (nextText.length() > 0) {
                                // String.split takes a regular expression and drops trailing empty
                                // parts; text made of three separated parts adds three entries.
                                String[] split = nextText.split(StringPool.toStringUtf8(new byte[]{}, 212));
                                if (split.length > 0) {
                                    Collections.addAll(this.splitValues, split);
                                }
                            }
                        } else if (StringTable.toStringUtf8(new byte[]{}, 57).equals(name2)) {
                            // A null namespace matches the attribute by name alone; a tag without
                            // the attribute adds nothing.
                            String attributeValue = parser.getAttributeValue(null, StringTable.toStringUtf8(new byte[]{}, 96));
                            if (attributeValue != null) {
                                this.attributeValues.add(attributeValue);
                            }
                        }
                    }
                    eventType = parser.next();
                }
            } catch (IOException | XmlPullParserException e) {
                // Results parsed before the error are kept.
                e.printStackTrace();
            }
            this.lastInput = str;
        }
    }
}
