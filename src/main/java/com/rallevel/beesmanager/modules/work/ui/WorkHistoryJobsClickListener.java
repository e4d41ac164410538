/*
 * Opens the history jobs screen, building the intent from the work fragment's stored context.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.view.View;

 class WorkHistoryJobsClickListener implements View.OnClickListener {
     final WorkFragment fragment;

    WorkHistoryJobsClickListener(WorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
     public void onClick(View v) {
        Intent intent = new Intent(fragment.context, WorkHistoryJobs.class);
        fragment.startActivity(intent);
    }
}
