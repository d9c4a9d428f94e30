// Stand-in for the ad SDK's web page screen (landing pages, privacy and permission pages): the
// landing-page SDK's screen under the ad SDK's name.
package com.miui.zeus.mimo.sdk.view;

public class WebViewActivity extends com.miui.zeus.landingpage.sdk.activity.WebViewActivity {
}
