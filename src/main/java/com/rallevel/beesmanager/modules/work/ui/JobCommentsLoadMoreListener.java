/*
 * Answers a load-more gesture on the comment list by requesting the next page, or, if loadingMore
 * is set, closing the gesture after one second.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.component.refreshlistview.OnLoadMoreListener;

class JobCommentsLoadMoreListener implements OnLoadMoreListener {

	final WorkJobComments owner;

	JobCommentsLoadMoreListener(WorkJobComments owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.firstPage = false;
		if (owner.loadingMore) {
			owner.commentList.postDelayed(new JobCommentsDelayedLoad(this), 1000);
		} else {
			owner.appending = true;
			// curPage is advanced before the request is made, so a current page of 1 asks for page
			// 2.
			owner.requestEntity.curPage = owner.requestEntity.curPage + 1;
			owner.requestComments();
		}
	}
}
