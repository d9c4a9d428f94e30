/*
 * Loads a Base64-encoded text file of city codes and answers name lookups against it. The file
 * path is built by hashing the app directory and splitting the digest into nested folders. Each
 * non-empty line that splits into exactly two parts goes into one of two maps. A line whose key
 * lacks a certain prefix starts a new entry in cityMap. A prefixed line that follows an entry goes
 * into that entry's inner map in groupMap. Both maps are filled once, in the constructor, and the
 * lookup methods only read them.
 */
package app.device.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.sdk.core.util.log.Logger2;

/**
 * 处理城市code数据
 */
public class CityDataStore {

    /**
     * Tag used for this class's log lines.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, 32);

    /**
     * Maps each entry key, with a pattern removed, to its value, with another pattern removed.
     */
    public HashMap<String, String> cityMap = new HashMap<String, String>();
    /**
     * Keyed by the most recent cityMap key; each inner map holds the raw key and value of the
     * prefixed lines that followed that entry.
     */
    public HashMap<String , HashMap> groupMap = new HashMap<String,HashMap>();


    public static CityDataStore instance;
    /**
     * Built lazily; the first caller's context fixes the file that is loaded, and contexts passed
     * later are ignored.
     */
    public static CityDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataStore(context);
        }
        return instance;
    }

    public CityDataStore(Context context) {

        //加载城市信息
        Logger2.info(logTag, SecondaryStringDecoder.decode(new byte[]{}, 150) + buildDirPath(ContextDirs.getDir(context)));
        // readCityFile gives "" when the context is null, so the decoded content is checked next.
        String content = readCityFile(buildDirPath(ContextDirs.getDir(context)), context);
        String decodeContent = new String(Base64.decode(content));
        // With empty content both maps stay empty, so resolve and mapName return their input and
        // findCity returns "".
        if (TextUtils.isEmpty(decodeContent)) {
            Logger2.info(logTag, StringDecoder.decode(new byte[]{}, 34));
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(decodeContent.getBytes(Charset.forName(StringDecoder.decode(new byte[]{}, 194))))
                , Charset.forName(SecondaryStringDecoder.decode(new byte[]{}, 65))));

        // An empty lastKey means no entry has been seen yet, so a prefixed first line starts an
        // entry instead of a group.
        String lastKey = "";
        try {
            while (reader.ready()) {
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    String[] ss = line.split(SecondaryStringDecoder.decode(new byte[]{}, 25));
                    // Lines that split into any count other than two are skipped.
                    if (ss != null && ss.length == 2) {
                        //需要判断是cityMap or groupMap
                        // Prefixed keys after an entry belong to that entry's group; others start a new entry
                        if (!ss[0].startsWith(StringDecoder.decode(new byte[]{}, 109)) || lastKey == "") {
                            lastKey = ss[0].replaceAll(StringDecoder.decode(new byte[]{}, 214), "");
                            cityMap.put(lastKey, ss[1].replaceAll(StringDecoder.decode(new byte[]{}, 64), ""));
                        } else {
                            HashMap groupItem = null;
                            if (!groupMap.containsKey(lastKey)) {
                               groupItem = new HashMap();
                               groupMap.put(lastKey,groupItem);
                            } else {
                                groupItem = groupMap.get(lastKey);
                            }

                            // A repeated key within one group overwrites the earlier value.
                            groupItem.put(ss[0],ss[1]);
                        }
                    }
                }
            }
            // On IOException the maps keep whatever was parsed before the failure.
            Logger2.info(logTag, StringDecoder.decode(new byte[]{}, 191) + cityMap.size());
        } catch (IOException e) {
        }
    }

    public static String readCityFile(String path, Context context) {
        if (context == null) {
            return "";
        }
        return ConfigReader.readFile(context, path);
    }

    //假如不存在exact,按照包含的关系匹配就去匹配
    public String resolve(String name,boolean exact) {
        Logger2.info(SecondaryStringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 123) + name + StringDecoder.decode(new byte[]{}, 54) + exact);
        // Scans every key and matches when both strings contain the marker and their first two
        // split parts are equal. HashMap order is unspecified, so with several matches any one may
        // win. The name is returned unchanged when nothing matches.
        if (exact == false) {
            for (String key : cityMap.keySet()) {
                if (key.contains(SecondaryStringDecoder.decode(new byte[]{}, 70)) && name.contains(StringDecoder.decode(new byte[]{}, 133))) {

                    Logger2.info(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 11) + key);
                    String[] a1 = name.split(StringDecoder.decode(new byte[]{}, 240));
                    String[] a2 = key.split(StringDecoder.decode(new byte[]{}, 200));

                    if (a1.length >=2 && a2.length >=2 && a1[0].equals(a2[0]) && a1[1].equals(a2[1])) {
                        return cityMap.get(key);
                    }
                }
            }
            return name;
        } else {
            if (!cityMap.containsKey(name)) {
                return name;
            }
            return cityMap.get(name);
        }
    }

    /**
     * Returns the value of the first group key that contains county as a substring. It returns ""
     * when either argument is empty, the city has no group, or no key matches.
     */
    public String findCity(String city, String county) {
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(county)) {
            if (!groupMap.containsKey(city)) {
                return "";
            } else {
                HashMap g = groupMap.get(city);
                Iterator iterator = g.keySet().iterator();

                while (iterator.hasNext()) {
                    String k = (String)(iterator.next());

                    if (k.contains(county)) {
                        return (String) g.get(k);
                    }
                }
            }
        }

        return "";
    }

    /**
     * Same result as an exact resolve, without logging.
     */
    public  String mapName(String key) {
        if (cityMap.containsKey(key)) {
            return cityMap.get(key);
        }
        return key;
    }

    /**
     * 构造模拟嵌套的路径
     */
    public final String buildDirPath(String md5key) {
        // For example, a digest "abc123" gives "a/b/c123" where the separator is "/". The digest
        // must be at least two characters long, or substring throws.
        String md5 = DigestUtil.digest(md5key);
        String s = md5.substring(0, 1) + File.separator + md5.substring(1, 2) + File.separator + md5.substring(2);
        return s;
    }

}
