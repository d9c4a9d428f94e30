/*
 * Shows a full-width, centered consent screen whose text carries clickable links to pages opened
 * through ConfigManager, and records the user's choice in the shared DialogSession before
 * finishing. onCreate fills the layout, tags the close, negative and positive buttons 1, 3 and 2,
 * and sends their clicks to onClick, which branches on that tag and on the value from
 * getAgreementFlag. For some values, closing or declining first opens a second confirmation dialog
 * from createMyDialog and hides the main view until a button in that dialog is pressed. Accepting
 * marks the session accepted, notifies any listener and finishes, while the back key is consumed.
 */
package com.ixbeza;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.device.util.DeviceUtils;
import app.sdk.core.util.log.Logger2;
import app.config.PromoConfig;
import app.config.remote.ConfigManager;
import ad.sdk.bridge.Reporter;
import app.dialog.DialogSession;
import app.dialog.popup.PopupDialog;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import base.ui.activity.ResponseDecoder;

public class AgreementDialogActivity extends ResponseDecoder implements View.OnClickListener {
    private Button closeBtn; //关闭按钮
    private Button nagativeBtn; //声明按钮
    private Button positiveBtn; //同意按钮

    /**
     * Hidden while the confirmation dialog is showing; the dialog's return paths make it visible
     * again.
     */
    private View rootView = null;

    /**
     * Set from PromoConfig.loadAd in onCreate; values 1 to 3 pick the tips image, and the value is
     * passed to getPromoLink when that image is tapped.
     */
    public int flag = 0;  //年龄标识

    /**
     * Read from the launching intent (default 0) and passed to every ConfigManager page call; the
     * link spans read it when clicked, not when they are built.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder2.decode(new byte[]{}, 48);

    private ImageView ageAppropriateTips;
    /**
     * Kept in a field so the anonymous listeners can cancel it; each call to showCancelDialog
     * replaces it.
     */
    private Dialog cancelDialog;

    /**
     * Decline path: marks the session closed and calls notifyClosed, unlike the accept path, which
     * uses markAccepted and notifyDismissed.
     */
    private void closeDialog() {
        DialogSession.getSession(this).markClosed();
        if (DialogSession.getSession(this).listener != null) {
            DialogSession.getSession(this).listener.notifyClosed();
        }
        finish();
    }

    /**
     * The msg text goes on the d0y button with leftClickListener and btnLeft on the ytq button
     * with rightClickListener; a null listener leaves that view without a handler.
     */
    private Dialog createMyDialog(Context context, String title, String msg, String btnLeft
            , View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, View.OnClickListener onClickListener) {

        PopupDialog iClickDialog = new PopupDialog(context, 330.0F, -2.0F, R.layout.r1y, R.style.u6a);
        iClickDialog.setContentView(R.layout.r1y);
        TextView tvOpt1 = iClickDialog.findViewById(R.id.p7s);
        Button nagBtn = iClickDialog.findViewById(R.id.d0y);
        Button posBtn = iClickDialog.findViewById(R.id.ytq);
        AppCompatImageView ageImageView = iClickDialog.findViewById(R.id.sf1);
        // ClickableSpan clicks only reach the spans when the TextView uses LinkMovementMethod, so
        // this must stay with the spannable text.
        tvOpt1.setMovementMethod(LinkMovementMethod.getInstance());
        tvOpt1.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        nagBtn.setText(msg);
        posBtn.setText(btnLeft);
        if (leftClickListener != null) {
            nagBtn.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            posBtn.setOnClickListener(rightClickListener);
        }
        if (onClickListener != null) {
            ageImageView.setOnClickListener(onClickListener);
        }

        return iClickDialog;
    }

    /**
     * Type 1 gives the short text used in the popup and any other type the text for the main
     * screen; which string resource is used depends on whether the promo text is empty. The
     * offsets are fixed character positions in those strings, so editing the resources means
     * updating them, and SpannableStringBuilder throws IndexOutOfBoundsException when a span end
     * passes the text length. Example: type 1 links cover 2 to 6, 7 to 11 and 12 to 18; type 0
     * covers 7 to 13, 14 to 20 and 21 to 29.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String ageAppropriate = PromoConfig.getInstance().getPromoText();
        String item2ndCopy = TextUtils.isEmpty(ageAppropriate) ? getResources().getString(R.string.zag) : getResources().getString(R.string.t2s);
        int startIndex2nd = 14, agreementLength = 6, privacyLength = 6;
        int age_appropriate_start = 21, age_appropriate_length = 8;
        int startIndex1st;
        // In the popup text the first link begins at 2 and each link is shorter, 4 and 6
        // characters instead of 6 and 8.
        if (type == 1) {
            item2ndCopy = TextUtils.isEmpty(ageAppropriate) ? getResources().getString(R.string.pk6) : getResources().getString(R.string.xi0);
            startIndex1st = 2;
            startIndex2nd = 7;
            agreementLength = 4;
            privacyLength = 4;
            age_appropriate_start = 12;
            age_appropriate_length = 6;
        } else {
            startIndex1st = 7;
        }

        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(item2ndCopy);
        // 设置部分文字点击事件
        if (TextUtils.isEmpty(ageAppropriate)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 119))), startIndex1st, startIndex1st + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 239))), startIndex2nd, startIndex2nd + agreementLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 88))), startIndex1st, startIndex1st + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 213))), startIndex2nd, startIndex2nd + agreementLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 73))), age_appropriate_start, age_appropriate_start + age_appropriate_length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first range, sized by privacyLength, opens the secondary page; underline is removed
        // so only the color marks the link.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 254)));
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View widget) {
                Reporter.reportName(StringDecoder2.decode(new byte[]{}, 102));
                ConfigManager.getInstance().openSecondaryPage(AgreementDialogActivity.this, companyIndex);
            }
        }, startIndex1st, startIndex1st + privacyLength, 0);
        // The second range, sized by agreementLength, opens the main page through ConfigManager.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 79)));
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View widget) {
                ConfigManager.getInstance().openPage(AgreementDialogActivity.this, companyIndex);

                Reporter.reportName(StringDecoder.decode(new byte[]{}, 64));
            }
        }, startIndex2nd, agreementLength + startIndex2nd, 0);
        // The third link is added only with non-empty promo text; without it the chosen string has
        // no third range to cover.
        if (!TextUtils.isEmpty(ageAppropriate)) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 51)));
                    ds.setUnderlineText(false); //去除超链接的下划线
                }

                @Override
                public void onClick(View widget) {
                    ConfigManager.getInstance().openAltPage(AgreementDialogActivity.this, companyIndex);

                    Reporter.reportName(StringDecoder.decode(new byte[]{}, 100));
                }
            }, age_appropriate_start, age_appropriate_length + age_appropriate_start, 0);
        }

        return ss;
    }

    /**
     * ConfigManager reports -1 when no version is set, and that is treated as 6. Example: -1
     * becomes 6, so the negative button is shown, both close and negative open the confirmation
     * dialog, and its ytq button then closes for good.
     */
    private int getAgreementFlag() {
        int ver = ConfigManager.getInstance().getVersion();
        return ver == -1 ? 6 : ver;
    }

    /**
     * The parameter is captured by the ytq listener, so that choice uses the value current when
     * the dialog was built.
     */
    private void showCancelDialog(int agreementFlag) {
        Reporter.reportName(StringDecoder2.decode(new byte[]{}, 5));
        cancelDialog = createMyDialog(this, "",
                getString(R.string.k0d), getString(R.string.vkr), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing d0y takes the accept path, the same steps as the positive button in
                // onClick.
                Reporter.reportName(StringDecoder2.decode(new byte[]{}, 234));
                cancelDialog.cancel();
                DialogSession.getSession(AgreementDialogActivity.this).markAccepted();
                if (DialogSession.getSession(AgreementDialogActivity.this).listener != null) {
                    DialogSession.getSession(AgreementDialogActivity.this).listener.notifyDismissed();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reporter.reportName(StringDecoder2.decode(new byte[]{}, 238));
                // For 3 and 6 a second refusal ends the screen; other values return the user to
                // the main view.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reporter.reportName(StringDecoder.decode(new byte[]{}, 96));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // With cancel-on-back and cancel-on-outside-touch disabled, only the dialog's views can
        // dismiss it.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE, not GONE, so the main view keeps its size under the popup.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Buttons are told apart by the Integer tags set in onCreate; the cast unboxes that tag, and a
     * tag without a case is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int type = (int) v.getTag();

            switch (type) {
                case 1:
                    Reporter.reportName(StringDecoder.decode(new byte[]{}, 82));
                    int agreementFlag = getAgreementFlag();

                    // The close button asks for confirmation for values 2, 3, 5 and 6; values 1
                    // and 4 close at once.
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();

                    }
                    break;
                case 2:
                    Reporter.reportName(StringDecoder2.decode(new byte[]{}, 159));
                    //同意
                    DialogSession.getSession(this).markAccepted();
                    if (DialogSession.getSession(this).listener != null) {
                        DialogSession.getSession(this).listener.notifyDismissed();
                    }
                    finish();
                    break;
                case 3:
                    Reporter.reportName(StringDecoder2.decode(new byte[]{}, 65));
                    agreementFlag = getAgreementFlag();
                    // The negative button asks for confirmation only for 5 and 6, a narrower set
                    // than the close button.
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            // Only the untagged tips image reaches here; its link comes from flag, and an empty
            // link does nothing.
            if (v.getId() == R.id.mfo) {
                String target = PromoConfig.getInstance().getPromoLink(this, flag);
                if (!TextUtils.isEmpty(target)) {
                    PromoConfig.getInstance().openPromoLink(this, target);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back presses, so a choice must be made with the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int target = getApplicationInfo().targetSdkVersion;
        int platform = Build.VERSION.SDK_INT;

        // Android 8.0 can throw when a translucent activity targeting newer SDKs asks for a fixed
        // orientation, so on O and O_MR1 with target 28 or above the request is skipped and only
        // logged.
        if (target >= 28 && (platform >= Build.VERSION_CODES.O && platform < Build.VERSION_CODES.P)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 29));
        } else {
            setRequestedOrientation(PromoConfig.getInstance().getOrientation());
        }

        PromoConfig.getInstance().attach(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url);
        rootView = findViewById(R.id.rhf);
        // Full width, content height and centered give the window a dialog-like size over the
        // previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView noticeLayout = findViewById(R.id.xb5);
        TextView privacyLayout = findViewById(R.id.fj8);
        TextView permissionLayout = findViewById(R.id.ing);

        // All three notices start hidden; the tag loop shows each one whose substring appears, so
        // one tag can show several.
        noticeLayout.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
        permissionLayout.setVisibility(View.GONE);

        String[] tags = PromoConfig.getInstance().getTags();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < PromoConfig.getInstance().getTags().length; i++) {
                String tag = PromoConfig.getInstance().getTags()[i];

                if (tag.contains(StringDecoder.decode(new byte[]{}, 168))) {
                    privacyLayout.setVisibility(View.VISIBLE);
                    privacyLayout.setText(getResources().getString(R.string.qzb) + getResources().getString(R.string.e0s));
                }

                if (tag.contains(StringDecoder2.decode(new byte[]{}, 72))) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeLayout.setText(getResources().getString(R.string.wgv) + getResources().getString(R.string.hwy));
                }

                if (tag.contains(StringDecoder.decode(new byte[]{}, 254))) {
                    permissionLayout.setVisibility(View.VISIBLE);
                    permissionLayout.setText(getResources().getString(R.string.q9q) + getResources().getString(R.string.mwo));
                }
            }
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
            privacyLayout.setText(getResources().getString(R.string.qzb) + getResources().getString(R.string.e0s));

        }


        // Must be read before any link is clicked, since the spans pass this field to
        // ConfigManager.
        companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 248), 0);
        TextView textView = findViewById(R.id.krh);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.vet);
        // These tags are the switch cases in onClick: 1 close, 3 negative, 2 positive.
        closeBtn.setTag(1);

        nagativeBtn = findViewById(R.id.s1n);
        nagativeBtn.setTag(3);

        positiveBtn = findViewById(R.id.znn);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.mfo);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 77) + PromoConfig.getInstance().loadAd());
        flag = PromoConfig.getInstance().loadAd();
        // Values other than 1 to 3 hide the image; its listener is still set, but a GONE view gets
        // no clicks.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.hha));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jp_));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.u2g));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int agreementFlag = getAgreementFlag();
        // The negative button appears only for 4, 5 and 6; otherwise only close and positive stay.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        DeviceUtils.setImmersiveMode(this);
        Reporter.reportName(StringDecoder2.decode(new byte[]{}, 52));
    }

    /**
     * Returning false skips the base Activity handling, which can finish a window-styled activity
     * when touched outside its bounds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
