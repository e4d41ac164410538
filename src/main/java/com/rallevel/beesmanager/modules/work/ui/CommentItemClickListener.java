/*
 * Opens the work record screen for one job comment when its list row is tapped. It passes the job
 * id, the job title and a User built from the comment's author as intent extras.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobRecord;

class CommentItemClickListener implements View.OnClickListener {

    private JobComment comment;
    final CommentListAdapter adapter;

    CommentItemClickListener(CommentListAdapter adapter, JobComment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // A null comment makes the tap do nothing.
        if (comment != null) {
            Intent intent = new Intent(this.adapter.getContext(), WorkJobRecord.class);
            intent.putExtra("workJobId", this.comment.jobId);
            intent.putExtra("workJobTitle", this.comment.jobTitle);
            intent.putExtra("isShowWorkRecordTitle", true);
            // Only id, name and head are copied from the comment; the User's other fields keep
            // their defaults.
            User user = new User();
            user.id = this.comment.userId;
            user.name = this.comment.userName;
            user.head = this.comment.userHead;
            intent.putExtra("user", user);
            this.adapter.getContext().startActivity(intent);
        }
    }
}
