package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;

/**
 * 已评论列表-回调
 */
class CommentedResultCallback implements DataCallback<JobComment> {

    /**
     * 2 handles a page of comments. Other types only clear state.
     */
    private int requestType;

    final WorkCommentedTab tab;

    CommentedResultCallback(WorkCommentedTab tab, int type) {
        this.tab = tab;
        requestType = type;
    }

    /**
     * The comment list needs no user, so it is not kept.
     */
    CommentedResultCallback(WorkCommentedTab tab, int type, User user) {
        this(tab, type);
    }

    @Override
    public void onStart() {
        // loadData shows the loading view itself; refresh and load more use the list's indicators.
    }

    @Override
    public void onResult(ResultEntityV2<JobComment> result) {
        // The task is cleared before dispatch, so loadData can start the next query.
        tab.commentTask = null;
        tab.refreshing = false;
        if (requestType == 2) {
            tab.handleCommentsResult(result);
        }
    }
}
