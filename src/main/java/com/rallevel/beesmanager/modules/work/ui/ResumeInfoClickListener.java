/*
 * Opens ResumeInfoActivity for one User when a view is clicked, passing the user's id and job id,
 * plus the adapter's resume type when it is set.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iss.ua.common.util.log.Logger;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.resume.ui.ResumeInfoActivity;

class ResumeInfoClickListener implements View.OnClickListener
{

    private User user;
    final WorkUserGridAdapter adapter;

    ResumeInfoClickListener(WorkUserGridAdapter adapter, User user)
    {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v)
    {
        // A null user turns the click into a no-op.
        if (user != null) {
            Intent intent = new Intent(adapter.getContext(), ResumeInfoActivity.class);
            intent.putExtra("resume_userid", user.id);
            intent.putExtra("job_id", user.jobId);
            if (adapter.resumeType != null) {
                intent.putExtra("resume_type", adapter.resumeType);
            }
            // After this log line, the screen is started for a result with request code 0 through
            // the adapter's context. That context must be an Activity, or the cast throws
            // ClassCastException.
            Logger.debug(adapter.logTag, new String[]{"item.id = " + user.id + "\n item.jobId = " + user.jobId});
            ((Activity) adapter.context).startActivityForResult(intent, 0);
        }
    }
}
