/*
 * Routes ad requests between the game, the ad providers loaded at startup and the overlay views
 * that show the ads, through one shared instance. At attach time loadAdConfig reads XML config
 * entries for provider class names and loadAdClass creates each AdProvider, after which lifecycle
 * callbacks go to every provider in uploader. Requests arrive as parameter text: addRequest parses
 * and stores them in cleaner by id and asks the matching provider to load, and later events
 * (onEvent, onDismiss, onCloseAd, checkRequest) find them again by id and post the work to the
 * main thread. findLayout builds a set of FrameLayout overlays for each activity on first use and
 * keeps them in store; the banner, show and attach methods resize, hide or fill them.
 */
package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.base.IStart;
import com.api.AdApi;
import com.quarotor.zkgten;

import ad.sdk.bridge.AdSdkManager;
import sdk.ads.base.runtime.device.LayoutSettings;
import sdk.ads.base.runtime.params.ParamNormalizer;
import com.evnotia.akxnsy;
import sdk.ads.base.support.services.ServiceLocator;
import sdk.ads.base.support.services.config.AdConfig;
import sdk.ads.base.support.services.config.AdConfig2;
import sdk.ads.base.support.services.config.SourceConfig;
import app.base.Singleton;
import app.ads.nativead2.FeeInfo;
import app.nativead.manager.NativeAdManager;
import app.device.util.ConfigReader;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.sdk.core.util.task.TaskExecutor;
import sdk.ads.core.model.LoadedAd;
import sdk.ads.core.params.AdParamParser;
import sdk.common.lang.text.strings.StringCipher;
import sdk.common.lang.text.strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public final class AdManager extends Singleton {
	/**
	 * Provider class names gathered by loadAdConfig, without duplicates; it is static, so each
	 * config load clears and refills it, and loadAdClasses reads it.
	 */
	public static final List<String> adClassNames = new ArrayList<String>();

	/**
	 * Overlay layouts per activity: the outer key is the activity's hashCode as text, the inner
	 * map goes from layout key to FrameLayout; findLayout fills it and activityOnDestroy drops the
	 * activity's entry.
	 */
	public ConcurrentHashMap<String, HashMap<String, FrameLayout>> store;
	public Application application;
	/**
	 * Providers whose init returned true, in load order; findProvider searches it by name and the
	 * lifecycle methods walk it.
	 */
	public List<AdProvider> uploader;
	/**
	 * Live requests keyed by request id; addRequest puts them in, removeRequest and
	 * cleanupRequests take them out.
	 */
	public ConcurrentHashMap<Integer, AdRequest> cleaner;
	public int retrier;  // Width of the banner.
	/**
	 * Set to true in the constructor and only read through isNotifier.
	 */
	public boolean notifier;
	public int processor;  // 1 while the banner is shown, 0 while it is hidden.
	/**
	 * Chooses how banner layouts are hidden and shown: 1 only resizes them (1x1 and back), 2
	 * resizes and also toggles visibility, any other value only toggles visibility. It starts at
	 * 0.
	 */
	public int bannerMode;
	public int savedWidth;  // Saved width when banner is hidden.
	/**
	 * ConcurrentHashMap rejects null keys and values, so passing null to any setter below throws
	 * NullPointerException.
	 */
	public final ConcurrentHashMap<String, String> settings = new ConcurrentHashMap<String, String>();
	/** Shows the native ads that providers hand in (AdRequest.setNativeAdData). */
	public final NativeAdManager nativeAdManager = new NativeAdManager();
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_CHANNEL = "channel";
	public static final String KEY_UNIT_ID = "unitId";

	public AdManager() {
		new Handler(Looper.getMainLooper());
		this.store = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();
		this.application = null;
		this.uploader = new ArrayList<AdProvider>();
		this.cleaner = new ConcurrentHashMap<Integer, AdRequest>();
		// -1 until findLayout measures the screen; as a layout width, -1 is MATCH_PARENT.
		this.retrier = -1;
		this.notifier = true;
		this.processor = 1;
		this.bannerMode = 0;
		// -3 marks that no width is saved: hideBanner stores the live width only while it is -3,
		// and resetBanner puts it back to -3 after restoring.
		this.savedWidth = -3;
	}

	/**
	 * Returns the instance that Singleton keeps for AdManager.class, cast back to this type.
	 */
	public static AdManager getInstance() {
		return (AdManager) Singleton.getInstance(AdManager.class);
	}

	public static int getSavedWidth(final AdManager adManager) {
		return adManager.savedWidth;
	}

	public static int getRetrier(final AdManager adManager) {
		return adManager.retrier;
	}

	public static int getBannerMode(final AdManager adManager) {
		return adManager.bannerMode;
	}

	/**
	 * Returns the stored value so a caller can use it in the same expression.
	 */
	public static int setSavedWidth(final AdManager adManager, final int val) {
		adManager.savedWidth = val;
		return val;
	}

	public boolean isNotifier() {
		return this.notifier;
	}

	/**
	 * Negative ids never match; other ids are looked up in cleaner, which gives null when the id
	 * is unknown.
	 */
	public AdRequest getRequest(final int n) {
		if (n < 0) {
			return null;
		}
		return this.cleaner.get(n);
	}

	/**
	 * Parses the event text, finds the stored request by its id and posts showAd with a fresh host
	 * to the main thread; events for unknown ids are dropped.
	 */
	public void onEvent(final String s) {
		final HashMap<String, String> queryParams = AdParamParser.parse(s);
		final AdRequest request = this.findRequest(queryParams);
		if (request == null) {
			return;
		}
		// Merges the parameters whatever their count, whereas findRequest merges only when more
		// than five entries came in.
		request.updateParams(queryParams);
		// The lock only covers posting; the runnable runs later on the main thread, outside it.
		synchronized (this) {
			MainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					AdManager.this.showAd(request,
							AdManager.this.createHost(request));
				}
			});
		}
	}

	/**
	 * Marks the request removed and releases it from ResponseDecoder before the provider lookup,
	 * so a request with no matching provider is released too. Its cleaner entry is dropped by the
	 * next cleanupRequests.
	 */
	public void onCloseAd(final String s) {
		final AdRequest request = this
				.findRequest(AdParamParser.parse(s));
		if (request == null) {
			return;
		}
		request.markRemoved();
		ResponseDecoder.getInstance().release(request);
		final AdProvider provider = this.findProvider(request.getProvider());
		if (provider == null) {
			return;
		}
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					final String adType = request.getAdType();
					// For two ad types, the dispatcher's pending request for this id is also
					// cancelled.
					if (adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 119))
							|| adType.equalsIgnoreCase(StringCipher.decode(new byte[0],
									30))) {
						AdDispatcher.getInstance().cancelRequest(request.getId());
					}
					// clearTimeOutAd runs before the sweep, and the removed state set above lets
					// cleanupRequests destroy this request and drop it from cleaner.
					provider.clearTimeOutAd(request);
					AdManager.this.cleanupRequests();
				} catch (Throwable t) {
					Logger2.logError(StringDecoder.decode(new byte[0], 4),
									StringDecoder.decode(new byte[0], 141));
				}
			}
		});
	}

	/**
	 * A dismiss goes through closeRequest on the main thread; unknown ids are ignored.
	 */
	public void onDismiss(final String s) {
		final AdRequest request = this.findRequest(AdParamParser.parse(s));
		if (request == null) {
			return;
		}
		synchronized (this) {
			MainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					AdManager.this.closeRequest(request);
				}
			});
		}
	}

	/**
	 * Must run after loadAdConfig, which fills adClassNames; names are loaded in list order.
	 */
	public final void loadAdClasses() {
		for (final String s : AdManager.adClassNames) {
			this.loadAdClass(s);
		}
	}

	public void activityOnCreate(final Activity activity) {
	}

	/**
	 * Every provider gets onDestroy first. Then the overlay map for this activity is dropped,
	 * using the same hashCode key that findLayout builds; the views themselves stay in the
	 * activity.
	 */
	public void activityOnDestroy(final Activity activity) {
		for (final AdProvider adProvider : this.uploader) {
			if (adProvider == null) {
				continue;
			}
			adProvider.onDestroy();
		}
		final String hashKey = "" + activity.hashCode();
		if (!this.store.containsKey(hashKey)) {
			return;
		}
		this.store.remove(hashKey);
	}

	/**
	 * Forwards pause to every non-null provider.
	 */
	public void activityOnPause(final Activity activity) {
		for (final AdProvider adProvider : this.uploader) {
			if (adProvider == null) {
				continue;
			}
			adProvider.onPause();
		}
	}

	/**
	 * Forwards resume to every non-null provider after logging.
	 */
	public void activityOnResume(final Activity activity) {
		Logger2.logInfo(StringCipher.decode(new byte[0], 160),
				StringDecoder.decode(new byte[0], 134));
		for (final AdProvider adProvider : this.uploader) {
			if (adProvider == null) {
				continue;
			}
			adProvider.onResume();
		}
	}

	/**
	 * Order matters: the config is read before classes load, and providers exist only after
	 * loadAdClasses, so only those loaded here receive the attach call. Then the shared ad config
	 * is loaded and the parameter parser initialised.
	 */
	public void applicationAttachBaseContext(final Application application,
			final Context context) {
		this.application = application;
		this.loadAdConfig();
		this.loadAdClasses();
		if (this.uploader.size() > 0) {
			for (int i = 0; i < this.uploader.size(); ++i) {
				this.uploader.get(i).applicationAttachBaseContext(
						application, context);
			}
		}
		final AdConfig adConfig = ServiceLocator.adConfig;
		if (adConfig != null) {
			adConfig.load();
		}
		AdParamParser.initialize();
	}

	/**
	 * Stores the application again and forwards onCreate to the providers loaded during attach.
	 */
	public void applicationOnCreate(final Application application) {
		this.application = application;
		if (this.uploader.size() > 0) {
			for (int i = 0; i < this.uploader.size(); ++i) {
				this.uploader.get(i).applicationOnCreate(application);
			}
		}
	}

	/**
	 * Builds adClassNames from config. The config name comes from akxnsy.getConfigValue and the
	 * list of XML texts from ConfigReader; in each entry, the first element with one tag holds a
	 * provider class name.
	 */
	public void loadAdConfig() {
		// Cleared first, so when reading the list fails the names stay empty.
		AdManager.adClassNames.clear();
		final List<?> list;
		try {
			final String configName = akxnsy.getConfigValue(
					StringCipher.decode(new byte[0], 0));
			list = ConfigReader.readList(this.application,
					configName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		final String tag = StringDecoder.decode(new byte[0], 4);
		try {
			Logger2.logError(tag,
					StringCipher.decode(new byte[0], 63) + list.size());
			// The catch sits outside the loop, so one malformed entry stops all the entries after
			// it.
			for (int i = 0; i < list.size(); ++i) {
				// Each entry must be a String; any other type throws ClassCastException, which
				// also ends the loop.
				final String adConfig = (String) list.get(i);
				final DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// External entities in the config are not resolved.
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
					// The parser does not support these features.
				}
				// getBytes uses the platform default charset to turn the entry back into bytes for
				// the parser.
				final Element documentElement = factory.newDocumentBuilder()
						.parse(new ByteArrayInputStream(adConfig.getBytes()))
						.getDocumentElement();
				if (documentElement != null) {
					final Element element = (Element) documentElement
							.getElementsByTagName(StringDecoder.decode(new byte[0], 10)).item(0);
					// Duplicates are skipped so that each class is loaded once.
					if (element != null
							&& !AdManager.adClassNames.contains(element.getTextContent())) {
						AdManager.adClassNames.add(element.getTextContent());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Application getApplication() {
		return this.application;
	}

	/**
	 * processor prevents a second hide: it changes to 0 at once on the calling thread, while the
	 * layout change is posted to the main thread.
	 */
	public void hideBanner() {
		Logger2.logInfo(StringDecoder.decode(new byte[0], 193),
				StringDecoder.decode(new byte[0], 68));
		if (this.processor == 0) {
			return;
		}
		Logger2.logInfo(StringCipher.decode(new byte[0], 55), StringDecoder.decode(new byte[0], 175));
		this.processor = 0;
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// findLayout may create the overlays if the top activity has none yet.
				final FrameLayout layout = AdManager.this.findLayout(StringDecoder
						.decode(new byte[0], 45));
				if (layout == null) {
					return;
				}
				final int mode = AdManager.getBannerMode(AdManager.this);
				if (mode != 1) {
					if (mode == 2) {
						final ViewGroup.LayoutParams layoutParams = layout
								.getLayoutParams();
						// Only the first hide saves the width, so a later hide does not replace it
						// with the 1 pixel set below.
						if (AdManager.getSavedWidth(AdManager.this) == -3) {
							AdManager.setSavedWidth(AdManager.this,
									layoutParams.width);
						}
						// A 1x1 layout stays attached but takes almost no space.
						layoutParams.height = 1;
						layoutParams.width = 1;
						layout.setLayoutParams(layoutParams);
					}
					// 8 is View.GONE.
					layout.setVisibility(8);
				} else {
					final ViewGroup.LayoutParams layoutParams = layout
							.getLayoutParams();
					if (AdManager.getSavedWidth(AdManager.this) == -3) {
						AdManager.setSavedWidth(AdManager.this,
								layoutParams.width);
					}
					layoutParams.height = 1;
					layoutParams.width = 1;
					layout.setLayoutParams(layoutParams);
				}
			}
		});
	}

	/**
	 * Fetches the ad that AdDispatcher holds under the request id (addRequest's onLoaded callback
	 * registers it) and sets the passed request as owner of its session. Returns null for a null
	 * request or when nothing is registered.
	 */
	public LoadedAd createAd(final AdRequest adRequest) {
		if (adRequest != null) {
			final String s = StringCipher.decode(new byte[0], 140) + adRequest.getId()
					+ StringCipher.decode(new byte[0], 110) + adRequest.getAdType();
			Logger2.logWarn(StringDecoder.decode(new byte[0], 35), s);
			final LoadedAd ad = (LoadedAd) AdDispatcher.getInstance().getAd(
					adRequest.getId());
			if (ad != null) {
				ad.getSession().setOwner(adRequest);
			}
			return ad;
		}
		Logger2.logInfo(StringCipher.decode(new byte[0], 96),
				StringCipher.decode(new byte[0], 90));
		return null;
	}

	/**
	 * Delegates the decision to AdDispatcher.checkRequest.
	 */
	public boolean canShowRequest(final AdRequest adRequest) {
		return AdDispatcher.getInstance().checkRequest(adRequest);
	}

	/**
	 * Restores the banner layout on the main thread: mode 1 sets both sizes to -1 (MATCH_PARENT),
	 * other modes make it VISIBLE (0) and request a new layout pass.
	 */
	public void showBanner() {
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				final FrameLayout layout = AdManager.this.findLayout(StringCipher
						.decode(new byte[0], 119));
				if (layout == null) {
					return;
				}
				if (AdManager.getBannerMode(AdManager.this) != 1) {
					layout.setVisibility(0);
					layout.requestLayout();
				} else {
					final ViewGroup.LayoutParams layoutParams = layout
							.getLayoutParams();
					layoutParams.height = -1;
					layoutParams.width = -1;
					layout.setLayoutParams(layoutParams);
				}
				// When the layout already holds children and processor still reads 1, hideBanner
				// runs, which sets processor to 0 and hides the layout again.
				if (layout.getChildCount() > 0 && AdManager.this.getProcessor() == 1) {
					AdManager.this.hideBanner();
				}
			}
		});
	}

	/**
	 * The request id is read from one parameter and parsed with Integer.parseInt, so a non-numeric
	 * id throws NumberFormatException to the caller; a missing map or id gives null.
	 */
	public final AdRequest findRequest(final HashMap<String, String> queryParams,
			final boolean b) {
		if (queryParams == null) {
			return null;
		}
		final String s = queryParams.get(StringDecoder.decode(new byte[0], 56));
		if (s == null) {
			return null;
		}
		final AdRequest adRequest = this.cleaner.get(Integer.parseInt(s));
		// With b set, parameters are merged only when more than five entries came in; for example,
		// a map holding only the id never overwrites the request.
		if (b && adRequest != null && queryParams.size() > 5) {
			adRequest.updateParams(queryParams);
		}
		return adRequest;
	}

	/**
	 * Hands the raw event text to AdDispatcher.dispatchEvent.
	 */
	public void dispatch(final String s) {
		AdDispatcher.getInstance().dispatchEvent(s);
	}

	/**
	 * The text and the four numbers, with a trailing 0, go through zkgten.eBjMvQiBbJnnqOeXaT, and
	 * the result is parsed into parameters.
	 */
	public LoadedAd parseRequest(final String s, final int n,
			final int n2, final int n3, final int n4) {
		final HashMap<String, String> parse = AdParamParser
				.parse(zkgten.eBjMvQiBbJnnqOeXaT(s, n, n2, n3, n4, 0));
		// Only when one required key is present is a new AdRequest built. The ad returned is
		// whatever the dispatcher already holds for that id; otherwise the input is logged and
		// null returned.
		if (parse.containsKey(StringCipher.decode(new byte[0], 60))) {
			return this.createAd(new AdRequest(parse));
		}
		Logger2.logInfo(StringCipher.decode(new byte[0], 37),
				StringDecoder.decode(new byte[0], 111) + s);
		return null;
	}

	/**
	 * Same as dispatch.
	 */
	public void forwardEvent(final String s) {
		this.dispatch(s);
	}

	/**
	 * Repositions one shared layout, but only for two ad types or two formats; other requests
	 * leave the layout untouched.
	 */
	public final void adjustLayout(final AdRequest adRequest) {
		final String adType = adRequest.getAdType();
		final String format = adRequest.getFormat();
		Logger2.logInfo(
				StringDecoder.decode(new byte[0], 98),
				StringCipher.decode(new byte[0], 222) + adType
						+ StringDecoder.decode(new byte[0], 202) + format
						+ StringCipher.decode(new byte[0], 173) + adRequest.getPosition());
		if (TextUtils.equals(adType, StringCipher.decode(new byte[0], 39))
				|| TextUtils.equals(adType, StringDecoder.decode(new byte[0], 226))
				|| TextUtils.equals(format, StringDecoder.decode(new byte[0], 96))
				|| TextUtils.equals(format, StringDecoder.decode(new byte[0], 44))) {
			// A missing layout (no activity) or params of another type throw here; the catch logs
			// the error and leaves the request as it was.
			try {
				final int position = adRequest.getPosition();
				final FrameLayout layout = this.findLayout(StringDecoder.decode(new byte[0], 83));
				final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout
						.getLayoutParams();
				// 81 is BOTTOM|CENTER_HORIZONTAL and 49 is TOP|CENTER_HORIZONTAL; for example,
				// position 130 gives gravity 49 and stores offset 30, while position 40 gives 81
				// and stores nothing.
				if (position < 100) {
					layoutParams.gravity = 81;
				} else {
					// Positions from 100 on place the layout at the top with an offset.
					final int n = position - 100;
					adRequest.setParam(StringCipher.decode(new byte[0], 103), "" + n);
					layoutParams.gravity = 49;
				}
				layout.setLayoutParams(layoutParams);
			} catch (Exception e) {
				Logger2.logException(StringDecoder.decode(new byte[0], 96),
						StringCipher.decode(new byte[0], 43), e);
			}
		}
	}

	/**
	 * Shows a request. The stored request from cleaner, not the argument, is updated and shown; it
	 * returns false when the show limit blocks the request or the id is unknown.
	 */
	public boolean showAd(final AdRequest adRequest,
			final ActivityHost activityHost) {
		final AdConfig2 showLimit = ServiceLocator.showLimit;
		// When the limit is enabled, isAllowed returns true for the weight and the request has not
		// failed yet, the request is reported and marked failed. A later call with the same
		// request then passes this check, since isFailed is true.
		if (showLimit != null
				&& showLimit.isEnabled()
				&& ServiceLocator.showLimit.isAllowed(adRequest.getWeight())
				&& !adRequest.isFailed()) {
			adRequest.reportFailure(StringDecoder.decode(new byte[0], 243), "");
			Logger2.logError(StringCipher.decode(new byte[0], 207), StringDecoder.decode(new byte[0], 204));
			adRequest.markFailed();
			return false;
		}
		final AdRequest request = this.getRequest(adRequest.getId());
		if (request == null) {
			Logger2.logError(StringCipher.decode(new byte[0], 226), StringCipher.decode(new byte[0], 24));
			return false;
		}
		final HashMap<String, String> paramMap = request.getParamMap();
		// Parameters are normalized for every format but one.
		if (!adRequest.getFormat().equals(StringCipher.decode(new byte[0], 134))) {
			ParamNormalizer.normalize(paramMap);
		}
		// applyRequest copies the incoming request onto the stored one.
		request.applyRequest(adRequest);
		final String provider = request.getProvider();
		// More than 30 stored requests triggers a sweep that drops the removed and destroyed ones.
		if (this.cleaner.size() > 30) {
			this.cleanupRequests();
		}
		Logger2.logInfo(StringDecoder.decode(new byte[0], 179), StringDecoder.decode(new byte[0], 75) + request);
		this.scheduleInit(request);
		final AdProvider provider2 = this.findProvider(provider);
		final String adType = request.getAdType();
		this.adjustLayout(request);
		// A native ad handed in for this id is shown before any provider is considered, even when
		// no provider matches.
		if (this.getAdBase(request) != null) {
			request.prepareShow();
			request.markShowing();
			return this.nativeAdManager.dispatchNativeAd(request, activityHost);
		}
		// Without a provider, the failure is reported and any dispatcher request for the id is
		// cancelled.
		if (provider2 == null) {
			request.reportFailure("",
					StringCipher.decode(new byte[0], 62) + provider);
			Logger2.logInfo(StringDecoder.decode(new byte[0], 158),
					StringDecoder.decode(new byte[0], 107) + provider);
			AdDispatcher.getInstance().cancelRequest(
					request.getId());
			return false;
		}
		// Two ad types always go through the dispatcher. A third goes there only when createAd
		// finds a loaded ad, which also binds that ad to the passed request.
		if (adType.equalsIgnoreCase(StringCipher.decode(new byte[0], 147))
				|| adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 47))) {
			return AdDispatcher.getInstance().showRequest(request,
					activityHost);
		}
		if (this.createAd(adRequest) != null
				&& TextUtils.equals(StringCipher.decode(new byte[0], 209), request.getAdType())) {
			return AdDispatcher.getInstance().showRequest(request,
					activityHost);
		}
		// Otherwise the state moves to showing before the provider is called, and openAD runs on
		// TaskExecutor, so true only means the open was scheduled.
		request.prepareShow();
		request.markShowing();
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// A null host is replaced by one from createHost.
				if (activityHost != null) {
					provider2.openAD(request,
							activityHost);
				} else {
					provider2.openAD(request, AdManager.this.createHost(request));
				}
			}
		});
		return true;
	}

	/**
	 * Loads a class by name with this class's loader. An instance is kept only if the class
	 * implements AdProvider, newInstance succeeds and init returns true for the resolved activity;
	 * any failure, such as an unknown name, is printed and skipped.
	 */
	public final void loadAdClass(final String s) {
		if (s == null) {
			return;
		}
		final ClassLoader classLoader = AdManager.class.getClassLoader();
		try {
			assert classLoader != null;
			final Class<AdProvider> clazz = AdProvider.class;
			final Class<?> loadClass = classLoader.loadClass(s);
			if (clazz.isAssignableFrom(loadClass)) {
				final AdProvider adProvider = (AdProvider) loadClass
						.newInstance();
				if (adProvider.init(this.resolveActivity())) {
					this.uploader.add(adProvider);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the view into the overlay layout named by s; nothing happens when no layout can be
	 * found.
	 */
	public void attachView(final View view, final String s) {
		final FrameLayout layout = this.findLayout(s);
		if (layout == null) {
			return;
		}
		// Two keys let views pile up in the layout; every other key empties it first.
		if (!StringCipher.decode(new byte[0], 103).equals(s)
				&& !StringDecoder.decode(new byte[0], 182).equals(s)) {
			layout.removeAllViews();
		}
		// For two keys, a view without layout params gets MATCH_PARENT width, WRAP_CONTENT height
		// and gravity 17 (CENTER).
		if (StringCipher.decode(new byte[0], 79).equals(s) || StringCipher.decode(new byte[0], 155).equals(s)) {
			try {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new FrameLayout.LayoutParams(-1, -2);
					layoutParams.gravity = 17;
				}
				view.setLayoutParams(layoutParams);
			} catch (Exception ex) {
				final String message = ex.getMessage();
				Logger2.logWarn(StringDecoder.decode(new byte[0], 13), message);
			}
		} else if (StringDecoder.decode(new byte[0], 86).equals(s)
				|| StringDecoder.decode(new byte[0], 93).equals(s)) {
			// Consumes clicks so they do not reach the views below.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
				}
			});
		}
		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// the view is detached from its old parent first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		layout.addView(view);
	}

	/**
	 * Loads one class by name, creates an instance and calls one of its declared no-argument
	 * methods reflectively; each failure is printed or ignored.
	 */
	public int[] initDefault() {
		final int[] ints = {0, 0};
		final Class<?> clazz;
		try {
			clazz = Class.forName(StringDecoder.decode(new byte[0], 95));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return ints;
		} catch (Exception e) {
			e.printStackTrace();
			return ints;
		} catch (Throwable t) {
			return ints;
		}
		final String methodName = StringDecoder.decode(new byte[0], 236);
		try {
			// Creates an instance of the class and calls the no-argument method on it.
			clazz.getDeclaredMethod(methodName).invoke(clazz.newInstance());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			return ints;
		}
		// Every path returns the same untouched {0, 0} array.
		return ints;
	}

	/**
	 * Drops the request from cleaner, cancels its dispatcher request for two ad types, then
	 * destroys it; null is ignored.
	 */
	public void removeRequest(final AdRequest adRequest) {
		if (adRequest == null) {
			return;
		}
		final int id = adRequest.getId();
		if (this.cleaner.containsKey(id)) {
			this.cleaner.remove(id);
		}
		final String adType = adRequest.getAdType();
		// A null ad type would throw NullPointerException at this comparison.
		if (adType.equalsIgnoreCase(StringCipher.decode(new byte[0], 7)) || adType.equalsIgnoreCase(StringDecoder.decode(new byte[0], 12))) {
			AdDispatcher.getInstance().cancelRequest(id);
		}
		adRequest.destroy();
	}

	/**
	 * Same as parseRequest with all four numbers set to 0.
	 */
	public LoadedAd requestAd(final String s) {
		return this.parseRequest(s, 0, 0, 0, 0);
	}

	/**
	 * Takes an already loaded ad, copies its session into the stored request, trims cleaner beyond
	 * 30 entries and lets the dispatcher handle it.
	 */
	public boolean handleAd(final LoadedAd ad, final ActivityHost activityHost) {
		if (ad == null || ad.getSession() == null) {
			return false;
		}
		try {
			final AdRequest session = ad.getSession();
			final AdRequest request = this.getRequest(session.getId());
			final HashMap<String, String> paramMap = session.getParamMap();
			if (!session.getFormat().equals(StringCipher.decode(new byte[0], 115))) {
				ParamNormalizer.normalize(paramMap);
			}
			// When the id is not stored, request is null and this throws; like any other
			// exception, the catch turns it into false.
			request.applyRequest(session);
			if (this.cleaner.size() > 30) {
				this.cleanupRequests();
			}
			Logger2.logInfo(StringDecoder.decode(new byte[0], 207),
					StringDecoder.decode(new byte[0], 86) + session);
			this.scheduleInit(session);
			return AdDispatcher.getInstance().dealRequest(ad, activityHost);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Refreshes the show limit and the source config first, then hands the response on the main
	 * thread to the provider named by its token.
	 */
	public boolean handleResponse(final ResponseParser response) {
		final AdConfig2 showLimit = ServiceLocator.showLimit;
		if (showLimit != null) {
			showLimit.refresh();
		}
		final SourceConfig sourceConfig = ServiceLocator.sourceConfig;
		if (sourceConfig != null) {
			sourceConfig.refresh();
		}
		// An unknown token gives false; true only means a provider was found and the load was
		// posted.
		final AdProvider provider = this.findProvider(response.getToken());
		if (provider == null) {
			return false;
		}
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				provider.loadAdSource(response);
			}
		});
		return true;
	}

	/**
	 * Unlike hideBanner, it leaves processor alone and saves no width.
	 */
	public void hideLayout() {
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				final FrameLayout layout = AdManager.this.findLayout(StringDecoder
						.decode(new byte[0], 145));
				final String message = StringDecoder.decode(new byte[0], 202)
						+ AdManager.getBannerMode(AdManager.this);
				Log.i(StringDecoder.decode(new byte[0], 136), message);
				if (layout == null) {
					return;
				}
				// Modes other than 1 make the layout INVISIBLE (4), so it keeps its space; mode 1
				// shrinks it to 1x1.
				if (AdManager.getBannerMode(AdManager.this) != 1) {
					layout.setVisibility(4);
				} else {
					final ViewGroup.LayoutParams layoutParams = layout
							.getLayoutParams();
					layoutParams.height = 1;
					layoutParams.width = 1;
					layout.setLayoutParams(layoutParams);
				}
			}
		});
	}

	/**
	 * For two formats, initDefault runs on TaskExecutor 2000 ms later; other formats and a null
	 * request do nothing.
	 */
	public final void scheduleInit(final AdRequest adRequest) {
		if (adRequest != null && (adRequest.getFormat().equals(StringCipher.decode(new byte[0], 91))
				|| adRequest.getFormat().equals(StringCipher.decode(new byte[0], 94)))) {
			TaskExecutor.getInstance().executeDelayed(new Runnable() {
				@Override
				public void run() {
					AdManager.this.initDefault();
				}
			}, 2000L);
		}
	}

	/**
	 * Unknown ids give 0, the same as a stored flag of 0.
	 */
	public int getRequestFlag(final int n) {
		final AdRequest request = this.getRequest(n);
		if (request != null) {
			return request.getFlag();
		}
		return 0;
	}

	/**
	 * Reverses hideBanner: processor goes back to 1 at once, and on the main thread the banner is
	 * restored.
	 */
	public void resetBanner() {
		if (this.processor == 1) {
			return;
		}
		Logger2.logInfo(StringDecoder.decode(new byte[0], 91), StringDecoder.decode(new byte[0], 88));
		this.processor = 1;
		MainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				final FrameLayout layout = AdManager.this.findLayout(StringDecoder
						.decode(new byte[0], 148));
				final FrameLayout layout2 = AdManager.this.findLayout(StringCipher
						.decode(new byte[0], 103));
				// If either of two other layouts holds a view, hideBanner runs instead, which sets
				// processor back to 0.
				if (layout != null && layout.getChildCount() > 0
						|| layout2 != null && layout2.getChildCount() > 0) {
					AdManager.this.hideBanner();
					return;
				}
				final FrameLayout layout3 = AdManager.this.findLayout(StringDecoder
						.decode(new byte[0], 182));
				if (layout3 == null) {
					return;
				}
				final int mode = AdManager.getBannerMode(AdManager.this);
				if (mode != 1) {
					if (mode == 2) {
						final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout3
								.getLayoutParams();
						// Height goes back to WRAP_CONTENT (-2) and width to the saved value, or
						// to retrier when savedWidth is -3; for example, a width of 720 saved by
						// hideBanner comes back as 720. The saved value is then cleared.
						layoutParams.height = -2;
						layoutParams.width = (AdManager
								.getSavedWidth(AdManager.this) != -3) ? AdManager
								.getSavedWidth(AdManager.this) : AdManager
								.getRetrier(AdManager.this);
						AdManager.setSavedWidth(AdManager.this, -3);
						layout3.setLayoutParams(layoutParams);
					}
					// 0 is View.VISIBLE; mode 2 gets here after its size is restored.
					layout3.setVisibility(0);
				} else {
					final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout3
							.getLayoutParams();
					Logger2.logInfo(
							StringDecoder.decode(new byte[0], 71),
							StringDecoder.decode(new byte[0], 19)
									+ AdManager.getRetrier(AdManager.this)
									+ StringCipher.decode(new byte[0], 26) + layoutParams.width
									+ StringDecoder.decode(new byte[0], 228)
									+ AdManager.getSavedWidth(AdManager.this));
					// Mode 1 restores the size the same way but leaves visibility as it is.
					layoutParams.height = -2;
					layoutParams.width = (AdManager.getSavedWidth(AdManager.this) != -3) ? AdManager
							.getSavedWidth(AdManager.this) : AdManager
							.getRetrier(AdManager.this);
					AdManager.setSavedWidth(AdManager.this, -3);
					layout3.setLayoutParams(layoutParams);
				}
			}
		});
	}

	/**
	 * Merges the event's parameters into the found request, as the two-argument form does with
	 * true.
	 */
	public final AdRequest findRequest(final HashMap<String, String> hashMap) {
		return this.findRequest(hashMap, true);
	}

	/**
	 * Parses the text into a new request; text that does not parse is dropped before anything is
	 * stored.
	 */
	public void addRequest(final String s) {
		final AdRequest adRequest = new AdRequest();
		if (!adRequest.parse(s)) {
			return;
		}
		// The request goes into cleaner under its id before the load is posted, replacing any
		// earlier request with that id, so events that arrive in between can find it.
		synchronized (this) {
			this.cleaner.put(adRequest.getId(), adRequest);
			MainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					final String provider = adRequest.getProvider();
					final AdProvider provider2 = AdManager.this
							.findProvider(provider);
					if (provider2 != null) {
						// For three exact ad types and any type containing one text, a callback
						// registers the loaded ad with AdDispatcher under the request id, where
						// createAd and showAd read it later; a failure is only logged.
						if (adRequest.getAdType().equals(
								StringDecoder.decode(new byte[0], 38))
								|| adRequest.getAdType().equals(
										StringCipher.decode(new byte[0], 221))
								|| adRequest.getAdType().contains(
										StringDecoder.decode(new byte[0], 66))
								|| adRequest.getAdType().equals(
										StringCipher.decode(new byte[0], 35))) {
							adRequest
									.setCallback(new AdRequest.Callback() {
										@Override
										public void onFailed(final String s,
												final String s2) {
											Logger2.logInfo(
													StringCipher.decode(new byte[0], 170),
													StringDecoder.decode(new byte[0], 183)
															+ adRequest.getId());
										}

										@Override
										public void onLoaded(
												final LoadedAd ad) {
											AdDispatcher.getInstance()
													.registerAd(adRequest.getId(),
															ad);
											Logger2.logInfo(
													StringCipher.decode(new byte[0], 52),
													StringCipher.decode(new byte[0], 223)
															+ adRequest.getId());
										}
									});
						}
						// prepareLoad comes before loadAD, and the ad type is reported to
						// EventTracker after the load starts.
						adRequest.prepareLoad();
						provider2.loadAD(adRequest);
						EventTracker.getInstance().onSignal(
								adRequest.getAdType());
					} else {
						// With no provider of that name, the request is marked as failed and stays
						// in cleaner.
						adRequest
								.markError(
										"", StringCipher
												.decode(new byte[0], 204) + provider);
						Logger2.logInfo(StringCipher.decode(new byte[0], 95),
								StringCipher.decode(new byte[0], 8) + provider);
					}
				}
			});
		}
	}

	/** The values the game set for its ads (user, channel, unit, ad values); each new request carries them. */
	public Map<String, String> getSettings() {
		return this.settings;
	}

	/**
	 * The stored values are returned by getSettings.
	 */
	public void setUserId(final String userId) {
		this.settings.put(KEY_USER_ID, userId);
	}

	public void setUserName(final String userName) {
		this.settings.put(KEY_USER_NAME, userName);
	}

	public void setChannel(final String channel) {
		this.settings.put(KEY_CHANNEL, channel);
	}

	public void setUnitId(final String unitId) {
		this.settings.put(KEY_UNIT_ID, unitId);
	}

	/** Ad values given as request text (JSON or k=v&k2=v2). */
	public void setParam(final String param) {
		// Adds or overwrites each parsed key; keys not in the text keep their values.
		this.settings.putAll(AdParamParser.parse(param));
	}

	/**
	 * Stored as decimal text, for example 5 becomes "5".
	 */
	public void setAdValue(final String key, final int value) {
		this.settings.put(key, String.valueOf(value));
	}

	/** Turns an ad value on ("1") or off ("0") after the delay, in ms. */
	public void setAdEnabledWithDelay(final String key, final boolean value, final int delay) {
		// Runs on the main thread after the delay, so it overwrites any value set for the same key
		// in the meantime.
		MainThreadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AdManager.this.settings.put(key, value ? "1" : "0");
			}
		}, delay);
	}

	/** 1 once an ad provider is loaded, else 0. */
	public int getStatus() {
		return this.uploader.isEmpty() ? 0 : 1;
	}

	/** Starts loading the requests that are not loading yet. */
	public void preload() {
		// Only pending requests with a known provider start loading. Unlike addRequest, this runs
		// on the calling thread and attaches no callback.
		for (final AdRequest adRequest : this.cleaner.values()) {
			final AdProvider provider = this.findProvider(adRequest.getProvider());
			if (provider != null && adRequest.getState() == AdRequest.STATE_PENDING) {
				adRequest.prepareLoad();
				provider.loadAD(adRequest);
			}
		}
	}

	public void openPage(final String page) {
		AdApi.openPage(page);
	}

	/** How many requests carry the flag. */
	public int getCount(final int flag) {
		int count = 0;
		for (final AdRequest adRequest : this.cleaner.values()) {
			if (adRequest.getFlag() == flag) {
				++count;
			}
		}
		return count;
	}

	/** Removes every request. */
	public void clearCache() {
		// removeRequest deletes entries from cleaner while this loop runs; ConcurrentHashMap views
		// allow that without ConcurrentModificationException, and each request is also destroyed.
		for (final AdRequest adRequest : this.cleaner.values()) {
			this.removeRequest(adRequest);
		}
	}

	/** The request whose ad is on screen, or null. */
	public AdRequest getCurrentRequest() {
		// When several requests are showing, the first one the map yields wins, and that order is
		// not defined.
		for (final AdRequest adRequest : this.cleaner.values()) {
			if (adRequest.getState() == AdRequest.STATE_SHOWING) {
				return adRequest;
			}
		}
		return null;
	}

	/** Empties the ad layer of the key (a template ad has closed). */
	public void removeContainer(final String key) {
		// Nothing happens without an activity; for an unknown key, findLayout first creates an
		// empty overlay.
		final FrameLayout layout = this.findLayout(key);
		if (layout != null) {
			layout.removeAllViews();
		}
	}

	public int getProcessor() {
		return this.processor;
	}

	/**
	 * Copies the incoming request onto the stored one, then picks who closes it; unknown ids are
	 * ignored.
	 */
	public void closeRequest(final AdRequest adRequest) {
		final String s = StringDecoder.decode(new byte[0], 169) + adRequest;
		Logger2.logInfo(StringCipher.decode(new byte[0], 136), s);
		final AdRequest adRequest2 = this.getRequest(adRequest.getId());
		if (adRequest2 == null) {
			return;
		}
		adRequest2.applyRequest(adRequest);
		final String provider = adRequest2.getProvider();
		final AdProvider provider2 = this.findProvider(provider);
		final String s2 = StringCipher.decode(new byte[0], 130) + provider
				+ StringDecoder.decode(new byte[0], 65) + adRequest.getWeight()
				+ StringCipher.decode(new byte[0], 184) + adRequest.getAdType()
				+ StringCipher.decode(new byte[0], 226) + adRequest.getFormat();
		Logger2.logInfo(StringCipher.decode(new byte[0], 17), s2);
		final String adType = adRequest2.getAdType();
		boolean adBidding = adType
				.equalsIgnoreCase(StringDecoder.decode(new byte[0], 74))
				|| TextUtils.equals(adRequest2.getAdType(),
						StringDecoder.decode(new byte[0], 215));
		// The assignment inside the condition sets adBidding for a third ad type, and then only a
		// loaded ad from createAd keeps it true; two other types are always true.
		if (!adBidding
				&& (adBidding = TextUtils.equals(adRequest2.getAdType(), StringCipher.decode(new byte[0], 86)))) {
			adBidding = (this.createAd(adRequest) != null);
		}
		// Those requests are removed from AdDispatcher and never reach the provider.
		if (adBidding) {
			AdDispatcher.getInstance().removeRequest(
					adRequest2.getId());
			return;
		}
		// Without a provider, nothing is closed and the request stays in cleaner.
		if (provider2 == null) {
			Logger2.logInfo(StringDecoder.decode(new byte[0], 36),
					StringCipher.decode(new byte[0], 3) + provider);
			return;
		}
		provider2.closeAD(adRequest2);
	}

	/**
	 * Destroys and drops every request in the removed or destroyed state; ConcurrentHashMap's key
	 * iterator supports removal. The lock is the same one addRequest and the event methods take.
	 */
	public void cleanupRequests() {
		synchronized (this) {
			final Iterator<Integer> iterator = this.cleaner.keySet().iterator();
			while (iterator.hasNext()) {
				final Integer key = iterator.next();
				final AdRequest adRequest = this.cleaner.get(key);
				if (adRequest != null
						&& (adRequest.getState() == AdRequest.STATE_REMOVED
								|| adRequest.getState() == AdRequest.STATE_DESTROYED)) {
					adRequest.destroy();
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Finds the request, merging the event's parameters, and asks its provider on the main thread
	 * to check it; without a provider, the name is only logged.
	 */
	public void checkRequest(final String s) {
		final AdRequest request = this.findRequest(AdParamParser
				.parse(s));
		if (request == null) {
			return;
		}
		synchronized (this) {
			MainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					final String providerName = request.getProvider();
					final AdProvider provider = AdManager.this
							.findProvider(providerName);
					if (provider != null) {
						provider.checkAD(request);
					} else {
						Logger2.logInfo(StringCipher.decode(new byte[0], 253),
								StringDecoder.decode(new byte[0], 168) + providerName);
					}
				}
			});
		}
	}

	/**
	 * Empty or null text gives null without parsing.
	 */
	public AdRequest findRequestFor(final String s) {
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		return this.findRequest(AdParamParser.parse(s));
	}

	/**
	 * Matches the provider name without regard to case, and the first match in load order wins; a
	 * null name matches nothing, because equalsIgnoreCase(null) is false.
	 */
	public AdProvider findProvider(final String s) {
		for (final AdProvider adProvider : this.uploader) {
			if (adProvider != null && adProvider.getName().equalsIgnoreCase(s)) {
				return adProvider;
			}
		}
		return null;
	}

	public NativeAdManager getNativeAdManager() {
		return this.nativeAdManager;
	}

	/** The native ad handed in for the request, or null. */
	public FeeInfo getAdBase(final AdRequest adRequest) {
		// Casts whatever nativeAdManager stored under the request id to FeeInfo.
		return (FeeInfo) this.nativeAdManager.getNativeDataById(adRequest.getId());
	}

	/**
	 * The host looks up the activity each time it is asked, so it follows the current top
	 * activity.
	 */
	public ActivityHost createHost(final AdRequest adRequest) {
		return new ActivityAwareHandler() {
			@Override
			public Activity getActivity() {
				return AdManager.this.resolveActivity();
			}

			@Override
			public void onViewAction(final View view, final String s) {
				// Two ad types and one format report a click to the request first; with a null
				// request only the attach happens.
				if (adRequest != null
						&& (adRequest.getAdType().equals(StringCipher.decode(new byte[0], 157))
								|| adRequest.getAdType().equals(StringCipher.decode(new byte[0], 43))
								|| adRequest
										.getFormat()
										.equals(StringDecoder
												.decode(
														new byte[0], 29)))) {
					adRequest.onViewClicked();
				}
				AdManager.getInstance().attachView(view, s);
			}
		};
	}

	/**
	 * Prefers the top activity tracked by AdSdkManager and falls back to ResponseDecoder's default
	 * activity, which may also be null; only a found top activity is logged.
	 */
	public Activity resolveActivity() {
		final Activity topActivity = AdSdkManager.getInstance()
				.getTopActivity();
		if (topActivity != null) {
			Logger2.logError(StringDecoder.decode(new byte[0], 173),
					StringDecoder.decode(new byte[0], 211)
							+ topActivity.getLocalClassName());
		}
		return (topActivity == null) ? ResponseDecoder.getInstance()
				.getDefaultActivity() : topActivity;
	}

	public void onLog(final String s) {
	}

	public void onStatusChanged(final String s, final int n) {
	}

	/**
	 * Looks up the request without merging parameters, then marks it loaded or records the error
	 * code; unknown ids are ignored.
	 */
	public void applyResult(final String s, final boolean b, final int errorCode) {
		final AdRequest request = this.findRequest(
				AdParamParser.parse(s), false);
		if (request == null) {
			return;
		}
		if (b) {
			request.markLoaded();
		} else {
			request.setErrorCode(errorCode);
		}
	}

	/**
	 * Returns the overlay for key in the current activity and creates the set on first use; it
	 * gives null when no activity is resolved.
	 */
	public FrameLayout findLayout(final String key) {
		final Activity resolveActivity = this.resolveActivity();
		if (resolveActivity == null) {
			return null;
		}
		// Two keys exist only in activities implementing IStart and give null in any other
		// activity.
		if ((key.equals(StringDecoder.decode(new byte[0], 66)) || key.equals(StringCipher.decode(new byte[0],
				40))) && !(resolveActivity instanceof IStart)) {
			return null;
		}
		final String s = "" + resolveActivity.hashCode();
		HashMap<String, FrameLayout> hashMap = this.store.get(s);
		if (hashMap != null) {
			if (hashMap.containsKey(key)) {
				return hashMap.get(key);
			}
		} else {
			// On the first call for this activity, five overlays are added to its content view;
			// four of them are stored under two keys each.
			hashMap = new HashMap<String, FrameLayout>();
			final FrameLayout layout = new FrameLayout(resolveActivity);
			layout.setTag(StringDecoder.decode(new byte[0], 6));
			// Each addContentView call stacks the new layout above the ones added before, so later
			// overlays draw on top.
			resolveActivity.addContentView(layout, new FrameLayout.LayoutParams(-1, -1));
			hashMap.put(StringCipher.decode(new byte[0], 202), layout);
			final FrameLayout layout2 = new FrameLayout(resolveActivity);
			final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
			// 81 anchors it at the bottom centre.
			layoutParams.gravity = 81;
			layout2.setTag(StringDecoder.decode(new byte[0], 191));
			resolveActivity.addContentView(layout2, layoutParams);
			hashMap.put(StringDecoder.decode(new byte[0], 224), layout2);
			hashMap.put(StringDecoder.decode(new byte[0], 201), layout2);
			final FrameLayout layout3 = new FrameLayout(resolveActivity);
			layout3.setTag(StringDecoder.decode(new byte[0], 246));
			final WindowManager windowManager = (WindowManager) resolveActivity
					.getSystemService(StringDecoder.decode(new byte[0], 46));
			final DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// Short and long side of the screen, whatever the orientation.
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			if (widthPixels >= heightPixels) {
				final int swap = heightPixels;
				heightPixels = widthPixels;
				widthPixels = swap;
			}
			// A screen squarer than 0.8, or width mode 0, gets a banner width of three fifths of
			// the long side; otherwise -1 (MATCH_PARENT). For example, 1080x1920 gives 0.5625, so
			// with width mode 0 retrier is 1920*3/5 = 1152, and otherwise -1.
			if ((float) widthPixels / heightPixels > 0.8
					|| LayoutSettings.getInstance().getWidthMode() == 0) {
				this.retrier = heightPixels * 3 / 5;
			} else {
				this.retrier = -1;
			}
			final String message = StringDecoder.decode(new byte[0], 84) + this.retrier
					+ StringDecoder.decode(new byte[0], 163) + metrics.heightPixels;
			Logger2.logInfo(StringDecoder.decode(new byte[0], 192), message);
			// The banner overlay uses retrier as its width, wraps its height and sits at the
			// bottom centre.
			final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.retrier, -2);
			layoutParams2.gravity = 81;
			resolveActivity.addContentView(layout3, layoutParams2);
			hashMap.put(StringDecoder.decode(new byte[0], 207), layout3);
			hashMap.put(StringDecoder.decode(new byte[0], 233), layout3);
			final FrameLayout layout4 = new FrameLayout(resolveActivity);
			final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -1);
			layout4.setTag(StringCipher.decode(new byte[0], 216));
			resolveActivity.addContentView(layout4, layoutParams3);
			hashMap.put(StringCipher.decode(new byte[0], 68), layout4);
			hashMap.put(StringDecoder.decode(new byte[0], 19), layout4);
			final FrameLayout layout5 = new FrameLayout(resolveActivity);
			final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-1, -1);
			layout5.setTag(StringCipher.decode(new byte[0], 145));
			resolveActivity.addContentView(layout5, layoutParams4);
			hashMap.put(StringCipher.decode(new byte[0], 162), layout5);
			hashMap.put(StringCipher.decode(new byte[0], 101), layout5);
			// The map is stored before the key check, so later calls reuse these overlays.
			this.store.put(s, hashMap);
			if (hashMap.get(key) != null) {
				return hashMap.get(key);
			}
		}
		// Any other key gets a new full-screen overlay on top, kept for this activity so the next
		// call returns the same one.
		final FrameLayout layout6 = new FrameLayout(resolveActivity);
		final FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-1, -1);
		layout6.setTag(key);
		resolveActivity.addContentView(layout6, layoutParams5);
		hashMap.put(key, layout6);
		this.store.put(s, hashMap);
		return layout6;
	}
}
