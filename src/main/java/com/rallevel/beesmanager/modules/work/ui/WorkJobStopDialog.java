/*
 * Dialog that asks for a stop description and sends it for a job. onCreate builds the title, the
 * cancel and confirm buttons and the content. Confirming sends a Job holding the id and the
 * trimmed text through a new JobRequestTask, whose start and result come back through
 * WorkJobCompleteCallback to this dialog.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.modules.job.task.JobRequestTask;
import com.rallevel.common.ui.CommonDialog;

/*
 * 职位停用
 */
public class WorkJobStopDialog extends CommonDialog implements View.OnClickListener
{
    /**
     * Replaced by a fresh task on every confirm click, so the task passed to the constructor is
     * only kept until then.
     */
    private JobRequestTask task;

    // 职位编号
    private String jobId;

    // 停用说明输入框
    private EditText stopDesEdit;

    // 处理走完业务方法的回调
    private DataCallback<Job> jobCallback = new WorkJobCompleteCallback(this);

    public WorkJobStopDialog(Context context, String jobId,
            JobRequestTask task)
    {
        super(context);
        this.jobId = jobId;
        this.task = task;
    }

    //初始化UI页面
    private void initViews()
    {

        // Must run after setContent in onCreate, since the edit box lives in the inflated content
        // view.
        stopDesEdit = (EditText) this.findViewById(R.id.et_work_job_stop_des);
    }

    @Override
    public void onClick(View v)
    {

        Job job = null;
        switch (v.getId())
        {
            case R.id.btn_common_dialog_double_left:// 停用职位取消
                dismiss();
                break;
            case R.id.btn_common_dialog_double_right:// 停用职位确认
                job = new Job();
                job.id = jobId;
                job.operMark = stopDesEdit.getText().toString().trim();
                // A new task per confirm; the callback dismisses the dialog only on rcode 200, so
                // a failed request leaves it open for another try.
                task = new JobRequestTask(getContext(),
                        jobCallback, 9);
                task.start(new Job[] { job });
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.work_job_complete);
        setDoubleButtons(R.string.cancel, R.string.conform);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated against contentLayout for its layout params but not attached; setContent
        // adds it.
        View v = inflater.inflate(R.layout.work_job_stop_dialog, contentLayout, false);
        setContent(v);

        // 初始化UI界面
        initViews();

    }
}
