/*
 * Main-thread task behind SocialManager.login(agentType, userInfoType): it finds the agent of the
 * stored type and calls its loginWithFlag with the stored flag. If no agent of that type is
 * registered, nothing happens.
 */
package com.aa.social;

import com.platform.agent.SocialAgent;

class LoginWithFlagTask implements Runnable {
    private final int agentType;
    private final int flag;
    public LoginWithFlagTask(SocialManager owner, int agentType, int flag){
        this.agentType = agentType;
        this.flag = flag;
    }

    @Override
    public void run() {
        SocialManager socialManager = SocialManager.getInstance();
        SocialAgent agent = socialManager.getAgent( agentType );
        if( null != agent ){
            agent.loginWithFlag(flag, new LoginWithFlagCallback(this));
        }
    }
}
