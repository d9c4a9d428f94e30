/*
 * Builds a configuration record from a string map, reading each field under its key and parsing
 * the numeric and boolean entries, with a default wherever a key is absent. Fields read from the
 * map are fixed at construction. The download flags, task id, visibility and enabled state start
 * at Java defaults and change only through the setters.
 */
package app.model.config;

import java.util.HashMap;

import app.lib.core.text.codec.StringDecoder;
import app.lib.core.text.codec.StringDecoder2;

@SuppressWarnings("all")
public class AppConfig {

  public String name;
  public String url;
  public String token;
  public String type;
  public String label;
  public int height;
  public int width;
  public int count;
  public boolean visible;
  public boolean enabled;
  /** The offered version, how to get it (0 download, 1 market, 2 web page) and whether it is forced. */
  public String versionName = "";
  public String versionCode = "";
  public int updateMode;
  public boolean force;
  public boolean downloaded;
  public boolean downloading;
  public long taskId;
  /**
   * A null map skips all parsing, so string fields stay null (except versionName and versionCode,
   * which stay "") and numbers stay 0. A present but non-numeric width, height, count or
   * updateMode value makes Integer.parseInt throw NumberFormatException, and construction fails.
   */
  public AppConfig(HashMap<String, String> map) {

    if (null != map) {
      name = getStringOrDefault(map, StringDecoder.decode(new byte[]{}, 18), "");
      url = getStringOrDefault(map, StringDecoder2.decode(new byte[]{}, 154), "");
      type = getStringOrDefault(map, StringDecoder.decode(new byte[]{}, 161), "");
      token = getStringOrDefault(map, StringDecoder.decode(new byte[]{}, 217), "");
      label = getStringOrDefault(map,StringDecoder2.decode(new byte[]{}, 243), "");
      width = Integer.parseInt(getStringOrDefault(map, StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 92)));
      height = Integer.parseInt(getStringOrDefault(map, StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 27)));
      count = Integer.parseInt(getStringOrDefault(map, StringDecoder2.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 196)));
      versionName = getStringOrDefault(map, "versionName", "");
      versionCode = getStringOrDefault(map, "versionCode", "");
      updateMode = Integer.parseInt(getStringOrDefault(map, "updateMode", "0"));
      // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
      // including null, gives false.
      force = Boolean.parseBoolean(getStringOrDefault(map, "force", "false"));
    }
  }

  /**
   * Uses containsKey rather than a null check, so a key mapped to null returns null instead of the
   * default, and for the integer fields that null then makes parseInt throw. The map itself must
   * be non-null.
   */
  public final String getStringOrDefault(HashMap<String, String> map,
      String key,
      String defaultValue) {
    String result = defaultValue;
    if (map.containsKey(key)) {
      result = map.get(key);
    }
    return result;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getUrl() {
    return url;
  }

  public String getName() {
    return name;
  }

  public int getHeight() {
    return height;
  }

  public void setDelay(long delay) {

  }

  public String getLabel() {
    return label;
  }
  public int getWidth() {
    return width;
  }
  public String getType() {
    return type;
  }

  public String getToken() {
    return token;
  }

  public int getCount() {
    return count;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getVersionCode() {
    return versionCode;
  }

  public int getUpdateMode() {
    return updateMode;
  }

  public boolean isForce() {
    return force;
  }

  public boolean isDownloaded() {
    return downloaded;
  }

  public void setDownloaded(boolean downloaded) {
    this.downloaded = downloaded;
  }

  public void setDownloading(boolean downloading) {
    this.downloading = downloading;
  }

  public void setTaskId(long taskId) {
    this.taskId = taskId;
  }
}
