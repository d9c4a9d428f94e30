/*
 * Builds a native-ad layout from three views: an accent block, a title strip and a content frame
 * that holds the media or a bitmap. `initViews` creates the views and tags them with resource ids
 * for a view-helper builder. `layoutAd` then reads a JSON template and sizes this view to the
 * union of the three boxes, shifting each child so it keeps its template position. If the template
 * is missing a piece or fails to parse, positioning is skipped but the button row and
 * registrations still happen. The media methods add content into the same frame that `layoutAd`
 * sizes.
 */
package app.ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.ads.nativead2.NativeAdData2;
import app.ads.nativead2.NativeAdViewHelper;
import app.ads.nativead.AdConfig;
import app.sdk.core.util.log.Logger2;
import app.util.text.codec.decode.BaseSdk;
import app.util.text.codec.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerOverlayView extends AdConfig {
    /**
     * Holds the content, accent and title views; it is the only child of this view and wraps its
     * content.
     */
    public FrameLayout rootLayout;
    public View accentView;
    public FrameLayout contentFrame;
    public TextView titleView;
    public LinearLayout buttonRow;

    /**
     * Logs the ad data it is given; the parent constructor receives the same context and data.
     */
    public BannerOverlayView(Context context, NativeAdData2 nativeAdData2) {
        super(context, nativeAdData2);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 59 ) + nativeAdData2);
    }

    @Override
    public String getLabel() {
        // Returns a fixed decoded label.
        return StringDecoder2.decode(new byte[]{}, 24);
    }

    @Override
    public boolean layoutAd() {
        try {
            String json = TemplateStore.readJson(BaseSdk.decode(new byte[]{}, 17));
            JSONObject jsonObject = new JSONObject(json);
            Logger2.log(BaseSdk.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 119 ) + json);


            JSONObject rootObj = jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 148));
            JSONArray jsonArray = jsonObject.optJSONArray(BaseSdk.decode(new byte[]{}, 82));

            // The template needs a root object, which gives the content-frame box, and a non-empty
            // array whose first entry gives the accent box. Without both, control drops to the
            // fallback below.
            if (jsonArray != null && jsonArray.length() > 0 && rootObj != null) {

                JSONObject ramJson = jsonArray.optJSONObject(0);// 强调色块边距

                //标题背景色
                JSONObject optJSONObject = null;
                // The second array entry is optional. When it is absent, `optJSONObject` stays
                // null and the title box copies the accent box further down.
                if (jsonArray.length() > 1) {
                    optJSONObject = jsonArray.optJSONObject(1);
                    if (optJSONObject != null) {
                        String title_bg = optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 167));
                        // The color is applied only when the string is non-empty and contains the
                        // decoded marker.
                        if (!TextUtils.isEmpty(title_bg) && title_bg.contains(BaseSdk.decode(new byte[]{}, 201))) {
                            titleView.setBackgroundColor(Color.parseColor(title_bg));
                        }
                    }
                }

                //强调色块
                String fgcolor = ramJson.optString(BaseSdk.decode(new byte[]{}, 161));
                if (!TextUtils.isEmpty(fgcolor) && fgcolor.contains(StringDecoder2.decode(new byte[]{}, 30))) {
                    accentView.setBackgroundColor(Color.parseColor(fgcolor)); // 强调色块
                }

                //强调色块边距
                int fgX = ramJson.optInt(StringDecoder2.decode(new byte[]{}, 215));
                int fgY = ramJson.optInt(BaseSdk.decode(new byte[]{}, 117));
                int fgWidth = ramJson.optInt(BaseSdk.decode(new byte[]{}, 134));
                int fgHeight = ramJson.optInt(StringDecoder2.decode(new byte[]{}, 179));

                // Right and bottom edges are kept so the three boxes can be merged into one
                // bounding rectangle.
                int fgRight = fgX + fgWidth;
                int fgBottom = fgY + fgHeight;

                //标题边距，缺省时与强调色块相同
                int titX, titY, titWidth, titHeight;
                int titRight, titBottom;
                if (optJSONObject != null) {
                    titX = optJSONObject.optInt(BaseSdk.decode(new byte[]{}, 21));
                    titY = optJSONObject.optInt(BaseSdk.decode(new byte[]{}, 49));
                    titWidth = optJSONObject.optInt(BaseSdk.decode(new byte[]{}, 227));
                    titHeight = optJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 205));

                    titRight = titX + titWidth;
                    titBottom = titY + titHeight;
                } else {
                    titX = fgX;
                    titY = fgY;
                    titWidth = fgWidth;
                    titHeight = fgHeight;

                    titRight = fgRight;
                    titBottom = fgBottom;

                }
                // These coordinates share one frame of reference with the accent and title boxes,
                // so all three can be compared directly.
                int iX = rootObj.optInt(BaseSdk.decode(new byte[]{}, 68));
                int iY = rootObj.optInt(StringDecoder2.decode(new byte[]{}, 171));
                int iWidth = rootObj.optInt(BaseSdk.decode(new byte[]{}, 250));
                int iiHeight = rootObj.optInt(BaseSdk.decode(new byte[]{}, 240));

                int iRight = iX + iWidth;
                int iBottom = iY + iiHeight;

                // 2) 找出三者的「最小 left/top」和「最大 right/bottom」
                int minLeft = Math.min(Math.min(fgX, titX), iX);
                int minTop = Math.min(Math.min(fgY, titY), iY);
                int maxRight = Math.max(Math.max(fgRight, titRight), iRight);
                int maxBottom = Math.max(Math.max(fgBottom, titBottom), iBottom);

                // 3) 新的 FrameLayout 尺寸（宽/高），偏移 = 最小 left/top
                int newW = maxRight - minLeft;
                int newH = maxBottom - minTop;
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(newW, newH);
                rootParams.topMargin = minTop;
                rootParams.leftMargin = minLeft;
                // The bounding box's offset goes on this view's own margins. Each child then gets
                // the box minimum subtracted, so its on-screen spot matches the template.
                setLayoutParams(rootParams);

                FrameLayout.LayoutParams fgParams = new FrameLayout.LayoutParams(fgWidth, fgHeight);
                // In the example, the accent block lands at left 5, top 0 inside the box.
                fgParams.topMargin = fgY - minTop;
                fgParams.leftMargin = fgX - minLeft;
                accentView.setLayoutParams(fgParams);      // fgView 在 parent 坐标系中的位置 = (fgX - minLeft, fgY - minTop)

                FrameLayout.LayoutParams titParams = new FrameLayout.LayoutParams(titWidth, titHeight);
                // In the example, the title lands at left 5, top 40.
                titParams.topMargin = titY - minTop;
                titParams.leftMargin = titX - minLeft;
                titleView.setLayoutParams(titParams);

                FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(iWidth, iiHeight);
                // In the example, the content frame lands at left 0, top 20.
                frame.topMargin = iY - minTop;
                frame.leftMargin = iX - minLeft;
                contentFrame.setLayoutParams(frame);      // frame 同样用上面换算


                // The button row sits in the bottom-right corner of the content frame, on top of
                // any media added there. It is attached only here, so `layoutAd` should run once
                // per instance.
                FrameLayout.LayoutParams btnLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                contentFrame.addView(buttonRow, btnLP);
                setupBottomBar(buttonRow);

                // All three views are registered with the same notifier on both paths.
                notifier.add(accentView);
                notifier.add(contentFrame);
                notifier.add(titleView);
                return true;
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // This fallback repeats the button-row attachment and registration without any template
        // positioning.
        FrameLayout.LayoutParams btnLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentFrame.addView(buttonRow, btnLP);

        setupBottomBar(buttonRow);

        notifier.add(accentView);
        notifier.add(contentFrame);
        notifier.add(titleView);
        return true;

    }

    @Override
    public void addMediaView(View view) {
        // The media fills the content frame and is centered within it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(view, lp);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // `FIT_CENTER` scales the bitmap to fit inside the frame without cropping and keeps its
        // aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.lz2);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.CENTER;
        contentFrame.addView(imageView, lp);
    }

    @Override
    public void initViews() {
        // The views are created here and nowhere else, so later methods depend on this running
        // first.
        contentFrame = new FrameLayout(getContext());
        accentView = new View(getContext());
        titleView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());

        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // Adding the content frame first puts it lowest in drawing order, so the accent and title
        // are drawn above any media.
        rootLayout.addView(contentFrame);
        rootLayout.addView(accentView);
        rootLayout.addView(titleView);

        addView(rootLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));


        // These ids are the ones passed to the builder below. The title's id serves as the rating
        // id, the content frame's as the icon id and the button row's as the call-to-action id.
        contentFrame.setId(R.id.fj6);
        accentView.setId(R.id.w2b);
        titleView.setId(R.id.wd0);

        // Both start transparent, so they stay invisible unless the template supplies a color.
        accentView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);

        // The button row gets its id now, but it joins the hierarchy only later in `layoutAd`.
        buttonRow.setId(R.id.f7m);

        // The builder is rooted at the inner layout rather than this view. It is stored in the
        // inherited `retrier` field.
        NativeAdViewHelper.Builder ins = new NativeAdViewHelper.Builder(rootLayout);
        ins.setRatingId(R.id.wd0);
        ins.setIconId(R.id.fj6);
        ins.setCtaId(R.id.f7m);
        retrier = ins;
    }


}
