/*
 * Opens the screen that matches a job row's list type when the row is tapped. WorkJobAdapter
 * creates one listener per row, with the job and the adapter's workType; null, "0" and "5" go to
 * the job detail, and the other types go to the screening, sign-up, record statistics or comment
 * pages.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.common.entity.Job;

class JobItemClickListener implements View.OnClickListener {

    /**
     * This is the detail flag passed to openJobDetail for the null and "0" types; type "5" passes
     * 3 instead.
     */
    public static final int DETAIL_FLAG = 1;

    /** 作业职位 */
    private Job job;

    /** 作业职位类型 */
    private String workType;

    final WorkJobAdapter adapter;

    public JobItemClickListener(WorkJobAdapter adapter, Job job, String workType) {
        this.adapter = adapter;
        this.job = job;
        this.workType = workType;
    }

    @Override
    public void onClick(View v) {
        // This check comes first because a switch on a null String throws NullPointerException.
        if (workType == null) {
            adapter.openJobDetail(job, DETAIL_FLAG);
        }else {
            Intent detail = null;
            // Any type outside "0" to "5" does nothing.
            switch (workType) {
                case "0":
                    adapter.openJobDetail(job, DETAIL_FLAG);
                    break;
                case "1":
                    detail = new Intent(adapter.getContext(), WorkScreening.class);
                    detail.putExtra("workJobId", job.id);
                    adapter.getContext().startActivity(detail);
                    break;
                case "2":
                    detail = new Intent(adapter.getContext(), WorkSignDetail.class);
                    detail.putExtra("workJobId", job.id);
                    detail.putExtra("workJob", job);
                    adapter.getContext().startActivity(detail);
                    break;
                case "3":
                    detail = new Intent(adapter.getContext(), WorkRecordStatistics.class);
                    detail.putExtra("workJob", job);
                    // Unlike the other cases, this one starts the activity through
                    // adapter.fragment, with WorkJobsTab.REQUEST_JOB_DETAIL as the request code.
                    adapter.fragment.startActivityForResult(detail, WorkJobsTab.REQUEST_JOB_DETAIL);
                    break;
                case "4":

                    detail = new Intent(adapter.getContext(), WorkCommentViewPage.class);
                    detail.putExtra("workJob", job);
                    adapter.getContext().startActivity(detail);
                    break;
                case "5":
                    adapter.openJobDetail(job, 3);
                    break;
            }
        }
    }
}
