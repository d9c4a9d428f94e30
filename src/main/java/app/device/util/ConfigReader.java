/*
 * Loads a named XML config as text, preferring a copy in the app's files folder over the bundled
 * asset. It then splits the root element into its direct child elements, each turned back into
 * standalone XML text. Every failure ends in "" or an empty list rather than an exception. The
 * three named readers are aliases that return exactly what readList returns.
 */
package app.device.util;

import android.content.Context;

import app.runtime.io.IoUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads the app's XML config files: the file in the app's files folder if it is there, else the asset of that
 * name. A config is a root element whose child elements are the entries (an ad provider, a tracker plugin, a
 * social agent ...); each entry is handed back as its own XML text, which the caller parses for its tags.
 */
public final class ConfigReader {
    /** The file's text, or "" when there is no such file or asset. */
    public static String readFile(Context context, String name) {
        // Null or blank arguments return "" without touching storage.
        if (context == null || name == null || name.isEmpty()) {
            return "";
        }
        // A file of this name in the internal files folder takes precedence over the asset, so
        // writing one there overrides the bundled config.
        File file = new File(context.getFilesDir(), name);
        try {
            // A missing asset makes open throw, and that exception lands in the catch below, which
            // returns "".
            byte[] bytes = IoUtils.readFully(file.isFile() ? new FileInputStream(file) : context.getAssets().open(name));
            return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Each child element of the config's root as XML text, in order; empty when the file is missing or not XML. */
    public static List<String> readList(Context context, String name) {
        List<String> entries = new ArrayList<String>();
        String xml = readFile(context, name);
        // Blank or whitespace-only text returns an empty list without invoking the parser.
        if (xml.trim().isEmpty()) {
            return entries;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded, so they are kept as nodes rather than
            // replaced by their text.
            factory.setExpandEntityReferences(false);
            NodeList children = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getChildNodes();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without the declaration, each entry is just the element's own markup, ready for the
            // caller to parse on its own.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                // Whitespace text and comments between entries are skipped. For example, "<r><a/>
                // <b/></r>" gives "<a/>" and "<b/>".
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    StringWriter text = new StringWriter();
                    transformer.transform(new DOMSource(child), new StreamResult(text));
                    entries.add(text.toString());
                }
            }
        } catch (Exception e) {
            // Any parse or transform error discards the entries already collected, so the caller
            // gets all entries or none.
            entries.clear();
        }
        return entries;
    }

    public static List<String> readStrings(Context context, String name) {
        return readList(context, name);
    }

    public static List<String> readConfig(Context context, String name) {
        return readList(context, name);
    }

    public static List<String> readAgentList(Context context, String name) {
        return readList(context, name);
    }
}
