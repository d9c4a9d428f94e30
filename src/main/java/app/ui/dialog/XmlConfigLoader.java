/*
 * Loads an XML configuration, taken from the app's private files or, failing that, from its
 * assets, and parses it in one pass with an Android pull parser. Elements outside an item group
 * whose next event is text become entries in the values map, keyed by tag name, while elements
 * with one particular tag are read child by child into ConfigItem objects appended to items. The
 * raw text is kept in xmlContent. load never clears values or items, so loading twice merges the
 * results, and itemCount and findItemById see only what earlier loads collected.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.queue.queue.StringTools.StringDecoder.BaseSdk;
import app.queue.queue.StringTools.StringDecoder.StringDecoder2;

public class XmlConfigLoader {
    public String xmlContent = null;
    public HashMap<String, String> values = new HashMap<String, String>();
    public List<ConfigItem> items = new ArrayList<ConfigItem>();
    /**
     * Returns without changing anything if readText finds neither a private file nor an asset with
     * this name.
     */
    public void load(Context c, String file) {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();

            String assetsFileXmlStr = readText(c, file);
            if (assetsFileXmlStr == null) {
                return;
            }

            // Set before parsing, so xmlContent holds the text even when parsing later fails
            // partway.
            xmlContent = assetsFileXmlStr;
            xmlPullParser.setInput(new StringReader(assetsFileXmlStr));
            int eventCode = xmlPullParser.getEventType();
            ConfigItem item = null;
            // Each START_TAG path advances eventCode itself and continues, while every other event
            // breaks out of the switch to the shared next() at the bottom; a path that did neither
            // would spin on the same event.
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG: {
                    String name = xmlPullParser.getName();
                    // Moves past the start tag at once, so the checks below look at the event that
                    // follows it; for an element holding text, that is its TEXT event.
                    eventCode = xmlPullParser.next();
                    if (BaseSdk.decode(new byte[] {}, 42).equals(name)) {
                        // no value is kept for this tag; the event after it is handled next
                        continue;
                    }
                    // item is reset so each group starts empty, and a ConfigItem is only created
                    // when a child tag has text, so a group with no text children adds nothing to
                    // items.
                    if (StringDecoder2.decode(new byte[] {}, 184).equals(name)) {
                        item = null;
                        // reads the item's child tags until the item's closing tag
                        itemLoop:
                        while (eventCode != XmlPullParser.END_DOCUMENT) {
                            switch (eventCode) {
                            case XmlPullParser.START_TAG: {
                                String t = xmlPullParser.getName();
                                // Only text directly inside a child tag is used; after the TEXT
                                // event, the next() at the bottom of this loop moves on to the
                                // child's closing tag.
                                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                    String txt = xmlPullParser.getText();
                                    if (txt != null) {
                                        txt = txt.trim();
                                        if (item == null) {
                                            item = new ConfigItem();
                                        }
                                        if (BaseSdk.decode(new byte[] {}, 1).equals(t)) {
                                            // parseInt throws on non-numeric text such as an empty
                                            // id; the exception reaches the outer catch, ends the
                                            // whole load, and the partly built item is never
                                            // added.
                                            item.setId(Integer.parseInt(txt));
                                        } else if (StringDecoder2.decode(new byte[] {}, 241).equals(t)) {
                                            item.setType(Integer.parseInt(txt));
                                        } else if (StringDecoder2.decode(new byte[] {}, 217).equals(t)) {
                                            item.setName(txt);
                                        } else if (StringDecoder2.decode(new byte[] {}, 88).equals(t)) {
                                            item.setValue(txt);
                                        } else if (StringDecoder2.decode(new byte[] {}, 26).equals(t)) {
                                            // Parsed as a float, so the text 1.5 gives weight
                                            // 1.5f; a child tag matching none of these names
                                            // leaves the item unchanged.
                                            item.setWeight(Float.parseFloat(txt));
                                        }
                                    }
                                }
                            } break;
                            // Closing tags of child elements only continue the loop; the group's
                            // own closing tag ends it.
                            case XmlPullParser.END_TAG:
                                String t = xmlPullParser.getName();
                                if (BaseSdk.decode(new byte[] {}, 69).equals(t)) {
                                    if (item != null) {
                                        items.add(item);
                                    }
                                    // Leaves itemLoop with eventCode still on the closing tag; the
                                    // continue below returns to the outer loop, whose END_TAG case
                                    // moves past it.
                                    break itemLoop;
                                }
                                break;
                            default:
                                break;
                            }
                            eventCode = xmlPullParser.next();
                        }
                        continue;
                    }
                    // put replaces by key, so when the same tag name appears again its later text
                    // overwrites the earlier value.
                    if (eventCode == XmlPullParser.TEXT) {
                        String txt = xmlPullParser.getText();
                        if (txt != null) {
                            txt = txt.trim();
                            values.put(name, txt);
                        }
                    }
                }
                    // The START_TAG case has already advanced eventCode, so it must skip the
                    // shared next() below.
                    continue;
                case XmlPullParser.END_TAG:
                    break;
                }
                eventCode = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any failure is only logged, and values and items keep whatever was collected up to
            // that point.
            Log.e(StringDecoder2.decode(new byte[] {}, 27), e.toString());
        }
    }

    public int itemCount() {return items.size();}

    public ConfigItem findItemById(final int id) {
        // Returns the first item with a matching id, or null if there is none. Items start with id
        // 0, so an item without an id child matches a lookup for 0.
        for (ConfigItem item:items) if (item != null) if (item.getId() == id) return item;
        return null;
    }

    /**
     * Sizes the buffer from available(), fills it with one read() and decodes it with the platform
     * default charset. An IOException from the private file, such as a missing file, falls back to
     * the asset with the same name; if that also fails, the stack trace is printed and null is
     * returned.
     */
    public final String readText(Context c, String name) {
        String str = null;
        try {
            FileInputStream fis = c.openFileInput(name);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            str = new String(buffer);
        } catch (IOException e) {
            try {
                InputStream stream = c.getAssets().open(name);
                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                str = new String(buffer);
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
        return str;
    }

    public String getXmlContent() {return xmlContent;}

    public static class ConfigItem {
        /**
         * Defaults stay in place for any field with no matching child tag, so name and value are
         * empty rather than null and weight is 0.
         */
        public String name = "", value = "";
        public int id;
        public int type;
        public float weight = 0f;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String describe() {
            // Lists every field after a label from the decode helpers, with weight in Float's
            // default text form, for example 0.0.
            return StringDecoder2.decode(new byte[] {}, 145) + id + BaseSdk.decode(new byte[] {}, 90) + type
                + BaseSdk.decode(new byte[] {}, 91) + name + BaseSdk.decode(new byte[] {}, 248) + value + BaseSdk.decode(new byte[] {}, 84) + weight+ BaseSdk.decode(new byte[] {}, 73);
        }
    }
}
