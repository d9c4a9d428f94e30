// Stand-in for the SDK's OAuth provider type; the init log listener only holds it.
package com.xiaomi.gamecenter.sdk;

public class MiOauthProvider {
}
