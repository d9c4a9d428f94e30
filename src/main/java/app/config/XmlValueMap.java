/*
 * Reads an XML string with a DOM parser into a flat map from each direct child element name of the
 * root to the value of that element's first child node. fromXml is the entry point and returns
 * null for empty input or a parse error.
 */
package app.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValueMap {
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlValueMap fromXml(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        XmlValueMap xmlValueMap = new XmlValueMap();
        if (xmlValueMap.parse(data)) {
            return xmlValueMap;
        }
        return null;
    }

    public final boolean parse(String str) {
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            Element documentElement = newInstance.newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes())).getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node item = childNodes.item(i);
                    // Node type 1 is ELEMENT_NODE, so text and comments between children are
                    // skipped; only the first child node is read, so a child that starts with a
                    // nested element stores null, and a later child with the same name overwrites
                    // an earlier one.
                    if (item != null && item.getNodeType() == 1) {
                        Element element = (Element) item;
                        if (element.getFirstChild() != null) {
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // True even when the root has no children; values is never cleared, so a second call
            // on the same instance adds to the first.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getValue(String key, String defaultValue) {
        // A key stored with a null value returns null, not the default.
        return this.values.containsKey(key) ? this.values.get(key) : defaultValue;
    }
}
