/*
 * Handles the reply to a comment request for WorkCommentToTab and routes it by the request type
 * given at construction. onStart shows loading. onResult clears the tab's commentTask and hides
 * loading. It then sends type 1 to handleCommentSubmit and type 3, with the stored user, to
 * handleCommentsResult; any other type stops after that cleanup.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;

/**
 * <p>文件描述：核对评分-回调
 */
class JobCommentResultCallback implements DataCallback<JobComment>{

    private int requestType;
    /**
     * Set only by the three-argument constructor. With the two-argument one it stays null, and
     * that null is what a type 3 result passes on.
     */
    private User user;

    final WorkCommentToTab tab;

    public JobCommentResultCallback(WorkCommentToTab tab, int type) {
        this.tab = tab;
        requestType = type;
    }

    public JobCommentResultCallback(WorkCommentToTab tab, int type, User user) {
        this.tab = tab;
        requestType = type;
        this.user = user;
    }

    @Override
    public void onStart() {
        tab.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<JobComment> jobCommentResultEntity) {
        this.tab.commentTask = null;
        this.tab.dismissLoading();

        switch (requestType) {
            case 1:
                this.tab.handleCommentSubmit(jobCommentResultEntity);
                break;
            case 3:
                this.tab.handleCommentsResult(jobCommentResultEntity, this.user);
                break;
        }
    }
}
