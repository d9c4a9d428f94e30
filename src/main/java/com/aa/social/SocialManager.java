/*
 * Manages the social agents. init() reads agent class names from asset configuration, creates each
 * one as a SocialAgent by reflection and adds it to the agent list once the agent reports it is
 * initialized, then picks a default agent type from a second XML asset. The agent operations look
 * an agent up by its integer type with getAgent and forward to it. Actions such as login, share
 * and logout are posted to the main thread, while the queries run on the caller's thread and
 * return false or null when no agent of that type is registered. Activity lifecycle calls go to
 * every registered agent, and activityOnCreate runs init() first. A separate path stores an app id
 * and hands it to callbacks that registered before it was set.
 */
package com.aa.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.platform.agent.SocialAgent;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;
import app.analytics.events.ValueCallback2;
import ad.sdk.bridge.AdSdkManager;
import com.evnotia.akxnsy;
import app.device.util.ConfigReader;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.base.text.codec.decoder.BaseSdk;
import app.base.text.codec.decoder.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Log tag shared with the package's task callbacks.
     */
    static final String TAG = "SocialManager";
    /**
     * Created on first use by getInstance; the tasks in this package look the manager up again
     * through getInstance.
     */
    private static SocialManager instance = null;
    /**
     * Registered agents, appended only from each agent's initialize completion runnable; the
     * copy-on-write list gives every loop a snapshot, so an agent added during a loop is not
     * visited by it.
     */
    private List<SocialAgent> agents = new CopyOnWriteArrayList<>();
    /**
     * Set inside the synchronized block of init so the loading runs once per instance.
     */
    private boolean initialized = false;
    /**
     * 0 until init runs, so getDefaultAgent finds nothing before then unless some agent reports
     * type 0; init sets 1 and the config asset may change it to 2, 3 or 4.
     */
    private int defaultAgentType = 0;

    /**
     * Class names of the agents to load; static, emptied and refilled by loadAgentsFromAssets
     * right before init loads them.
     */
    private final static List<String> agentClassNames = new ArrayList<String>(){{
    }};

    /**
     * Volatile, so an id stored by setWxAppid on one thread is seen by registerWxConfigCallback on
     * another.
     */
    private volatile String wxAppid;
    /**
     * Callbacks waiting for the app id; created on the first registerWxConfigCallback call and
     * emptied by notifyWxConfigCallbacks.
     */
    private CopyOnWriteArrayList<ValueCallback2> wxConfigCallbacks;

    public static SocialManager getInstance(){
        if( null == instance ){
            instance = new SocialManager();
        }

        return instance;
    }

    /**
     * Null when no registered agent has the current default type.
     */
    public SocialAgent getDefaultAgent(){
        return getAgent(defaultAgentType);
    }

    public void init(){
        synchronized (this) {
            {
                // The flag is set before any loading, so a later call returns at once even if
                // loading fails partway.
                if( !initialized) {
                    initialized = true;

                    // 动态加载agent
                    loadAgentsFromAssets(AdSdkManager.getInstance().getContext());
                    // An agent named here becomes reachable through getAgent only after its
                    // initialize callback has added it to agents.
                    for( String agentClassName : agentClassNames ){
                        loadAgent(agentClassName);
                    }

                    // 设置sdk默认的渠道
                    defaultAgentType = 1;


                    // 从配置文件中读取
                    try {
                        // Reads an XML asset whose name is decoded at run time; a missing asset or
                        // a parse error lands in the empty catch and leaves defaultAgentType at 1.
                        InputStream is = AdSdkManager.getInstance().getContext().getAssets().open(BaseSdk.decode(new byte[]{}, 69));
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = builder.parse(is);
                        Element root = doc.getDocumentElement();
                        if (null != root) {
                            //设置sdk动作
                            Element defaultLogin = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 210)).item(0);
                            if (defaultLogin != null) {
                                String defaultLoginTxt = defaultLogin.getTextContent();
                                if (defaultLoginTxt.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 248))) {
                                    defaultAgentType = 1;
                                } else if (defaultLoginTxt.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 227))) {
                                    defaultAgentType = 2;
                                } else if (defaultLoginTxt.equalsIgnoreCase(BaseSdk.decode(new byte[]{}, 26))) {
                                    defaultAgentType = 3;
                                } else if( defaultLoginTxt.equalsIgnoreCase(BaseSdk.decode(new byte[]{}, 65))){
                                    defaultAgentType = 4;
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
    }

    //获得代理类对象
    public SocialAgent getAgent(int agentType){
        // Linear scan in registration order; if two agents report the same type, the one added
        // first is returned.
        for( SocialAgent agentObj : agents ){
            if( agentObj.getType() == agentType ){
                return agentObj;
            }
        }

        // Also null while agents are still initializing, since they join the list only afterwards.
        return null;
    }

    //分享
    public void share( HashMap<String, String> configMap){
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; one decoded key must be present, then the agent type is
                // parsed from a decoded key with Integer.parseInt, which throws on non-numeric
                // text.
                if( configMap != null && configMap.get( BaseSdk.decode(new byte[]{}, 108)) != null){
                    int agentType = Integer.parseInt( configMap.get( StringDecoder2.decode(new byte[]{}, 1)) );
                    SocialAgent agent = getInstance().getAgent(agentType);
                    if( null != agent ){
                        // The share result is only logged; a null result is ignored.
                        agent.share(configMap, new ContextCallback() {
                            @Override
                            public void onResult(NativeBridge params) {
                                if (params != null) {
                                    Logger2.logInfo(TAG, params.describe());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    //邀请
    public void invite( HashMap<String, String> params ){
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same lookup as share; the invite result is dropped by the empty callback below.
                if(params != null && params.get( BaseSdk.decode(new byte[]{}, 119)) != null){
                    int agentType = Integer.parseInt( params.get( BaseSdk.decode(new byte[]{}, 184) ) );
                    SocialAgent agent = getInstance().getAgent(agentType);
                    if( null != agent ){
                        agent.invite(params, new ContextCallback() {
                            @Override
                            public void onResult(NativeBridge params) {
                            }
                        });
                    }
                }
            }
        });
    }

    public Boolean inviteEnable( HashMap<String, String> params ){
        // Runs on the caller's thread and returns false when the key is missing or no agent of the
        // parsed type is registered.
        if(params != null && params.get( BaseSdk.decode(new byte[]{}, 27)) != null){
            int agentType = Integer.parseInt( params.get( StringDecoder2.decode(new byte[]{}, 110)) );
            SocialAgent agent = getInstance().getAgent(agentType);
            if( null != agent ){
                return agent.isInviteEnabled();
            }
        }

        return false;
    }

    // 打开app
    public void openApplication( int agentType ){
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent( agentType );
                if( null != agent ){
                    agent.openApplication();
                }
            }
        });
    }

    // 启动小程序
    public void launchMiniProgram( int agentType, String appId, String path ){
        // Not posted: the agent is called on the caller's thread, and an unknown type is ignored.
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            agent.launchMiniProgram(appId, path);
        }
    }

    // 打开页面，失败时改用备用地址
    public void launchPage( int agentType, String pageId, String fallbackUrl ){
        // Only type 3 is handled; for any other type this method does nothing.
        if( agentType == 3 ){
            try {
                // getPackageInfo throws when the decoded package is not installed, which skips the
                // direct link and falls through to the fallback below.
                AdSdkManager.getInstance().getContext().getPackageManager().getPackageInfo(BaseSdk.decode(new byte[]{}, 172), 0);
                // The page id is appended to a decoded URI prefix; FLAG_ACTIVITY_NEW_TASK lets the
                // activity start from a context that need not be an Activity.
                AdSdkManager.getInstance().getContext().startActivity(new Intent(BaseSdk.decode(new byte[]{}, 33), Uri.parse(BaseSdk.decode(new byte[]{}, 241) + pageId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (Exception e){
            }
            // Fallback opens a decoded prefix plus fallbackUrl; this call sits outside the try, so
            // its exceptions reach the caller.
            AdSdkManager.getInstance().getContext().startActivity(new Intent(BaseSdk.decode(new byte[]{}, 215), Uri.parse(BaseSdk.decode(new byte[]{}, 114) + fallbackUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // 登录
    public void login( int agentType ){
        // The result is only logged by LoginTaskCallback; the callback overload below passes it to
        // the caller instead.
        MainThreadHandler.post(new LoginTask(this, agentType));
    }

    public void login( int agentType, ContextCallback callback ){
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent( agentType );
                if( null != agent ){
                    agent.login(callback);
                }
                else {
                    // With no agent of this type the caller's callback receives null, so callback
                    // must not be null.
                    callback.onResult(null);
                }
            }
        });
    }

    public void login( int agentType, int userInfoType ){
        // userInfoType is passed on as the flag for the agent's loginWithFlag.
        MainThreadHandler.post(new LoginWithFlagTask(this, agentType, userInfoType));
    }

    public void logout( int agentType ){
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent( agentType );
                if( null != agent ){
                    agent.logout();
                }
            }
        });
    }

    public void openWxCustomer( String customerId, String customerUrl, ContextCallback callback ){
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always uses agent type 1; the callback receives null when that agent is not
                // registered.
                SocialAgent agent = getInstance().getAgent( 1 );
                if( null != agent ){
                    agent.openWxCustomer(customerId, customerUrl, callback);
                }
                else {
                    callback.onResult(null);
                }
            }
        });
    }

    //是否已经登录
    public boolean isLogined( int agentType ){
        // This and the two queries below run on the caller's thread and return false when no agent
        // of the type is registered.
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            return agent.isLogined();
        }
        return false;
    }

    //是否支持登录或分享
    public boolean isSupportSocialAgent( int agentType ){
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            return agent.isSupported();
        }
        return false;
    }

    //是否已经初始化
    public boolean isInited( int agentType ){
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            return agent.isInited();
        }
        return false;
    }

    public HashMap<String, String> getLoginResult( int agentType ){
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            // The agent's result is copied into a new HashMap through loadParams; null means no
            // agent or no stored result.
            NativeBridge params = agent.getLoginResult();
            if( null != params ){
                HashMap<String, String> result = new HashMap<String, String>();
                params.loadParams(result);
                return result;
            }
        }
        return null;
    }

    //获得用户信息
    public HashMap<String, String> getUserInfo( int agentType ){
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            // Same copy as getLoginResult, applied to the agent's user info.
            NativeBridge params = agent.getUserInfo();
            if( null != params ){
                HashMap<String, String> result = new HashMap<String, String>();
                params.loadParams(result);
                return result;
            }
        }
        return null;
    }

    //设置用户信息
    public void setUserInfo(int agentType, HashMap<String, String> map ){
        // Runs synchronously on the caller's thread, unlike updateUserInfo, and does nothing for
        // an unknown type.
        SocialAgent agent = getInstance().getAgent(agentType);
        if( null != agent ) {
            agent.setUserInfo(map);
        }
    }

    //更新用户信息
    public void updateUserInfo(int agentType, int type) {
        // In UpdateUserInfoTask a type of 0 means a plain update; any other value is passed to the
        // agent as the flag.
        MainThreadHandler.post(new UpdateUserInfoTask(this, agentType, type));
    }

    public void updateUserInfo(int agentType, ContextCallback callback) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent( agentType );
                if( null != agent ){
                    agent.updateUserInfo(callback);
                } else {
                    // Null tells the caller that no agent of this type is registered; callback
                    // must not be null.
                    callback.onResult(null);
                }
            }
        });
    }

    //请求获取某些权限
    public void askPeopleForSomething(int auth, String[] permissions, String desc, String packageName, int agentType){
        // Runs on the caller's thread; the agent's answer is only logged, so the caller does not
        // receive it.
        SocialAgent agent = getInstance().getAgent( agentType );
        if( null != agent ){
            agent.askPeopleForSomething(auth, permissions, desc, packageName, new ContextCallback() {
                @Override
                public void onResult(NativeBridge params) {
                    Logger2.logInfo(TAG, params == null ? "no answer" : params.describe());
                }
            });
        }
    }

    private void loadAgent( String className ){
        Logger2.logDebug(BaseSdk.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 223) + className);
        // Null names are skipped after the debug log line.
        if( null == className ){
            return;
        }

        Class<?> baseClazz = SocialAgent.class;
        // Uses this class's own loader, so agent classes must be visible to it.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<?> clazz = classLoader.loadClass(className);
            // Classes that are not SocialAgent subtypes are ignored; errors from loading,
            // construction or initialize are swallowed by the empty catch.
            if( baseClazz.isAssignableFrom(clazz) ){
                // 这是一个agent, 先构造
                final SocialAgent agent = (SocialAgent)clazz.newInstance();
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 199), BaseSdk.decode(new byte[]{}, 31));
                {
                    // The agent joins agents only when it runs this completion runnable; if it
                    // never does, getAgent never finds it.
                    agent.initialize(AdSdkManager.getInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 158) + className);
                            // 放到list中
                            agents.add(agent);
                        }
                    });
                }
            }
        } catch( Exception ex ){
        }
    }

    private void loadAgentsFromAssets(Context context) {
        Logger2.logDebug(BaseSdk.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 22));
        // Without a context the method returns before clearing, so the class-name list keeps its
        // earlier contents.
        if (null == context) {
            return;
        }

        //每次加载之前，清空一次列表。原因：每个渠道需要加载不同的列表
        agentClassNames.clear();

        try {
            // The config file name comes from a decoded key, and ConfigReader turns that file into
            // one XML string per agent.
            String configFile = akxnsy.getConfigValue(StringDecoder2.decode(new byte[]{}, 142));
            Logger2.logDebug(BaseSdk.decode(new byte[]{}, 254), BaseSdk.decode(new byte[]{}, 11) + configFile);
            List<String> agentList = ConfigReader.readAgentList(context, configFile);
            Logger2.logDebug(BaseSdk.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 101) + agentList);
            if (null != agentList && agentList.size() != 0) {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;

                for( String agent : agentList ){
                    // Each entry is parsed as its own XML document from its bytes in the platform
                    // default charset.
                    builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(new ByteArrayInputStream(agent.getBytes()));
                    Element root = doc.getDocumentElement();
                    if (null != root) {
                        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 182));
                        // Only the first element with the decoded tag is used; an entry without it
                        // adds no name.
                        Element className = (Element) root.getElementsByTagName(BaseSdk.decode(new byte[]{}, 139)).item(0);
                        if( className != null ){
                            agentClassNames.add(className.getTextContent());
                            Logger2.logDebug(BaseSdk.decode(new byte[]{}, 112), BaseSdk.decode(new byte[]{}, 95) + className.getTextContent());
                        }
                    }
                }
            }
        }
        catch (IOException ex) {
            // Any of these exceptions ends the loop, and names added before it are still loaded by
            // init.
            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        }
        finally {
            Logger2.logDebug(BaseSdk.decode(new byte[]{}, 52), BaseSdk.decode(new byte[]{}, 18));
        }
    }


    //设置微信的AppId
    public void setWxAppid(String param) {
        // Stores the id and releases every waiting callback with it, whatever the value is, empty
        // included.
        this.wxAppid = param;
        notifyWxConfigCallbacks();
    }

    private void notifyWxConfigCallbacks() {
        // 先判断wxConfigCallbacks中是否有数据
        synchronized (SocialManager.class) {
            // Holds the class lock while draining; returns early when no callback is waiting.
            if( wxConfigCallbacks == null || wxConfigCallbacks.size() == 0){
                Logger2.logInfo(BaseSdk.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 22));
                return;
            }

            // 唤醒wxConfigCallbacks中的callback
            for( ValueCallback2 cb : wxConfigCallbacks ){
                cb.onValue(wxAppid);
                wxConfigCallbacks.remove(cb);
            }
        }
    }

    //获取微信的appId
    public void registerWxConfigCallback(ValueCallback2 cb) {
        // The list is created before the null check, so even a null cb creates it.
        if( wxConfigCallbacks == null ) {
            // 第一次调用时初始化
            wxConfigCallbacks = new CopyOnWriteArrayList<ValueCallback2>();
        }

        if( cb == null ){
            // 如果cb为空，啥也不做
            return;
        }

        // TextUtils.isEmpty treats null and empty alike; once an id is set, the callback runs at
        // once on this thread and is not queued.
        if( !TextUtils.isEmpty(wxAppid) ){
            cb.onValue(wxAppid);
            return;
        }

        // 当wxAppid做好后，就需要去调用callback。如果wxAppid是好的，那么根本不需要
        // 为wxConfigCallbacks赋值
        wxConfigCallbacks.add(cb);
    }

    public void activityOnCreate(Activity act) {
        // 尝试去初始化
        init();

        // 放创建agent
        for( SocialAgent agent : agents ){
            // Only agents already added by their initialize callback receive onCreate; an agent
            // that finishes initializing later misses this call.
            agent.onCreate(act);
        }
    }

    public void activityOnNewIntent(Activity act, Intent intent) {
        // This and each lifecycle method below forward the call to every registered agent in
        // registration order, on the caller's thread.
        for( SocialAgent agent : agents ){
            agent.onNewIntent(act, intent);
        }
    }

    public void activityOnSaveInstanceState(Activity act, Bundle outState) {
        for( SocialAgent agent : agents ){
            agent.onSaveInstanceState(act, outState);
        }
    }

    public void activityOnConfigurationChanged(Activity act, Configuration newConfig) {
        for( SocialAgent agent : agents ){
            agent.onConfigurationChanged(act, newConfig);
        }
    }

    public void activityOnRestart(Activity act) {
        for( SocialAgent agent : agents ){
            agent.onRestart(act);
        }
    }

    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for( SocialAgent agent : agents ){
            agent.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public void activityOnStart(Activity act) {
        for( SocialAgent agent : agents ){
            agent.onStart(act);
        }
    }

    public void activityOnResume(Activity act) {
        for( SocialAgent agent : agents ){
            agent.onResume(act);
        }
    }

    public void activityOnPause(Activity act) {
        for( SocialAgent agent : agents ){
            agent.onPause(act);
        }
    }

    public void activityOnStop(Activity act) {
        for( SocialAgent agent : agents ){
            agent.onStop(act);
        }
    }

    public void activityOnDestroy(Activity act) {
        for( SocialAgent agent : agents ){
            agent.onDestroy(act);
        }
    }
}
