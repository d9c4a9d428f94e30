/*
 * Runs each ad call from the mediation interfaces on the main thread through one shared Handler,
 * and returns to the caller before the call runs. postAtFrontOfQueue puts each task ahead of
 * messages already queued, so ad work runs before pending UI messages. Two calls posted back to
 * back can run in reverse order: a show posted right after its load may run first. The show
 * methods fall back to their no-argument forms when the activity is null, except showFullScreenAd,
 * which passes it through.
 */
package processor.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * Runs ad load and show calls at the front of the main thread's queue.
 */
public class MainThreadAdHelper
{
    /**
     * The handler is bound to the main looper, so tasks run on the UI thread whichever thread
     * calls these methods.
     */
    public static final Handler mainHandler = new Handler( Looper.getMainLooper() );
    public static void loadInterstitial(final BaseInterstitialAd ad)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                // Any exception from loadAd is thrown on the main thread when the task runs, not
                // in the caller of loadInterstitial.
                ad.loadAd();
            }
        } );
    }

    public static void loadBannerAd(final BaseBannerAd ad)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                ad.loadAD();
            }
        } );
    }

    public static void showInterstitial(final BaseInterstitialAd ad,final Activity activity)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                // A null activity makes the task call show() without arguments instead.
                if (activity != null)
                {
                    ad.show( activity );
                }
                else
                {
                    ad.show();
                }
            }
        } );
    }

    public static void showInterstitialPopup(final BaseInterstitialAd ad,final Activity activity)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                if(activity != null)
                {
                    ad.showAsPopupWindow(activity);
                }
                else
                {
                    ad.showAsPopupWindow();
                }
            }
        } );
    }

    public static void loadFullScreenAd(final BaseInterstitialAd ad)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                ad.loadFullScreenAD();
            }
        } );
    }

    public static void loadNativeAd(final BaseNativeUnifiedAd ad,final int count)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                // The count is captured at call time and passed to loadData unchanged.
                ad.loadData( count );
            }
        } );
    }

    public static void loadRewardAd(final BaseRewardAd ad)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                ad.loadAD();
            }
        } );
    }

    public static void showFullScreenAd(final BaseInterstitialAd ad, final Activity activity)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                // Unlike the other show methods, the activity is passed through here even when it
                // is null.
                ad.showFullScreenAD( activity );
            }
        } );
    }

    public static void showRewardAd(final BaseRewardAd ad,final Activity activity)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                if (activity != null)
                {
                    ad.showAD( activity );
                }
                else
                {
                    ad.showAD();
                }
            }
        } );
    }

    public static void fetchSplashAd(final BaseSplashAd ad)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                ad.fetchAdOnly();
            }
        } );
    }

    public static void showSplashAd(final BaseSplashAd ad, final ViewGroup container)
    {
        mainHandler.postAtFrontOfQueue( new Runnable()
        {
            @Override
            public void run()
            {
                // The container is touched only inside the main-thread task, where view changes
                // are allowed.
                ad.showAd( container );
            }
        } );
    }
}
