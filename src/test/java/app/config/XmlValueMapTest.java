/*
 * Checks that XmlValueMap reads each child element's text by tag name and returns the caller's
 * default when an element has no text. Empty or malformed XML gives null instead of a map.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlValueMapTest {
    @Test
    public void readsEachChildElementsTextAndFallsBackToTheDefault() {
        XmlValueMap map = XmlValueMap.fromXml("<config><mode>2</mode><empty/><host>a.b</host></config>");
        assertEquals("2", map.getValue("mode", "0"));
        assertEquals("a.b", map.getValue("host", ""));
        // An empty element such as empty gives the default, not an empty string.
        assertEquals("none", map.getValue("empty", "none"));
    }

    @Test
    public void givesNothingForEmptyOrBrokenInput() {
        assertNull(XmlValueMap.fromXml(""));
        // Truncated XML that cannot be parsed gives null, just as empty input does.
        assertNull(XmlValueMap.fromXml("<config><mode>"));
    }
}
