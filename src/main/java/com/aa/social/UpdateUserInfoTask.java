/*
 * Main-thread task posted by SocialManager.updateUserInfo(agentType, type): it finds the agent of
 * that type and runs either a plain or a flagged user-info update.
 */
package com.aa.social;

import com.platform.agent.SocialAgent;

/**
 * 更新用户信息任务
 */
class UpdateUserInfoTask implements Runnable {
    private final int agentType;
    private final int flag;

    public UpdateUserInfoTask(SocialManager owner, int agentType, int flag) {
        this.agentType = agentType;
        this.flag = flag;
    }

    @Override
    public void run() {
        SocialManager socialManager = SocialManager.getInstance();
        SocialAgent agent = socialManager.getAgent( agentType );
        if( null != agent ){
            // Example: flag 0 calls updateUserInfo with UpdateUserInfoCallback; flag 2 calls
            // updateUserInfoWithFlag(callback, 2) with UpdateUserInfoRetryCallback.
            if( flag == 0 ){
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            }
            else {
                agent.updateUserInfoWithFlag(new UpdateUserInfoRetryCallback(this), flag);
            }
        }
    }
}
