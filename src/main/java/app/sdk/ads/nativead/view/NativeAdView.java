/*
 * A native ad view that builds a media area, a bottom bar, a GIF border overlay and a close button
 * inside one root FrameLayout. It sizes and places itself from numbers read from the request's
 * config. initViews, run from the base constructor, creates the three containers with fixed ids,
 * attaches the root, and prepares a view binder keyed on the media and bar ids. layoutAd then adds
 * the children in drawing order, and addMediaView and showBitmap fill the media container.
 */
package app.sdk.ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.widget.aspect.AspectFrameLayout;

import app.ads.nativead2.FeeInfo;
import app.ads.nativead2.NativeAdViewHelper;
import app.sdk.ads.nativead.base.TemplateNativeAdView;
import app.ad.util2.DeviceInfo;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdView extends TemplateNativeAdView {
    public FrameLayout rootLayout;
    public AspectFrameLayout mediaView;
    public LinearLayout bottomBar;

    public NativeAdView(Context context, FeeInfo adData) {
        super(context, adData);
    }

    @Override
    public String getLabel() {
        return app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 21);
    }

    @Override
    public boolean layoutAd() {
        // Each value goes through Integer.parseInt, so a missing or non-numeric config entry
        // throws NumberFormatException out of layoutAd and therefore out of bindAd.
        int marginLeft = Integer.parseInt(queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 163)));
        int marginTop = Integer.parseInt(queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 116)));
        int width = Integer.parseInt(queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 206)));
        int height = Integer.parseInt(queue.getConfigValue(app.lib.core.text.codec.StringDecoder.decode(new byte[]{}, 126)));
        // Margin and close-button size are fixed in dp and converted to pixels for the current
        // device.
        int margin = DeviceInfo.dpToPx(getContext(), 2.0F);

        int closeSize = DeviceInfo.dpToPx(getContext(), 15.0F);

        // Media height uses integer arithmetic at six fifths of the width: a width of 300 gives
        // 360, and 301 gives 1806 / 5 = 361 after truncation.
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        mediaLayoutParams.gravity = Gravity.CENTER;
        mediaLayoutParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(mediaView, mediaLayoutParams);

        LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The bar is attached to the root before it is filled.
        rootLayout.addView(bottomBar, btnLayoutParams);
        setupBottomBar(bottomBar);

        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        ViewGroup.LayoutParams gifLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the media and bar and matching the parent, so the GIF is drawn over them as
        // a frame.
        rootLayout.addView(gifImageView, gifLayoutParams);

        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeLayoutParams.setMargins(margin, margin, margin, margin);
        // Added last, so the close button sits above every other child and gets touches first.
        rootLayout.addView(closeButton, closeLayoutParams);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing runs the full base teardown, including the listener callback and the
                // request refresh or preload.
                release();
            }
        });

        // The configured width and height apply to this view itself, offset by the configured left
        // and top margins.
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(width, height);
        adLayoutParams.topMargin = marginTop;
        adLayoutParams.leftMargin = marginLeft;
        setLayoutParams(adLayoutParams);

        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void addMediaView(View mediaView) {
        // Children are added without clearing, so repeated calls, or a call mixed with showBitmap,
        // stack views in the container with the latest on top.
        this.mediaView.addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showBitmap(Bitmap insertedBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(insertedBitmap);
        mediaView.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new AspectFrameLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        // These ids must match the ones given to the builder below, because it looks the views up
        // inside rootLayout.
        rootLayout.setId(R.id.w2b);
        mediaView.setId(R.id.fj6);
        bottomBar.setId(R.id.f7m);
        addView(rootLayout);
        // Registered so that release clears it along with the children.
        notifier.add(rootLayout);

        NativeAdViewHelper.Builder viewBinder = new NativeAdViewHelper.Builder(rootLayout);
        viewBinder.setMediaViewId(R.id.fj6);
        viewBinder.setBottomBarId(R.id.f7m);
        this.retrier = viewBinder;
    }
}
