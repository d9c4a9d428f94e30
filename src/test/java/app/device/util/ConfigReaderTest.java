/*
 * Checks file helpers under Robolectric: ConfigReader returning each entry of an XML config as its
 * own XML string, size and recursive deletion of a directory whose listing fails, and
 * FileCacheUtil moving a file into a folder not yet made.
 */
package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qq.e.comm.plugin.util.FileCacheUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {
    @Test
    public void handsBackEachEntryOfTheConfigAsItsOwnXml() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The config goes in the app's files directory, where readList finds it by name; it holds
        // two plugin entries with an XML comment between them.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "plugins.xml"))) {
            out.write(("<?xml version=\"1.0\"?>\n<plugins>\n  <plugin><name>one</name><class>a.One</class></plugin>\n"
                    + "  <!-- off --> <plugin><class>b.Two</class></plugin>\n</plugins>").getBytes("UTF-8"));
        }
        List<String> entries = ConfigReader.readList(context, "plugins.xml");
        // The comment is not an entry, so exactly two are returned.
        assertEquals(2, entries.size());
        // each entry is parsed on its own by the callers (AdManager, PluginManager, SocialManager, AnalyticsTracker)
        Element second = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(entries.get(1).getBytes("UTF-8"))).getDocumentElement();
        // Parsing the second entry alone proves it is well-formed XML carrying its own class
        // element.
        assertEquals("b.Two", second.getElementsByTagName("class").item(0).getTextContent());
        assertTrue(entries.get(0).contains("<name>one</name>"));

        // A config that does not exist gives an empty list, and an empty file name reads as "".
        assertTrue(ConfigReader.readAgentList(context, "missing.xml").isEmpty());
        assertEquals("", ConfigReader.readFile(context, ""));
    }

    @Test
    public void clearingADirectoryThatCannotBeListedStillRemovesIt() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unlisted");
        assertTrue(dir.mkdirs());
        // listFiles gives null where the directory cannot be read (no permission, an I/O error)
        File unlisted = new File(dir.getPath()) {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        // A directory whose listing is null counts as size 0.
        assertEquals(0, FileCacheUtil.getDirSize(unlisted));
        CacheUtils.deleteRecursively(unlisted);
        // Both helpers must still remove the now-empty directory itself; it is made again in
        // between so each helper is tested.
        assertFalse(dir.exists());
        assertTrue(dir.mkdirs());
        FileCacheUtil.deleteRecursively(unlisted);
        assertFalse(dir.exists());
    }

    @Test
    public void aFileThatCanNotBeRenamedIntoPlaceIsCopiedThere() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        // "image" is five bytes, so a length of 5 below shows the whole content arrived.
        FileCacheUtil.writeStringToFile(src, "image");
        // renaming fails where the target's folder is not made yet
        File dst = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new/ad.png");
        // moveFile must still report success and place the file when the target's folder is
        // missing.
        assertTrue(FileCacheUtil.moveFile(src, dst));
        assertEquals(5, dst.length());
    }
}
