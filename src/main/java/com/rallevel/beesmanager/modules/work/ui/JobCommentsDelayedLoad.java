/*
 * Ends the comment list's load-more state; JobCommentsLoadMoreListener posts this one second later
 * while loadingMore is set.
 */
package com.rallevel.beesmanager.modules.work.ui;

class JobCommentsDelayedLoad implements Runnable {

    final JobCommentsLoadMoreListener listener;

    JobCommentsDelayedLoad(JobCommentsLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.commentList.stopLoadMore();
    }
}
