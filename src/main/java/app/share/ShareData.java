/*
 * A plain mutable holder with public fields and no logic; each field starts at zero or null.
 */
package app.share;

/** What a web page's download is made of: its link, the text shown for it, and its flags. */
public class ShareData {
    public int priority;
    public int flagsA;
    public int flagsB;
    public String summary;
    public String link;
    public int revision;
}
