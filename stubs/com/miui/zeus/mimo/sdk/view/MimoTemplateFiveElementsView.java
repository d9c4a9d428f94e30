// Stand-in for the ad SDK's "five elements" row of an app ad: the app's name, developer and version,
// and links to its privacy policy and permission list, which it hands to its listener when tapped.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    /** Taps on the links: a for the privacy policy, b for the permission list. */
    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }

    private final TextView info;
    private final TextView privacy;
    private final TextView permission;
    private String privacyUrl;
    private String permissionUrl;
    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        info = addText(context, null);
        privacy = addText(context, "Privacy");
        permission = addText(context, "Permissions");
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }

    private TextView addText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(4, 0, 4, 0);
        addView(view);
        return view;
    }

    /** Fills the row; the links show when asked and present, and the texts get a shadow when asked. */
    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl,
            boolean showLinks, boolean shadow) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " | " : "").append(part);
            }
        }
        info.setText(text);
        privacy.setVisibility(showLinks && !TextUtils.isEmpty(privacyUrl) ? VISIBLE : GONE);
        permission.setVisibility(showLinks && !TextUtils.isEmpty(permissionUrl) ? VISIBLE : GONE);
        for (TextView view : new TextView[]{info, privacy, permission}) {
            view.setShadowLayer(shadow ? 2f : 0f, 1f, 1f, 0x80000000);
        }
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        privacy.setTextColor(color);
        permission.setTextColor(color);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
