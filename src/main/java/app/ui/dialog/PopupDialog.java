/*
 * Builds a full-screen popup from a layout resource found by name at runtime, and wires a close
 * icon, a confirm button and a bottom button to listeners that the caller supplies through the
 * setters. The constructor runs initView, which finds the child views and orders the two rows by a
 * stored integer mode. It then sizes the main panel, banner and close icon from the display
 * metrics and installs the layout into a transparent, undimmed window. The click handlers read the
 * listener fields when a click happens, so the setters can be called at any time after
 * construction.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.common.codec.BaseSdk;
import app.common.codec.StringDecoder2;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsHelper;
import app.ad.util2.DeviceInfo;

public
class PopupDialog extends Dialog {
  public View.OnClickListener confirmListener;
  public View.OnClickListener bottomListener;
  public View.OnClickListener closeListener;
  public LinearLayout bottomLayout;
  public LinearLayout mainLayout;
  public LinearLayout topLayout;
  public ImageView bannerImage;
  public ImageView closeIcon;
  /**
   * These ids are kept because the RelativeLayout BELOW rules in initView refer to the rows by id;
   * getIdentifier gives 0 when a name is not found.
   */
  public int bottomLayoutId;
  public int topLayoutId;
  public View confirmButton;
  public View bottomButton;
  /**
   * Row order read from preferences in initView: 0 puts the bottom row below the top row, 1 does
   * the reverse, and any other value keeps the order from the layout file.
   */
  public int layoutMode;

  public PopupDialog(Context context) {
    super(context);
    confirmListener = null;
    bottomListener = null;
    closeListener = null;
    // initView must run here because the setters below dereference confirmButton and bottomButton,
    // and only initView assigns them.
    initView(context);
  }

  /**
   * Toggles the button as well as storing the listener: a null listener hides the button with GONE
   * so it takes no space, and a non-null one shows it again. This relies on initView having found
   * confirmButton.
   */
  public void setConfirmListener(View.OnClickListener listener) {
    int visility = View.VISIBLE;
    if (listener == null) {
      visility = View.GONE;
    }
    this.confirmButton.setVisibility(visility);
    this.confirmListener = listener;
  }

  /**
   * Same contract as setConfirmListener, applied to the bottom button.
   */
  public void setBottomListener(View.OnClickListener listener) {
    int visility = View.VISIBLE;
    if (listener == null) {
      visility = View.GONE;
    }
    this.bottomButton.setVisibility(visility);
    this.bottomListener = listener;
  }

  /**
   * Only stores the listener; the close icon stays visible and still dismisses the dialog when
   * this is null.
   */
  public void setCloseListener(View.OnClickListener listener) {
    this.closeListener = listener;
  }

  /**
   * Does nothing when the layout resource id resolves to 0, which leaves every view field null.
   */
  public void initView(Context context) {
    int rid = context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 119),
        BaseSdk.decode(new byte[]{}, 99),
        context.getPackageName());
    // Defaults to 0 when nothing is stored, which selects the arrangement with the top row first.
    layoutMode = PrefsHelper.getInt(BaseSdk.decode(new byte[]{}, 92),
        BaseSdk.decode(new byte[]{}, 114),
        0);
    if (rid != 0) {
      RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(rid, null);
      int mainLayoutId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 235),
          StringDecoder2.decode(new byte[]{}, 88),
          context.getPackageName());
      int bannerImageId = context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 175),
          StringDecoder2.decode(new byte[]{}, 143),
          context.getPackageName());
      mainLayout = (LinearLayout) layout.findViewById(mainLayoutId);
      bannerImage = (ImageView) layout.findViewById(bannerImageId);
      confirmButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 253),
          StringDecoder2.decode(new byte[]{}, 179),
          context.getPackageName()));
      bottomButton = layout.findViewById(context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 6),
          StringDecoder2.decode(new byte[]{}, 167),
          context.getPackageName()));
      closeIcon = (ImageView) layout.findViewById(context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 55),
          StringDecoder2.decode(new byte[]{}, 188),
          context.getPackageName()));
      topLayoutId = getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 235),
          StringDecoder2.decode(new byte[]{}, 196),
          getContext().getPackageName());
      bottomLayoutId = getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 132),
          BaseSdk.decode(new byte[]{}, 153),
          getContext().getPackageName());
      topLayout = (LinearLayout) layout.findViewById(topLayoutId);
      bottomLayout = (LinearLayout) layout.findViewById(bottomLayoutId);
      // The stored mode decides which of the two rows is placed below the other
      if (layoutMode == 0) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each branch replaces the moved row's layout params outright, so any rules that row had
        // in XML are dropped; the row keeps full width and content height, with a 20dp gap.
        params.addRule(RelativeLayout.BELOW, topLayoutId);
        params.topMargin = DeviceInfo.dpToPx(context, 20);
        bottomLayout.setLayoutParams(params);
      } else if (layoutMode == 1) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, bottomLayoutId);
        params.topMargin = DeviceInfo.dpToPx(context, 20);
        topLayout.setLayoutParams(params);
      }
      closeIcon.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Starts a 300 ms fade from transparent to opaque, then calls the caller's listener
          // before dismissing, so the listener runs while the dialog is still showing.
          ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0F, 1.0F}).setDuration(300).start();
          if (closeListener != null) {
            closeListener.onClick(v);
          }
          dismiss();
        }
      });
      // Confirm and bottom clicks do not dismiss; closing is left to the caller's listener or to
      // the close icon.
      confirmButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (confirmListener != null) {
            confirmListener.onClick(v);
          }
        }
      });
      bottomButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (bottomListener != null) {
            bottomListener.onClick(v);
          }
        }
      });
      DisplayMetrics dm = new DisplayMetrics();
      // Reads the display size in pixels, so orientation is inferred from which side is longer.
      getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
      int winWidth = dm.widthPixels;
      int height = dm.heightPixels;
      int bannerHeight = DeviceInfo.dpToPx(context, 60);
      int dialogHeight = DeviceInfo.dpToPx(context, 340);
      String winInfo = BaseSdk.decode(new byte[]{}, 245) + dialogHeight + StringDecoder2.decode(new byte[]{}, 159) + winWidth + StringDecoder2.decode(new byte[]{}, 74) + height;
      Logger2.log(StringDecoder2.decode(new byte[]{}, 221), winInfo);
      // Landscape: size the dialog from the screen height
      if (winWidth > height) {
        // In landscape the panel size is capped at the smaller of 340dp and the screen height. At
        // density 2 on a 1920x1080 screen, dialogHeight is 680, height stays 680 and bannerHeight
        // is 120, so the panel is 560 px wide and 540 px high, and the banner is 680 - 280 = 400
        // px wide.
        height = dialogHeight > height ? height : dialogHeight;
        RelativeLayout.LayoutParams mainlayout_params = new RelativeLayout.LayoutParams(height - bannerHeight, height - bannerHeight - DeviceInfo.dpToPx(context, 10));
        mainlayout_params.bottomMargin = -1 * bannerHeight;
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, combined here with a bottom margin of minus
        // one banner height.
        mainlayout_params.addRule(13);
        mainLayout.setLayoutParams(mainlayout_params);
        winInfo = BaseSdk.decode(new byte[]{}, 249) + height;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 64), winInfo);
        winInfo = StringDecoder2.decode(new byte[]{}, 42) + bannerHeight;
        Logger2.log(BaseSdk.decode(new byte[]{}, 152), winInfo);
        int bannerWidthAdd = DeviceInfo.dpToPx(context, 70);
        RelativeLayout.LayoutParams banner_params = new RelativeLayout.LayoutParams(height - 2 * bannerWidthAdd, bannerHeight);
        banner_params.bottomMargin = DeviceInfo.dpToPx(context, -34);
        banner_params.topMargin = DeviceInfo.dpToPx(context, 10);
        // Rule 2 (ABOVE) puts the banner above the main panel and rule 14 centers it horizontally;
        // the -34dp bottom margin pulls it down over the panel's top edge.
        banner_params.addRule(2, mainLayoutId);
        banner_params.addRule(14);
        bannerImage.setLayoutParams(banner_params);
        int closeSize = DeviceInfo.dpToPx(context, 40);
        RelativeLayout.LayoutParams close_params = new RelativeLayout.LayoutParams(closeSize, closeSize);
        // Rule 1 (RIGHT_OF) places the 40dp close icon beside the banner with 10dp spacing; the
        // icon is repositioned only in landscape.
        close_params.addRule(1, bannerImageId);
        close_params.leftMargin = DeviceInfo.dpToPx(context, 10);
        close_params.topMargin = DeviceInfo.dpToPx(context, 18);
        closeIcon.setLayoutParams(close_params);
      } else {
        // In portrait the panel spans the width less 30dp on each side, at a fixed 340dp height.
        // On a 1080 px wide screen at density 2 that makes it 960 px by 680 px; the banner is
        // inset 70dp on each side and overlaps the panel by 22dp.
        int leftMargin = DeviceInfo.dpToPx(context, 30);
        RelativeLayout.LayoutParams mainlayout_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        mainlayout_params.rightMargin = leftMargin;
        mainlayout_params.leftMargin = leftMargin;
        mainlayout_params.addRule(13);
        mainLayout.setLayoutParams(mainlayout_params);
        int bannerWidthAdd = DeviceInfo.dpToPx(context, 70);
        RelativeLayout.LayoutParams banner_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        banner_params.rightMargin = bannerWidthAdd;
        banner_params.leftMargin = bannerWidthAdd;
        banner_params.bottomMargin = DeviceInfo.dpToPx(context, -22);
        banner_params.addRule(2, mainLayoutId);
        banner_params.addRule(14);
        bannerImage.setLayoutParams(banner_params);
      }
      // Must come before setContentView, because Android rejects window features requested after
      // content has been added.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(layout, new FrameLayout.LayoutParams(-1, -1));
      Window window = getWindow();
      if (window != null) {
        // Flag 2 is FLAG_DIM_BEHIND. Clearing it, together with a zero dim amount, leaves whatever
        // is behind the dialog undimmed. The transparent background and zero decor padding let the
        // layout fill the whole window.
        window.clearFlags(2);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(-1, -1);
        window.setDimAmount(0.0F);
      }
    }
  }
}
