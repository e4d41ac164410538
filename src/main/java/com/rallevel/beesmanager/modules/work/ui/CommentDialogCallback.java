/*
 * Links a comment dialog's two actions to a WorkCommentToTab. onSeeRecord opens WorkJobRecord for
 * the tab's current job and the given user. onCommentSubmit stamps the tab's job id onto the
 * comment, submits it through the tab and closes the tab's commentDialog.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;

import com.iss.ua.common.util.log.Logger;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobRecord;

class CommentDialogCallback implements WorkCommentCallback{

    final WorkCommentToTab tab;
    private User user;

    public CommentDialogCallback(WorkCommentToTab tab, User user) {
        this.tab = tab;
        this.user = user;
    }

    @Override
    public void onSeeRecord() {
        Intent intent = new Intent();
        intent.setClass(this.tab.getContext(), WorkJobRecord.class);
        intent.putExtra("workJobId", this.tab.job.id);
        intent.putExtra("workJobTitle", this.tab.job.title);
        intent.putExtra("isShowWorkRecordTitle", true);
        intent.putExtra("user", this.user);
        this.tab.getContext().startActivity(intent);
    }

    @Override
    public void onCommentSubmit(JobComment jobComment) {
        // A null comment is only logged and the dialog stays open.
        if (jobComment == null) {
            Logger.error("jobComment is null");
        } else {
            // The job id comes from the tab, not from the dialog, so a comment is always tied to
            // the job the tab currently shows.
            jobComment.jobId = tab.job.id;
            tab.submitComment(jobComment, 1);
            this.tab.commentDialog.dismiss();
        }
    }
}
