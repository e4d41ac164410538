/*
 * Shows one person's daily work records for one job. onCreate requires a workJobId and a User
 * extra and may show a heading. It then chains two requests: JobTask op 3 for the job, then
 * DayWorkRecordTask op 4 for the job id and user id. The second request always runs, so records
 * still appear when the job fetch fails, only with a null job in each adapter. showRecords
 * rebuilds the day list from scratch, inflating one item per day, each with its own
 * WorkRecordAdapter.
 */
package com.rallevel.common.modules.work.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.entity.WorkRecord;
import com.rallevel.common.modules.attend.task.DayWorkRecordTask;
import com.rallevel.common.modules.job.task.JobTask;
import com.rallevel.common.ui.PTBaseActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 一个人在一个职位上的工作记录: 每天的考勤结果和当天的流水
 * extras: workJobId, workJobTitle, isShowWorkRecordTitle, user
 */
public class WorkJobRecord extends PTBaseActivity<DayWorkRecord> {

    @ViewInject(id = R.id.tv_work_record_title)
    private TextView titleText;

    @ViewInject(id = R.id.tv_work_record_empty)
    private TextView emptyText;

    @ViewInject(id = R.id.ll_work_record_days)
    private LinearLayout daysLayout;

    private String jobId;

    private User user;

    private Job job;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_record);
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.work_job_record_title);
        titleRightButton.setVisibility(View.GONE);

        jobId = getIntent().getStringExtra("workJobId");
        Serializable s = getIntent().getSerializableExtra("user");
        // A missing or wrongly typed user extra leaves user null, and the check below then closes
        // the screen.
        if (s instanceof User) {
            user = (User) s;
        }
        // The record request needs both the job id and user.id, so either one missing ends the
        // screen.
        if (TextUtils.isEmpty(jobId) || user == null) {
            showToast(R.string.work_sign_jobid_hint);
            finish();
            return;
        }
        // The heading uses the passed job title and the user's name and is shown only when this
        // flag is true.
        if (getIntent().getBooleanExtra("isShowWorkRecordTitle", false)) {
            titleText.setText(getString(R.string.work_job_record_head,
                    getIntent().getStringExtra("workJobTitle"), user.name));
            titleText.setVisibility(View.VISIBLE);
        }
        loadJob();
    }

    /** 职位的工作地点用来显示流水地点的距离; 取到职位后(失败也)再取记录 */
    private void loadJob() {
        Job request = new Job();
        request.id = jobId;
        task = new JobTask(context, new DataCallback<Job>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(ResultEntityV2<Job> result) {
                // There is no hideLoading or task reset here: the indicator stays up until the
                // record request ends, and a failed reply just leaves job null.
                if (result != null && result.rcode == 200) {
                    job = result.data;
                }
                // Records load in every case after the job reply, so job is settled before any
                // adapter is built.
                loadRecords();
            }
        }, 3);
        task.start(request);
    }

    private void loadRecords() {
        requestEntity = new DayWorkRecord();
        requestEntity.jobId = jobId;
        // user.id comes from the extra; the user is not fetched again.
        requestEntity.userId = user.id;
        task = new DayWorkRecordTask(context, new DataCallback<DayWorkRecord>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(ResultEntityV2<DayWorkRecord> result) {
                hideLoading();
                task = null;
                showRecords(result);
            }
        }, 4);
        task.start(requestEntity);
    }

    private void showRecords(ResultEntityV2<DayWorkRecord> result) {
        // Clearing first keeps a reload from stacking new days under old ones.
        daysLayout.removeAllViews();
        if (result == null) {
            showEmpty(R.string.common_error);
        } else if (result.rcode == 404 || (result.rcode == 200
                && (result.dataList == null || result.dataList.isEmpty()))) {
            // Reached on rcode 404, or on 200 with a null or empty list; both count as no records,
            // not as errors.
            showEmpty(R.string.work_record_emtpy);
        } else if (result.rcode != 200) {
            // Any other code shows the server error and also puts the common error text where the
            // list would be.
            showError(result);
            showEmpty(R.string.common_error);
        } else {
            emptyText.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (DayWorkRecord day : result.dataList) {
                // Inflated with daysLayout for layout params but not attached; addView attaches it
                // once it is filled.
                View item = inflater.inflate(R.layout.work_record_aday_item, daysLayout, false);
                ((TextView) item.findViewById(R.id.tv_work_record_aday_date)).setText(day.workDate);
                ((TextView) item.findViewById(R.id.tv_work_record_aday_result)).setText(day.showResultDes(this));
                if (!TextUtils.isEmpty(day.mark)) {
                    TextView markText = (TextView) item.findViewById(R.id.tv_work_record_aday_mark);
                    markText.setText(day.mark);
                    markText.setVisibility(View.VISIBLE);
                }
                // Arrays.asList wraps the array without copying; a null array stays null for the
                // adapter.
                List<WorkRecord> records = day.workRecords == null ? null : Arrays.asList(day.workRecords);
                WorkRecordAdapter adapter = new WorkRecordAdapter(this, records);
                // job is null when its fetch failed, and the adapter receives it that way.
                adapter.setJob(job);
                ((ListView) item.findViewById(R.id.nslv_work_record_aday_records)).setAdapter(adapter);
                daysLayout.addView(item);
            }
        }
    }

    private void showEmpty(int textId) {
        emptyText.setText(textId);
        emptyText.setVisibility(View.VISIBLE);
    }
}
