/*
 * Main-thread task that finds the agent of the stored type and, when one is registered, starts its
 * login; the result is only logged.
 */
package com.aa.social;

import com.platform.agent.SocialAgent;

class LoginTask implements Runnable {
    private final int agentType;
    public LoginTask(SocialManager owner, int agentType){
        this.agentType = agentType;
    }
    @Override
    public void run() {
        SocialManager socialManager = SocialManager.getInstance();
        SocialAgent agent = socialManager.getAgent( agentType );
        if( null != agent ){
            agent.login(new LoginTaskCallback(this));
        }
    }
}
