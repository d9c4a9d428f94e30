// Stand-in for the landing-page SDK's listener for apps launched from a landing page (the project
// only keeps a list of them).
package com.miui.zeus.landingpage.sdk;

public interface OnAppLaunchListener {
}
