/*
 * Collects analytics events and hands them to DataSDK from one background thread. init builds the
 * shared HBean header from device, locale, ROM and AppInfo data and passes it to
 * DataSDK.initDataSDK. startEvent opens a new trace by refreshing the trace id, emptying the page
 * queue and re-reading the header from DataSDK. Every create* overload fills its missing arguments
 * with null and ends by posting a ClickDataTask, ViewDataTask, BackDataTask or AntiDataTask to
 * mHandler, so callers return before any event is built. initHeader stamps time, network, fuid and
 * sdkType onto the shared header, so init or startEvent must have run before it.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import decoder.runtime.core.text.codec.BaseSdk;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Besides prefixing log lines, this string is also the name of the background HandlerThread
     * created below.
     */
    final static String TAG = Logger.DEF_TAG + BaseSdk.decode(new byte[]{}, 70);
    /**
     * Replaced with a new empty queue on every startEvent call; the concurrent queue allows access
     * from several threads without a lock.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    static PageBean lastPb, pb;
    static EventBean eb;
    /**
     * Shared header object: set by init once DataSDK.initDataSDK succeeds, replaced by every
     * startEvent call with DataSDK.getHeader(), and changed in place by initHeader.
     */
    static HBean header;
    /**
     * Stays null until the static block at the end of the class runs; class initialization
     * finishes before any outside call to a static method, so the create* methods see it set.
     */
    private static Handler mHandler;
    private static HandlerThread sThread = new HandlerThread(TAG);
    private static String fuid;
    /**
     * The default of 2 is written into the header by init and by initHeader until startEvent(int)
     * replaces it; startEvent() keeps whatever value was last set.
     */
    private static int sdkType = 2;
    private static String sdkJarVersion;
    private static String gameVersion;
    private static String appId;


    /**
     * Builds the header in two stages: fields are filled inside try, then the header is registered
     * in finally. Any Throwable while filling is only printed, so DataSDK is still initialized
     * with a partly filled header. The appId, sdkJarVersion and gameVersion parameters shadow the
     * static fields of the same names, which this method does not assign.
     */
    public static void init(Application context, String appId, String sdkJarVersion, String gameVersion, String bsspriceVersion) {
        // When PatchProxy reports the call as supported through changeQuickRedirect, the method
        // returns here; every method in this class starts with the same guard.
        if (PatchProxy.proxy(new Object[]{context, appId, sdkJarVersion, gameVersion, bsspriceVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HBean headerBean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebugEnabled());
            DataSDK.initHeader(new HeaderProvider());

            headerBean.setSdkType(sdkType);
            headerBean.setAndroid(Build.VERSION.RELEASE);
            final OSUtils.ROM rom = OSUtils.getRom();
            // Example: if getBaseVersion() returns -1 and getVersion() returns null, os is just
            // rom.name(); a base version of 0 or more and a non-null version are each appended
            // after their own separator.
            headerBean.setOs(new StringBuilder().append(rom.name()).append(rom.getBaseVersion() < 0 ? "" : BaseSdk.decode(new byte[]{}, 10) + rom.getBaseVersion()).append(rom.getVersion() != null ? BaseSdk.decode(new byte[]{}, 27) + rom.getVersion() : "").toString());
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            Locale locale = config.locale;
            headerBean.setLang(locale.getLanguage());
            headerBean.setRegion(locale.getCountry());
            // Passing daylight=false with TimeZone.SHORT gives the short standard-time name of the
            // default zone, even while daylight saving is in effect.
            headerBean.setTimeZone(TimeZone.getDefault().getDisplayName(
                    false, TimeZone.SHORT));
            // These values are read from AppInfo statics at the moment init runs, so the header
            // holds whatever AppInfo contains at that time.
            headerBean.setImeiMd5(AppInfo.imeiMd5);
            headerBean.setImeiSha1(AppInfo.imeiSha1);
            headerBean.setImeiSha2(AppInfo.imeiSha2);
            headerBean.setUa(AppInfo.userAgent);
            headerBean.setOaid(AppInfo.initState);

            // The four string arguments go, in order, into devAppId, sdkJarVersion,
            // sdkServiceVersion and clientVersion.
            headerBean.setDevAppId(appId);
            headerBean.setSdkJarVersion(sdkJarVersion);
            headerBean.setSdkServiceVersion(gameVersion);
            headerBean.setClientVersion(bsspriceVersion);
            Logger.e(TAG, BaseSdk.decode(new byte[]{}, 171) + context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // Runs in finally so DataSDK is initialized even when filling the header threw; an
                // Exception here is caught on its own, and the static header field then keeps its
                // previous value.
                DataSDK.initDataSDK(context, headerBean);
                header = headerBean;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void setFuid(long fuid) {
        if (PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as a decimal string, so 12345 becomes "12345"; initHeader copies it into the
        // header on each call, and until this runs the copied value is null.
        ReportData.fuid = String.valueOf(fuid);
    }

    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opening an event drops the previous page queue and swaps in the header held by DataSDK
        // in place of the one init built.
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }


    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        // Unlike startEvent(), this overload also changes sdkType, which initHeader writes into
        // the header from then on.
        ReportData.sdkType = sdkType;
    }


    public static void createClickData(String eid, String statspgDetailId) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each shorter click overload passes its arguments through in order and fills the rest
        // with null; note that the four-argument form takes eParam before iText.
        createClickData(eid, statspgDetailId, null, null, null, null, null);
    }

    public static void createClickData(String eid, String statspgDetailId, String eParam) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, statspgDetailId, eParam, null, null, null, null);
    }

    public static void createClickData(String eid, String statspgDetailId, String eParam, String iText) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam, iText}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, statspgDetailId, eParam, iText, null, null, null);
    }

    public static void createClickData(String eid, String statspgDetailId, String eParam, String iText, String iComponent, String iMarkString, String iDetailId) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, null);
    }

    public static void createClickData(String eid, String statspgDetailId, List<ItemBean> itemBeanList) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, itemBeanList}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(eid, statspgDetailId, null, null, null, null, null, itemBeanList);
    }


    public static void createClickData(String eid, String statspgDetailId, String eParam, String iText, String iComponent, String iMarkString, String iDetailId, List<ItemBean> itemBeanList) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, itemBeanList}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posting to mHandler makes the ClickDataTask run later on sThread, one posted task at a
        // time in post order, so the caller never waits on DataSDK.
        mHandler.post(new ClickDataTask(eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, itemBeanList));
    }

    public static void createViewData(String eid) {
        if (PatchProxy.proxy(new Object[]{eid}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // View overloads order their arguments differently from the click ones: the three- and
        // four-argument forms take iText before eParam.
        createViewData(eid, null, null, null, null, null, null);
    }

    public static void createViewData(String eid, String statspgDetailId) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, statspgDetailId, null, null, null, null, null);
    }

    public static void createViewData(String eid, String statspgDetailId, String iText) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, iText}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, statspgDetailId, iText, null, null, null, null);
    }

    public static void createViewData(String eid, String statspgDetailId, String iText, String eParam) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, iText, eParam}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, statspgDetailId, iText, eParam, null, null, null);
    }


    public static void createViewData(String eid, String statspgDetailId, String iText, String eParam, String iComponent, String iMarkString, String iDetailId) {
        // The lock on ReportData.class covers only the forwarding call, so it orders calls from
        // different threads but not the work the posted task does later.
        synchronized (ReportData.class) {
            if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, iText, eParam, iComponent, iMarkString, iDetailId}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            createViewData(eid, statspgDetailId, iText, eParam, iComponent, iMarkString, iDetailId, null);
        }
    }

    public static void createViewData(String eid, List<ItemBean> itemBeanList) {
        if (PatchProxy.proxy(new Object[]{eid, itemBeanList}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(eid, null, null, null, null, null, null, itemBeanList);
    }


    public static void createViewData(String eid, String statspgDetailId, String iText, String eParam, String iComponent, String iMarkString, String iDetailId, final List<ItemBean> itemBeanList) {
        synchronized (ReportData.class) {
            if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, iText, eParam, iComponent, iMarkString, iDetailId, itemBeanList}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            // ViewDataTask goes onto the same single-thread queue as click and back tasks, so view
            // events keep their order relative to those events.
            mHandler.post(new ViewDataTask(eid, statspgDetailId, iText, eParam, iComponent, iMarkString, iDetailId, itemBeanList));
        }
    }


    public static void createBackData(String eid) {
        if (PatchProxy.proxy(new Object[]{eid}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no other arguments, every field except eid is left null.
        createBackData(eid, null, null, null, null, null, null);
    }

    public static void createBackData(String eid, String ext) {
        if (PatchProxy.proxy(new Object[]{eid, ext}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The single extra argument goes into the eParam slot, with statspgDetailId left null.
        createBackData(eid, null, ext, null, null, null, null);
    }

    public static void createBackData(String eid, String statspgDetailId, String eParam, String iText, String iComponent, String iMarkString, String iDetailId) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, null);
    }

    public static void createBackData(String eid, String statspgDetailId, String eParam, String iText, String iComponent, String iMarkString, String iDetailId, List<ItemBean> itemBeanList) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, itemBeanList}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // BackDataTask is queued on sThread like the other tasks and runs after any tasks posted
        // before it.
        mHandler.post(new BackDataTask(eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, itemBeanList));
    }


    public static void createAntiData(String eid, String eParam, long startTime) {
        synchronized (ReportData.class) {
            if (PatchProxy.proxy(new Object[]{eid, eParam, new Long(startTime)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // AntiDataTask receives startTime first; the caller supplies that time, and this
            // method never reads the clock.
            mHandler.post(new AntiDataTask(startTime, eid, eParam));
        }
    }

    public static void createNoticeBackData(String eid, String statspgDetailId, String eParam) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This notice variant adds nothing of its own: it forwards to createBackData with
        // statspgDetailId and eParam set and the rest null.
        createBackData(eid, statspgDetailId, eParam, null, null, null, null);
    }

    public static void createNoticeClickData(String eid, String statspgDetailId, String eParam) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, eParam}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This forwards to the seven-argument click overload with eParam filled and the rest null.
        createClickData(eid, statspgDetailId, eParam, null, null, null, null);
    }

    public static void createNoticeViewData(String eid, String statspgDetailId, String extText, String eParam) {
        if (PatchProxy.proxy(new Object[]{eid, statspgDetailId, extText, eParam}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Here extText fills the iText slot of the view event, and eParam keeps its own slot.
        createViewData(eid, statspgDetailId, extText, eParam, null, null, null);
    }

    /**
     * Refreshes the shared request header before an event is sent.
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The header must already be non-null, since only init and the startEvent methods assign
        // it; the same object is changed in place, so later events see these values.
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(AppInfo.networkType);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    static {
        // The thread is started before its looper is read; HandlerThread.getLooper() waits until
        // the started thread has prepared its looper, so mHandler is bound to sThread.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

}
