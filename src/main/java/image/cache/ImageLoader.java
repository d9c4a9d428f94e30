/*
 * Downloads images with OkHttp, saves them as files in a private app directory and maps each URL
 * to its file path in an LruCache of 500 entries. loadBitmap reads a cached file through
 * FileLoadTask, joins a download already running for the same URL, or starts one; callbacks
 * waiting on one URL share a set in pendingCallbacks. After a download the image may be
 * downsampled and recompressed before saving, then notifyLoaded or notifyError posts to the main
 * thread, calls each waiting callback and drops the URL's entry.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.base.Singleton;
import app.device.util.DigestUtil;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.sdk.core.util.task.TaskExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载并缓存图片的类, 结果通过回调异步返回
 */
public class ImageLoader extends Singleton {
    /**
     * Rounds the raw factor from computeSampleSize: up to 8 it goes to the next power of two (3
     * gives 4, 5 gives 8), above 8 to the next multiple of 8 (10 gives 16).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;

            while(roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Either limit is off when -1. lowerBound is the smallest factor keeping width*height/factor²
     * within maxNumOfPixels, and upperBound the largest keeping both sides at least minSideLength.
     * With only a pixel limit the result is lowerBound: 2000x1500 against 262144 gives
     * ceil(sqrt(11.44)) = 4. With no limits it is 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            return maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound);
        }
    }

    /**
     * For downloads started by loadBitmap both methods are delivered on the main thread;
     * loadFromDisk and FileLoadTask call onError on the calling or task thread.
     */
    public interface LoadCallback {
        void onError(String url, String cause);

        void onLoaded(String url, Bitmap bmp);
    }
    /**
     * http客户端
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * 图片缓存内存缓存
     * key = 图片下载url
     * value = 图片文件路径
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);

    /**
     * 等待下载完成的回调
     * key = 图片下载url
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    public static ImageLoader obtain() {
        return (ImageLoader) Singleton.getInstance(ImageLoader.class);
    }

    /**
     * Uses find, so a match anywhere in url counts; loadBitmap applies it only to the text after
     * the last separator.
     */
    public boolean needsEncoding(String url) {
        String regex = StringDecoder2.decode(new byte[]{}, 123);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if(matcher.find()) {
            return true;
        }

        return false;
    }

    /**
     * 压缩图片并保存到本地
     * @param quality 初始压缩质量
     */
    public final Bitmap compressBitmap(final Context context, int quality, final String url, Bitmap image) {
        // The returned bitmap is image unless the PNG branch resamples it; what saveToDisk writes
        // is the compressed bytes in baos.
        Bitmap resultBmp = image;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            final int KB_BYTE = 80 * 1024;//80kb
            Bitmap.CompressFormat format;
            if (!image.hasAlpha()) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 75));
                format = Bitmap.CompressFormat.JPEG;
                // baos starts empty, so with the 90 that loadBitmap passes, the quality == 90
                // clause forces the first JPEG pass; each later pass drops quality by 5 while the
                // output exceeds 80 KB and quality stays above 5, trying 90, 85, 80 and so on.
                while (baos.toByteArray().length > KB_BYTE && quality > 5 || quality == 90) {
                    baos.reset();
                    image.compress(format, quality, baos);
                    quality -= 5;
                }
            }else{
                Logger2.log(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 112));
                format = Bitmap.CompressFormat.PNG;
                image.compress(format, quality, baos);

                // PNG output ignores quality, so an oversized PNG is shrunk by resampling: bounds
                // are read, a factor for at most 65536 pixels is chosen (1000x800 gives
                // ceil(sqrt(12.2)) = 4), and the image is decoded again as RGB_565, which has no
                // alpha channel, then re-encoded.
                if(baos.toByteArray().length > KB_BYTE) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 79) + formatFileSize(baos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    InputStream istream = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(istream, null, options);

                    options.inSampleSize = calculateInSampleSize(options, -1, 64 * 1024);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    istream = new ByteArrayInputStream(baos.toByteArray());
                    resultBmp = BitmapFactory.decodeStream(istream, null, options);
                    baos.reset();
                    resultBmp.compress(format, quality, baos);
                }
            }
            saveToDisk(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBmp;
    }

    public static String formatByteCount(long size) {
        return formatFileSize(size);
    }

    /**
     * Bands step by powers of 1024 and each divides by its unit, so 1536 is formatted as 1.5 with
     * the StringDecoder pattern and given the second band's suffix; zero returns a fixed string.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 123));
        String fileSizeString = StringDecoder.decode(new byte[]{}, 67);
        if (size == 0) {
            return fileSizeString;
        }

        if (size < 1024) {
            fileSizeString = df.format((double) size) + StringDecoder.decode(new byte[]{}, 72);
        } else if (size < 1024 * 1024) {
            fileSizeString = df.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 205);
        } else if (size < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) size / (1024 * 1024)) + StringDecoder2.decode(new byte[]{}, 105);
        } else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + StringDecoder2.decode(new byte[]{}, 240);
        }

        return fileSizeString;
    }

    /**
     * The SoftReference is read back at once, so the caller holds an ordinary strong reference, or
     * null if decoding fails.
     */
    public static Bitmap decodeBytes(byte[] rawBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        InputStream istream = new ByteArrayInputStream(rawBytes);
        Bitmap bmp = new SoftReference<>(BitmapFactory.decodeStream(istream, null, options)).get();
        try {
            istream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * The first branch needs a mapped file that still decodes. The second only adds callback to
     * the running download's set, and since that is a HashSet, one callback object registered
     * twice for a URL is notified once.
     */
    public void loadBitmap(final Context context, final String url, final LoadCallback callback) {
        if (isCached(url)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 227) + url);
            loadFromDisk(url, callback);
        } else if (pendingCallbacks.containsKey(url)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 26) + url);
            Set<LoadCallback> callbacks = pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet<>();
            }
            callbacks.add(callback);
        } else {
            try {
                // kept first, so that a URL that can not be requested is reported to the callback
                Set<LoadCallback> set = new HashSet<>();
                set.add(callback);
                pendingCallbacks.put(url, set);

                String charsetName = StringDecoder.decode(new byte[]{}, 238);
                String appendix = url;
                // lastIndexOf returns -1 when the separator is absent, making splitIndex 0 and
                // leaving url unchanged. Otherwise only the text after the last separator is
                // tested and URL-encoded, then rejoined to the prefix, which keeps the separator.
                int splitIndex = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 62)) + 1;
                if(splitIndex > 0) {
                    appendix = url.substring(splitIndex);
                    if(needsEncoding(appendix)) {
                        appendix = URLEncoder.encode(appendix, charsetName);
                    }
                    appendix = url.substring(0, splitIndex) + appendix;
                }

                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(appendix);
                Request request = builder.build();

                Logger2.log(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 177) + url);
                Logger2.log(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 253) + appendix);

                // These callbacks run on OkHttp threads; caching and notification stay keyed by
                // the original url, not the encoded request URL.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyError(url, StringDecoder.decode(new byte[]{}, 89) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            byte[] rawBytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高

                            InputStream istream = new ByteArrayInputStream(rawBytes);
                            BitmapFactory.decodeStream(istream, null, options);
                            istream.close();
                            // Size heuristic in 80 KB units minus one: 200000 bytes gives 2 - 1 =
                            // 1. The next line caps decoding at 262144 pixels, so 2000x1500 gets
                            // factor 4 and a 500x375 bitmap. With a factor above 1 the bytes are
                            // first divided by its square, so 400000 bytes at factor 4 give 25000
                            // / 81920 - 1 = -1.
                            int subSample = rawBytes.length / (80 * 1024) - 1;
                            options.inSampleSize = calculateInSampleSize(options, -1, 256 * 1024);
                            if (options.inSampleSize > 1) {
                                subSample = rawBytes.length / (options.inSampleSize * options.inSampleSize) / (80 * 1024) - 1;
                            }

                            Logger2.log(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 42)+formatByteCount(rawBytes.length));
                            if(subSample > 1) {
                                Logger2.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 210)+ options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;
                            // Taken when the factor is at least 2 or, at factor 1, when the body
                            // is at least 81920 bytes. compressBitmap writes the file, but
                            // callbacks get the decoded bmp, not its return value; a null decode
                            // falls through to notifyError.
                            if(options.inSampleSize >= 2 || subSample >= 0) {
                                istream = new ByteArrayInputStream(rawBytes);
                                Bitmap bmp = BitmapFactory.decodeStream(istream, null, options);
                                istream.close();
                                if (bmp != null) {
                                    String msg = StringDecoder2.decode(new byte[]{}, 14);
                                    String flag = StringDecoder2.decode(new byte[]{}, 4);
                                    Logger2.log(msg, flag);
                                    compressBitmap(context, 90, url, bmp);
                                    if (bmp != null) {
                                        notifyLoaded(url, bmp);
                                        return;
                                    }
                                }
                            } else {
                                // Small, unscaled images are saved as downloaded and decoded at
                                // full size; only if that fails does Glide fetch the original url
                                // again.
                                Logger2.log(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 92));
                                saveToDisk(context, url, rawBytes);

                                Logger2.log(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 48) + memoryCache.get(url));
                                File file = new File(memoryCache.get(url));
                                Logger2.log(StringDecoder2.decode(new byte[]{}, 70), file.exists() + StringDecoder.decode(new byte[]{}, 218) + memoryCache.get(url) + StringDecoder.decode(new byte[]{}, 53) + file.getTotalSpace());
                                if(BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 38));
                                    decodeBytes(rawBytes);
                                }
                                istream = new ByteArrayInputStream(rawBytes);
                                Bitmap bmp = BitmapFactory.decodeStream(istream);
                                istream.close();

                                if (bmp != null) {
                                    notifyLoaded(url, bmp);
                                    return;
                                }
                                Bitmap bitmap = null;
                                Future<Bitmap> futureTarget =
                                        Glide.with(context)
                                                .asBitmap()
                                                .load(url)
                                                .submit();
                                // get() blocks this OkHttp thread until Glide finishes; any
                                // failure leaves bitmap null and ends in notifyError.
                                try {
                                    bitmap = futureTarget.get();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                if (bitmap != null) {
                                    notifyLoaded(url, bitmap);
                                    return;
                                }
                            }
                            notifyError(url, StringDecoder2.decode(new byte[]{}, 101));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            notifyError(url, StringDecoder.decode(new byte[]{}, 68) + throwable.getMessage());
                        }

                    }
                });
            } catch(Throwable throwable) {
                // Reached when building the request throws, for example when OkHttp's
                // Request.Builder rejects the URL.
                notifyError(url, StringDecoder.decode(new byte[]{}, 177) + throwable.getMessage());
            }
        }
    }

    /**
     * The file is named by DigestUtil.digest(url) inside the private directory. The memoryCache
     * entry is added only after write and close succeed, so on IOException the URL stays uncached
     * and the error is only logged.
     */
    public final void saveToDisk(Context context, String url, byte[] rawBytes) {
        File dataDir = context.getDir(StringDecoder2.decode(new byte[]{}, 46), Context.MODE_PRIVATE);
        prepareDirectory(dataDir);
        try {
            String filename = DigestUtil.digest(url);
            File file = new File(dataDir.getAbsolutePath(), filename);

            Logger2.log(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 82) + file.getAbsolutePath());
            FileOutputStream fout = new FileOutputStream(file);
            fout.write(rawBytes);
            Logger2.log(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 210) + formatFileSize(file.length()));
            fout.flush();
            fout.close();

            memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 32) + e.getMessage());
        }
    }

    /**
     * A missing directory is created. An existing one is emptied when memoryCache has no entries,
     * as for a fresh ImageLoader, because no mapping points at those files; the caller then writes
     * its new file.
     */
    public final void prepareDirectory(File file) {
        if(!file.exists()) {
            file.mkdirs();
        } else {
            if(memoryCache.size() == 0) {
                File[] arr = file.listFiles();
                if(arr != null && arr.length > 0) {
                    for(File existFile : arr) {
                        existFile.delete();
                    }
                }
            }
        }
    }

    /**
     * A mapped path runs FileLoadTask through TaskExecutor; otherwise onError fires at once on the
     * caller's thread. Neither path uses pendingCallbacks.
     */
    public final void loadFromDisk(String url, LoadCallback callback) {
        if(memoryCache != null && memoryCache.get(url) != null) {
            TaskExecutor.getInstance().executeCached(new FileLoadTask(this, url, callback));
        } else {
            callback.onError(url, StringDecoder.decode(new byte[]{}, 4));
        }
    }

    /**
     * 检查图片是否本地缓存
     *
     * @param url 图片下载网址
     * @return true-在本地, false-尚未下载本地
     */
    public final boolean isCached(String url) {
        // Both a mapped path and a decodable file are needed, so a deleted or unreadable file, or
        // an entry evicted past 500, counts as not cached and loadBitmap downloads again.
        return memoryCache.get(url) != null && BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * 移除等待队列
     *
     * @param url 图片下载网址
     */
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Nothing is posted if no callbacks wait for url. Each callback gets its own mutable RGB_565
     * copy and the source is recycled after the loop, so the source must not be shown elsewhere. A
     * failed copy becomes onError for that callback only.
     */
    public final void notifyLoaded(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            MainThreadHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> set = pendingCallbacks.get(url);
                    if(set != null && set.size() > 0) {
                        for(LoadCallback call : set) {
                            try {
                                Bitmap bmp = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if(bmp != null) {
                                    call.onLoaded(url, bmp);
                                } else {
                                    call.onError(url, StringDecoder.decode(new byte[]{}, 207));
                                }
                            } catch (Exception e) {
                                call.onError(url, StringDecoder2.decode(new byte[]{}, 251));
                            }
                        }
                        set.clear();
                        if(bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Until this removal, loadBitmap calls that find no decodable cached file join
                    // the set instead of starting another download.
                    removePending(url);
                }
            });
        }
    }

    /**
     * Mirrors notifyLoaded without a bitmap: every waiting callback gets message on the main
     * thread, then the entry is removed, so a later loadBitmap for an uncached url starts a fresh
     * download.
     */
    public final void notifyError(final String url, final String message) {
        if (pendingCallbacks.containsKey(url)) {
            MainThreadHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> set = pendingCallbacks.get(url);
                    if(set != null && set.size() > 0) {
                        for(LoadCallback call : set) {
                            call.onError(url, message);
                        }
                        set.clear();
                    }
                    removePending(url);
                }
            });
        }
    }
}
