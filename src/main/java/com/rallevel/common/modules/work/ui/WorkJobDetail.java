/*
 * Shows one job's details in three modes chosen by jobDetailFlag. In mode 2 with a Job in
 * jobDetailData, the job is shown directly and can be published with JobTask op 5. Otherwise the
 * job is fetched by workJobId with JobTask op 3, and the screen closes if there is no id. showJob
 * fills every text from the job field and decides which action buttons appear. It runs again after
 * each reload, and a reload follows a RESULT_OK in onActivityResult and each dismissal of the stop
 * dialog. The job field is shared by all handlers.
 */
package com.rallevel.common.modules.work.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.beesmanager.modules.enterprise.ui.EnterpriseDetail;
import com.rallevel.beesmanager.modules.work.ui.WorkEmployee;
import com.rallevel.beesmanager.modules.work.ui.WorkEmploymentStatistics;
import com.rallevel.beesmanager.modules.work.ui.WorkJobComments;
import com.rallevel.beesmanager.modules.work.ui.WorkJobStopDialog;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.WorkDate;
import com.rallevel.common.modules.job.task.JobTask;
import com.rallevel.common.modules.metadata.ui.JobAddressFormatter;
import com.rallevel.common.ui.PTBaseActivity;

import java.io.Serializable;

/**
 * 职位详情. jobDetailFlag: 1 企业的职位(可进入员工, 录用统计, 评价, 停止), 2 发布前预览(jobDetailData, 可发布),
 * 3 历史职位. canLookEnterprise 时可查看发布企业.
 */
public class WorkJobDetail extends PTBaseActivity<Job> {

    /** JobTask: 3 按 id 获取, 5 发布 */
    private static final int REQUEST_GET = 3;
    /**
     * Unlike REQUEST_GET, which sends only an id, publishing sends the whole job and treats rcode
     * 200 as success even without data.
     */
    private static final int REQUEST_PUBLISH = 5;

    @ViewInject(id = R.id.tv_job_detail_title)
    private TextView titleText;
    @ViewInject(id = R.id.tv_job_detail_status)
    private TextView statusText;
    @ViewInject(id = R.id.tv_job_detail_type)
    private TextView typeText;
    @ViewInject(id = R.id.tv_job_detail_salary)
    private TextView salaryText;
    @ViewInject(id = R.id.tv_job_detail_work_date)
    private TextView workDateText;
    @ViewInject(id = R.id.tv_job_detail_work_time)
    private TextView workTimeText;
    @ViewInject(id = R.id.tv_job_detail_address)
    private TextView addressText;
    @ViewInject(id = R.id.tv_job_detail_require_num)
    private TextView requireNumText;
    @ViewInject(id = R.id.tv_job_detail_sex)
    private TextView sexText;
    @ViewInject(id = R.id.tv_job_detail_age)
    private TextView ageText;
    @ViewInject(id = R.id.tv_job_detail_deadline)
    private TextView deadlineText;
    @ViewInject(id = R.id.tv_job_detail_description)
    private TextView descriptionText;
    @ViewInject(id = R.id.tv_job_detail_mark)
    private TextView markText;
    @ViewInject(id = R.id.tv_job_detail_contact)
    private TextView contactText;
    @ViewInject(id = R.id.tv_job_detail_enterprise, click = "onEnterprise")
    private TextView enterpriseButton;
    @ViewInject(id = R.id.tv_job_detail_employee, click = "onEmployee")
    private TextView employeeButton;
    @ViewInject(id = R.id.tv_job_detail_statistics, click = "onStatistics")
    private TextView statisticsButton;
    @ViewInject(id = R.id.tv_job_detail_comments, click = "onComments")
    private TextView commentsButton;
    @ViewInject(id = R.id.tv_job_detail_stop, click = "onStop")
    private TextView stopButton;
    @ViewInject(id = R.id.tv_job_detail_publish, click = "onPublish")
    private TextView publishButton;

    /**
     * Set from the preview extra or a successful fetch; read by showJob and every click handler.
     */
    private Job job;

    /**
     * Used by loadJob; onStop copies job.id into it first, so the reload targets the job that was
     * stopped.
     */
    private String jobId;

    /**
     * Defaults to 1; only the values 1 and 2 change which buttons appear.
     */
    private int detailFlag;

    /**
     * The enterprise button also needs a non-empty enterpriseId on the job.
     */
    private boolean canLookEnterprise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_job_detail);
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.job_detail_title);
        titleRightButton.setVisibility(View.GONE);

        // A missing flag means mode 1, the enterprise's own job.
        detailFlag = getIntent().getIntExtra("jobDetailFlag", 1);
        canLookEnterprise = getIntent().getBooleanExtra("canLookEnterprise", false);
        jobId = getIntent().getStringExtra("workJobId");
        Serializable s = getIntent().getSerializableExtra("jobDetailData");
        // Preview needs both flag 2 and a Job extra. Flag 2 without the extra falls back to
        // fetching by id, and with neither an extra nor an id the screen closes with a toast.
        if (detailFlag == 2 && s instanceof Job) {
            job = (Job) s;
            showJob();
        } else if (!TextUtils.isEmpty(jobId)) {
            loadJob();
        } else {
            showToast(R.string.work_sign_jobid_hint);
            finish();
        }
    }

    /**
     * The request carries only the id; requestEntity and task are inherited fields, and onPublish
     * reuses task.
     */
    private void loadJob() {
        requestEntity = new Job();
        requestEntity.id = jobId;
        task = new JobTask(context, new DataCallback<Job>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(ResultEntityV2<Job> result) {
                hideLoading();
                task = null;
                // A null result shows the generic toast; rcode 200 with null data goes to
                // showError like any other code.
                if (result == null) {
                    showToast(R.string.common_error);
                } else if (result.rcode == 200 && result.data != null) {
                    job = result.data;
                    showJob();
                } else {
                    showError(result);
                }
            }
        }, REQUEST_GET);
        task.start(requestEntity);
    }

    /**
     * Needs job to be set; each nullable field has a fallback, so a partly filled job still
     * renders.
     */
    private void showJob() {
        titleText.setText(job.title);
        statusText.setText(job.showJobStatusDes(this));
        typeText.setText(getString(R.string.job_detail_type, job.showTypeDes(this)));
        String[] periods = getResources().getStringArray(R.array.job_detail_pay_period);
        // payPeriod 1..3 picks its own label; null or any other value uses index 0, e.g. 4 shows
        // the same label as null. The array needs at least four entries.
        int period = job.payPeriod == null || job.payPeriod < 1 || job.payPeriod > 3 ? 0 : job.payPeriod;
        salaryText.setText(getString(R.string.job_detail_salary, job.salary == null ? "" : job.salary.toString(),
                periods[period]));
        // Each work date becomes one line from job_detail_date_range; with no dates the format
        // gets an empty builder.
        StringBuilder dates = new StringBuilder();
        if (job.workDates != null) {
            for (WorkDate date : job.workDates) {
                if (dates.length() > 0) {
                    dates.append('\n');
                }
                dates.append(getString(R.string.job_detail_date_range, date.startDate, date.endDate));
            }
        }
        workDateText.setText(getString(R.string.job_detail_work_date, dates));
        String time;
        // timeFree 2 shows the unlimited text. Otherwise only the first workTimes entry is shown,
        // as start-end, e.g. 08:00-17:00, and any later entries are ignored.
        if (job.timeFree != null && job.timeFree == 2) {
            time = getString(R.string.job_detail_unlimited);
        } else if (job.workTimes != null && job.workTimes.length > 0) {
            time = job.workTimes[0].startTime + "-" + job.workTimes[0].endTime;
        } else {
            time = "";
        }
        workTimeText.setText(getString(R.string.job_detail_work_time, time));
        addressText.setText(getString(R.string.job_detail_address, JobAddressFormatter.format(job)));
        // Null counts print as 0 through number().
        requireNumText.setText(getString(R.string.job_detail_require_num, number(job.requireNum),
                number(job.signedNum), number(job.employedNum)));
        String[] sexes = getResources().getStringArray(R.array.job_detail_sex);
        // A null sex or one outside 0..2 maps to index 0 of job_detail_sex.
        int sex = job.sex == null || job.sex < 0 || job.sex > 2 ? 0 : job.sex;
        sexText.setText(getString(R.string.job_detail_sex, sexes[sex]));
        String age;
        // A missing bound or the full range 0..100 shows as unlimited, while e.g. 18 and 100 still
        // shows as a range.
        if (job.minAge == null || job.maxAge == null || (job.minAge == 0 && job.maxAge == 100)) {
            age = getString(R.string.job_detail_unlimited);
        } else {
            age = getString(R.string.job_detail_age_range, job.minAge, job.maxAge);
        }
        ageText.setText(getString(R.string.job_detail_age, age));
        deadlineText.setText(getString(R.string.job_detail_deadline, text(job.applyDeadline)));
        descriptionText.setText(getString(R.string.job_detail_description, text(job.description)));
        markText.setText(getString(R.string.job_detail_mark, text(job.mark)));
        contactText.setText(getString(R.string.job_detail_contact, text(job.contact), text(job.contactPhone)));

        // onEnterprise passes enterpriseId on, so the button also needs that id to be present.
        enterpriseButton.setVisibility(canLookEnterprise && !TextUtils.isEmpty(job.enterpriseId)
                ? View.VISIBLE : View.GONE);
        // Employees, statistics and comments apply only to mode 1.
        int own = detailFlag == 1 ? View.VISIBLE : View.GONE;
        employeeButton.setVisibility(own);
        statisticsButton.setVisibility(own);
        commentsButton.setVisibility(own);
        // Stop is offered only in mode 1 and while status is 3 or 4; e.g. a status of 5 or null
        // hides it.
        boolean running = job.status != null && (job.status == 3 || job.status == 4);
        stopButton.setVisibility(detailFlag == 1 && running ? View.VISIBLE : View.GONE);
        // Publish shows only in preview mode 2.
        publishButton.setVisibility(detailFlag == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * text and number turn nulls into "" and 0, so the formatted strings never print null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int number(Integer value) {
        return value == null ? 0 : value;
    }

    public void onEnterprise(View v) {
        Intent intent = new Intent(context, EnterpriseDetail.class);
        intent.putExtra("enterprise_is_creator", job.enterpriseId);
        startActivity(intent);
    }

    public void onEmployee(View v) {
        Intent intent = new Intent(context, WorkEmployee.class);
        intent.putExtra("workJobId", job.id);
        intent.putExtra("tabIndex", 0);
        // Started for a result, so a RESULT_OK from employee management reloads the job.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; onEmployee is the only place here that starts an
        // activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
        // 员工管理返回 RESULT_OK: 录用人数可能已变, 重新获取职位
        if (resultCode == RESULT_OK) {
            loadJob();
        }
    }

    public void onStatistics(View v) {
        Intent intent = new Intent(context, WorkEmploymentStatistics.class);
        // The whole job object goes as the extra, not just its id.
        intent.putExtra("workJob", job);
        startActivity(intent);
    }

    public void onComments(View v) {
        Intent intent = new Intent(context, WorkJobComments.class);
        intent.putExtra("workJobId", job.id);
        startActivity(intent);
    }

    public void onStop(View v) {
        WorkJobStopDialog dialog = new WorkJobStopDialog(context, job.id, null);
        // 停止后状态已变, 关闭对话框时重新获取职位
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                // The reload runs on every dismissal, including one where nothing was stopped.
                jobId = job.id;
                loadJob();
            }
        });
        dialog.show();
    }

    public void onPublish(View v) {
        // Publishes the job held in memory, e.g. the preview from jobDetailData; success closes
        // the screen with RESULT_OK so the caller can react.
        task = new JobTask(context, new DataCallback<Job>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(ResultEntityV2<Job> result) {
                hideLoading();
                task = null;
                if (result == null) {
                    showToast(R.string.common_error);
                } else if (result.rcode == 200) {
                    // Any rcode of 200 counts as published; data in the reply is not read.
                    showToast(R.string.job_detail_publish_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showError(result);
                }
            }
        }, REQUEST_PUBLISH);
        task.start(job);
    }
}
