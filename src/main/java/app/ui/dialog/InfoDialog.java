/*
 * Builds a full-window dialog from layout resources looked up by name at runtime, and setup picks
 * one of two paths. When the first layout resolves, it arranges two panels, an icon, a close
 * button and a content panel with RelativeLayout rules that depend on a stored layout mode and on
 * whether the screen is wider than tall. Otherwise it inflates a second layout into a centered,
 * wrap-content window. In both paths the constructor's percent and name arguments fill text views,
 * and the side buttons forward clicks to listeners stored later by setLeftListener and
 * setRightListener. setProgress and setTitle write only to views that the second path looks up.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.codec.BaseSdk;
import app.codec.StringDecoder2;
import app.device.util.PrefsHelper;
import app.sdk.core.util.log.Logger2;
import app.ad.util2.DeviceInfo;

import java.text.DecimalFormat;

public class InfoDialog extends Dialog {
    /**
     * These two are assigned only in the fallback branch of setup, so in the first branch they
     * stay null and setProgress and setTitle leave the screen unchanged.
     */
    public TextView progressText, titleText;
    public ImageView progressIcon;
    /**
     * Assigned in either branch of setup; the listener setters call setVisibility on them
     * directly, so the inflated layout has to contain both buttons before those setters are used.
     */
    public View leftButton, rightButton;

    /**
     * Read by the click handlers installed in setup at the moment of each click, so a listener set
     * or replaced after construction still takes effect.
     */
    public View.OnClickListener leftListener = null, rightListener = null;

    public LinearLayout topPanel, bottomPanel, contentPanel;
    /**
     * The two panel ids are kept as fields because the RelativeLayout BELOW rules refer to views
     * by id, not by reference.
     */
    public int layoutMode, topPanelId, bottomPanelId;
    public ImageView iconView, closeButton;
    public TextView percentText;
    public TextView titleView;

    /**
     * super(context) must run first so that getContext() and getWindow() are usable inside setup.
     */
    public InfoDialog(Context context, int percent, String packageName) {
        super(context);

        setup(context, percent, packageName);
    }

    /**
     * A null listener hides the button with GONE, which also removes its space from the layout; a
     * non-null one shows it again.
     */
    public void setLeftListener(View.OnClickListener p1) {
        int visibility = p1 == null ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);
        leftListener = p1;
    }

    public void setRightListener(View.OnClickListener p1) {
        int visibility = p1 == null ? View.GONE : View.VISIBLE;
        rightButton.setVisibility(visibility);
        rightListener = p1;
    }

    /**
     * p1 is a fraction; for example 0.375 becomes (int) 37.5 = 37, so the value is truncated, not
     * rounded. Values of zero or below leave the views as they are, and nothing here hides them
     * again once shown.
     */
    public void setProgress(float p1) {
        // the main layout has no progress views
        if (p1 > 0 && progressText != null) {
            progressText.setText(StringDecoder2.decode(new byte[]{}, 112) + (int) (p1 * 100) + BaseSdk.decode(new byte[]{}, 123));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name exists, so the layoutId > 0
     * test below chooses between the arranged layout and the fallback layout.
     */
    public void setup(final Context context, int percent, String packageName) {
        final int layoutId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 162), getContext().getPackageName());
        // Values other than 0 and 1 leave both panels with the params from their XML, because
        // neither branch of the mode test below runs.
        layoutMode = PrefsHelper.getInt(BaseSdk.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 233), 0);

        Logger2.log(BaseSdk.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 210) + layoutMode + StringDecoder2.decode(new byte[]{}, 158) + percent);

        if (layoutId > 0) {
            // Inflating with a null root drops the root's XML layout params; setContentView
            // further down supplies MATCH_PARENT params instead. The cast requires the layout root
            // to be a RelativeLayout.
            RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

            int contentPanelId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 218), getContext().getPackageName());
            int logoViewId = getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 43), getContext().getPackageName());

            contentPanel = (LinearLayout) rootLayout.findViewById(contentPanelId);
            iconView = (ImageView) rootLayout.findViewById(logoViewId);
            titleView = (TextView) rootLayout.findViewById(getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 102), getContext().getPackageName()));
            percentText = (TextView) rootLayout.findViewById(getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 71), getContext().getPackageName()));

            leftButton = rootLayout.findViewById(getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 144), BaseSdk.decode(new byte[]{}, 96), getContext().getPackageName()));
            rightButton = rootLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 85), getContext().getPackageName()));
            closeButton = (ImageView) rootLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 235), BaseSdk.decode(new byte[]{}, 114), getContext().getPackageName()));

            topPanelId = getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 174), BaseSdk.decode(new byte[]{}, 24), getContext().getPackageName());
            bottomPanelId = getContext().getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 242), BaseSdk.decode(new byte[]{}, 107), getContext().getPackageName());
            topPanel = (LinearLayout) rootLayout.findViewById(topPanelId);
            bottomPanel = (LinearLayout) rootLayout.findViewById(bottomPanelId);

            // The layout mode decides which of the two panels is placed below the other
            if (layoutMode == 0) {
                // Mode 0 stacks bottomPanel under topPanel with a 10dp gap; the new params replace
                // any rules the panel had in XML.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, topPanelId);
                layoutParams.topMargin = DeviceInfo.dpToPx(context, 10.0f);
                bottomPanel.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                // Mode 1 reverses the order, putting topPanel under bottomPanel with the same 10dp
                // gap.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, bottomPanelId);
                layoutParams.topMargin = DeviceInfo.dpToPx(context, 10.0f);
                topPanel.setLayoutParams(layoutParams);
            }

            // Dividing by 100.0 instead of 100 keeps the fraction, so 85 becomes 0.85 rather than
            // 0 before the decimal pattern formats it. A percent of zero or below keeps the text
            // from the layout.
            if (percent > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 180));
                if (percentText != null) {
                    String p = decimalFormat.format(percent / 100.0) + BaseSdk.decode(new byte[]{}, 211);
                    percentText.setText(p);
                }
            }

            if (packageName.length() > 0) {
                if (titleView != null) {
                    titleView.setText(packageName);
                    // A TextView marquee animates only while the view holds focus, so focus is
                    // requested here, and the click handler requests it again after focus has
                    // moved elsewhere; a repeat limit of -1 repeats without end.
                    titleView.setHorizontallyScrolling(true);
                    titleView.setMarqueeRepeatLimit(-1);
                    titleView.setClickable(true);
                    titleView.setFocusableInTouchMode(true);
                    titleView.requestFocus();
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            titleView.setClickable(true);
                            titleView.setFocusableInTouchMode(true);
                            titleView.requestFocus();
                        }
                    });
                }
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    InfoDialog.this.dismiss();
                }
            });

            // The wrapper stays in place for the dialog's lifetime and checks the field on every
            // click, so a null listener makes the click do nothing.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (leftListener != null) {
                        leftListener.onClick(p1);
                    }
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (rightListener != null) {
                        rightListener.onClick(p1);
                    }
                }
            });

            // Screen size in pixels of the default display; all dp values below are turned into
            // pixels by DeviceInfo.dpToPx so they can be compared with these.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            int logoHeight = DeviceInfo.dpToPx(getContext(), 60.0f);
            int contentPanelHeight = DeviceInfo.dpToPx(getContext(), 350.0f);

            String sizeMessage = StringDecoder2.decode(new byte[]{}, 113) + contentPanelHeight + BaseSdk.decode(new byte[]{}, 205) + width + StringDecoder2.decode(new byte[]{}, 20) + height;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 190), sizeMessage);

            // A square screen, where width equals height, falls to the else branch and gets the
            // portrait arrangement.
            if (width > height) {
                // Landscape: the panel height is capped by the screen height
                if (contentPanelHeight <= height) {
                    height = contentPanelHeight;
                }
                // Worked example at a density of 2: the panel height is 700px and the logo is
                // 120px. On a 1920x1080 screen height stays 700, so the panel is 580px wide and
                // 580 - 20 = 560px tall.
                int contentPanelNewHeight = height - logoHeight;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(contentPanelNewHeight, contentPanelNewHeight - DeviceInfo.dpToPx(getContext(), 10.0f));
                // The negative bottom margin of one logo height shifts the centered panel
                // downward, leaving room for the icon above it.
                layoutParams.bottomMargin = (logoHeight * -1);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentPanel.setLayoutParams(layoutParams);

                String heightMessage = StringDecoder2.decode(new byte[]{}, 98) + height;
                Logger2.log(BaseSdk.decode(new byte[]{}, 188), heightMessage);
                Logger2.log(BaseSdk.decode(new byte[]{}, 214), BaseSdk.decode(new byte[]{}, 163) + logoHeight);

                int margin = DeviceInfo.dpToPx(getContext(), 70.0f);
                // The icon width is the capped height minus 140dp; in the example above that is
                // 700 - 280 = 420px. The negative bottom margin makes the icon overlap the top
                // edge of the content panel by 34dp.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(height - (margin * 2), logoHeight);
                layoutParams2.bottomMargin = DeviceInfo.dpToPx(getContext(), -34.0f);
                layoutParams2.topMargin = DeviceInfo.dpToPx(getContext(), 10.0f);
                layoutParams2.addRule(RelativeLayout.ABOVE, contentPanelId);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(layoutParams2);

                // The close button is a 40dp square placed to the right of the icon. Only this
                // branch moves it; in portrait it keeps its XML position.
                int size = DeviceInfo.dpToPx(getContext(), 40.0f);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(size, size);
                layoutParams1.addRule(RelativeLayout.RIGHT_OF, logoViewId);
                layoutParams1.leftMargin = DeviceInfo.dpToPx(getContext(), 10.0f);
                layoutParams1.topMargin = DeviceInfo.dpToPx(getContext(), 18.0f);
                closeButton.setLayoutParams(layoutParams1);
            } else {
                // Portrait keeps the full 350dp panel height regardless of screen height, and the
                // width is the parent minus 30dp on each side.
                int margin = DeviceInfo.dpToPx(getContext(), 30.0f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentPanelHeight);
                layoutParams.rightMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentPanel.setLayoutParams(layoutParams);

                // The icon is inset 70dp on each side and overlaps the panel by 22dp, less than
                // the 34dp used in landscape.
                margin = DeviceInfo.dpToPx(getContext(), 70.0f);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, logoHeight);
                layoutParams2.rightMargin = margin;
                layoutParams2.leftMargin = margin;
                layoutParams2.bottomMargin = DeviceInfo.dpToPx(getContext(), -22.0f);
                layoutParams2.addRule(RelativeLayout.ABOVE, contentPanelId);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(layoutParams2);
            }

            // requestWindowFeature has to come before setContentView; Android throws if a window
            // feature is requested after content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Removing the dim, the decor padding and the window background, and stretching
                // the window to the full screen, leaves only the inflated views visible, so the
                // RelativeLayout rules above position them against the whole screen.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.f);
            }
        } else {
            // Fallback path, used when the first layout name does not resolve.
            String packageName2 = context.getPackageName();

            Window window = getWindow();
            // The window is centered and sized to wrap its content, unlike the full-window layout
            // of the first path.
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            int donwloadLayoutId = context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 201), BaseSdk.decode(new byte[]{}, 113), context.getPackageName());
            // Inflated with a null root, like the first layout, so the XML root params are not
            // applied.
            ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(donwloadLayoutId, null);

            TextView tipContent = (TextView) group.findViewById(R.id.i9a);
            tipContent.setText(BaseSdk.decode(new byte[]{}, 179));

            // After setContentView, Dialog.findViewById searches the content just set, which is
            // why the lookups below call this.findViewById instead of searching group.
            setContentView(group);

            int drawableId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 162), packageName2);
            // The window background is also resolved by name at runtime, here against the package
            // name read at the start of this branch.
            getWindow().setBackgroundDrawableResource(drawableId);

            // Same percent handling as the first path, but with its own pattern and suffix strings
            // and a view looked up after setContentView.
            if (percent > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(BaseSdk.decode(new byte[]{}, 49));
                TextView percent_tv = (TextView) findViewById(context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 159), context.getPackageName()));
                if (percent_tv != null) {
                    String p = decimalFormat.format(percent / 100.0) + BaseSdk.decode(new byte[]{}, 177);
                    percent_tv.setText(p);
                }
            }

            if (packageName.length() > 0) {
                // Unlike the first path, this name view gets no click handler to win focus back,
                // so its marquee stops once focus moves away.
                TextView soft_name_tv = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 67), context.getPackageName()));
                if (soft_name_tv != null) {
                    soft_name_tv.setHorizontallyScrolling(true);
                    soft_name_tv.setMarqueeRepeatLimit(-1);
                    soft_name_tv.setClickable(true);
                    soft_name_tv.setFocusableInTouchMode(true);
                    soft_name_tv.requestFocus();
                    soft_name_tv.setText(packageName);
                }
            }

            // These are the only assignments of progressText and progressIcon, so setProgress can
            // change the screen only in this path.
            progressText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 220), context.getPackageName()));
            progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 169), BaseSdk.decode(new byte[]{}, 161), context.getPackageName()));

            // This local variable shadows the closeButton field, which stays null in this path.
            ImageButton closeButton = (ImageButton) findViewById(context.getResources().getIdentifier(BaseSdk.decode(new byte[]{}, 171), BaseSdk.decode(new byte[]{}, 238), context.getPackageName()));
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        InfoDialog.this.dismiss();
                    }
                });
            }

            leftButton = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 224), BaseSdk.decode(new byte[]{}, 149), context.getPackageName()));
            if (leftButton != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        if (leftListener != null) {
                            leftListener.onClick(p1);
                        }
                    }
                });
            }
            // Both side buttons start hidden in this path, and only setLeftListener or
            // setRightListener with a non-null listener makes them visible.
            leftButton.setVisibility(View.GONE);

            rightButton = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 188), BaseSdk.decode(new byte[]{}, 1), context.getPackageName()));
            if (rightButton != null) {
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        if (rightListener != null) {
                            rightListener.onClick(p1);
                        }
                    }
                });
            }
            rightButton.setVisibility(View.GONE);

            // titleText is assigned only here, so setTitle has an effect only when the fallback
            // layout is in use.
            titleText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 149), BaseSdk.decode(new byte[]{}, 136), context.getPackageName()));
        }
    }

    /**
     * Replaces Dialog.setTitle. The text goes into titleText instead of the window title, and an
     * empty title is ignored, which keeps whatever text was set before.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }

}
