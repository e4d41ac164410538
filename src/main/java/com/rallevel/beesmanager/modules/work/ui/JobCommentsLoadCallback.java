/*
 * Drives the loading indicator around one WorkJobComments page request and passes the result on to
 * handleResult.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobComment;

class JobCommentsLoadCallback implements DataCallback<JobComment> {

    final WorkJobComments owner;

    JobCommentsLoadCallback(WorkJobComments owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Only a first-page load shows the indicator; load-more requests skip it.
        if (owner.firstPage) {
            owner.showLoading();
        }
    }

    @Override
    public void onResult(ResultEntityV2<JobComment> result) {
        // Clearing task marks the request finished before the result is handled.
        owner.task = null;
        owner.hideLoading();
        owner.handleResult(result);
    }
}
