/*
 * Tests SocialManager with Robolectric after the game activity's onCreate has run through
 * ActivityEventDispatcher. Before each test, reflection sets AdSdkManager's application field to
 * this test's Application and clears SocialManager's static instance, so every test gets a newly
 * built manager. Answers come back on the main looper as NativeBridge objects, which loadParams
 * reads into a map. Calls made without a callback are checked in the log under SocialManager.TAG
 * instead.
 */
package com.aa.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import ad.sdk.bridge.AdSdkManager;
import app.analytics.events.NativeBridge;
import app.sdk.core.runtime.hook.ActivityEventDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/** The social jobs through SocialManager, set up by the game activity's onCreate. */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    /**
     * answered tells an answer of null apart from no answer at all.
     */
    private final NativeBridge[] answer = new NativeBridge[1];
    private final boolean[] answered = new boolean[1];
    private SocialManager social;

    @Before
    public void startWithAFreshManager() throws Exception {
        // the host singleton keeps the first test's Application: hand it this test's
        Field host = AdSdkManager.class.getDeclaredField("application");
        host.setAccessible(true);
        host.set(AdSdkManager.getInstance(), RuntimeEnvironment.getApplication());
        Field instance = SocialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new manager, so agents and logins
        // from an earlier test do not carry over.
        instance.set(null, null);
        social = SocialManager.getInstance();
        // the game activity's onCreate, as its lifecycle forwarder hands it on: SocialManager inits
        ActivityEventDispatcher.onCreate(Robolectric.buildActivity(Activity.class).get());
    }

    /** The agent list's name is hidden, so init finds none: load the agent that the shipped list names, as init does. */
    private void loadTheListedAgent() throws Exception {
        // Calls the private loadAgent by reflection with the class name the shipped list holds,
        // which puts the agent of type 1 in place.
        Method load = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(social, "com.platform.agent.stub.StandInSocialAgent");
    }

    private void answer(NativeBridge params) {
        answered[0] = true;
        answer[0] = params;
    }

    private static HashMap<String, String> loaded(NativeBridge params) {
        HashMap<String, String> map = new HashMap<>();
        params.loadParams(map);
        return map;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withTheListHiddenNoAgentLoadsAndRequestsAnswerNothing() {
        // With no agent loaded, type 1 is unsupported, yet login still answers, with null.
        assertNull(social.getDefaultAgent());
        assertFalse(social.isSupportSocialAgent(1));
        social.login(1, this::answer);
        idle();
        assertTrue(answered[0]);
        assertNull(answer[0]);
    }

    @Test
    public void loginSignsInTheTestUser() throws Exception {
        loadTheListedAgent();
        assertEquals(1, social.getDefaultAgent().getType());
        social.login(1, this::answer);
        idle();
        // The listed agent signs in as "test-user", and getLoginResult returns the same openId
        // afterwards.
        assertEquals("test-user", loaded(answer[0]).get("openId"));
        assertTrue(social.isLogined(1));
        assertEquals("test-user", social.getLoginResult(1).get("openId"));
    }

    @Test
    public void loginWithoutCallbackAndWithFlagSignIn() throws Exception {
        loadTheListedAgent();
        social.login(1);
        idle();
        assertTrue(social.isLogined(1));
        social.logout(1);
        // login(1, 2) passes a flag instead of a callback; the result then goes only to the log,
        // whose second entry under TAG names the user.
        social.login(1, 2);
        idle();
        assertTrue(social.isLogined(1));
        assertTrue(ShadowLog.getLogsForTag(SocialManager.TAG).get(1).msg.contains("test-user"));
    }

    @Test
    public void userInfoIsKeptSetAndUpdated() throws Exception {
        loadTheListedAgent();
        assertNull(social.getUserInfo(1));
        social.login(1);
        idle();
        HashMap<String, String> info = new HashMap<>();
        info.put("nickName", "Ann");
        // setUserInfo stores the map for type 1; updateUserInfo answers it to a callback, or with
        // the flag 2 writes it to the log.
        social.setUserInfo(1, info);
        assertEquals("Ann", social.getUserInfo(1).get("nickName"));
        social.updateUserInfo(1, this::answer);
        social.updateUserInfo(1, 2);
        idle();
        assertEquals("Ann", loaded(answer[0]).get("nickName"));
        assertTrue(ShadowLog.getLogsForTag(SocialManager.TAG).get(1).msg.contains("Ann"));
    }

    @Test
    public void logoutSignsOut() throws Exception {
        loadTheListedAgent();
        social.login(1);
        // logout right after login, before any idling, still leaves the manager signed out with no
        // user info.
        social.logout(1);
        idle();
        assertFalse(social.isLogined(1));
        assertNull(social.getUserInfo(1));
    }

    @Test
    public void shareIsReportedDone() throws Exception {
        loadTheListedAgent();
        HashMap<String, String> config = new HashMap<>();
        config.put("", "1"); // the agent type under its (hidden) key
        config.put("title", "Come and play");
        social.share(config);
        idle();
        String logged = ShadowLog.getLogsForTag(SocialManager.TAG).get(0).msg;
        // The share has no callback, so its result is read from the first log entry, which must
        // say done and repeat the title.
        assertTrue(logged.contains("done") && logged.contains("Come and play"));
    }

    @Test
    public void inviteGoesToTheAgentOfTheGivenType() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "1");
        // inviteEnable is false before the agent loads and true after, for the type under the ""
        // key; invite itself is only checked to run without throwing.
        assertFalse(social.inviteEnable(params));
        loadTheListedAgent();
        assertTrue(social.inviteEnable(params));
        social.invite(params);
        idle();
    }

    @Test
    public void customerServiceCallIsAnswered() throws Exception {
        loadTheListedAgent();
        // The customer service answer must echo the given id with the result done.
        social.openWxCustomer("service-1", "https://127.0.0.1/kf", this::answer);
        idle();
        HashMap<String, String> result = loaded(answer[0]);
        assertEquals("done", result.get("result"));
        assertEquals("service-1", result.get("customerId"));
    }

    @Test
    public void launchPageOpensTheFallbackUrlWhenTheAppIsMissing() {
        // For type 1 no activity starts; for type 3, with the app missing, the fallback URL
        // becomes the started intent's data.
        social.launchPage(1, "page", "https://127.0.0.1/one");
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());
        social.launchPage(3, "page", "https://127.0.0.1/page");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://127.0.0.1/page", opened.getDataString());
    }
}
