/*
 * Shows one applicant's résumé. onCreate checks the user id extra, shows an optional tab label,
 * and then runs UserQueryTask op 13 with a User carrying that id and the job id. The callback
 * toggles the loading indicator. On rcode 200 with data it fills the views through showResume; a
 * null result shows a generic toast, and any other reply goes to showError.
 */
package com.rallevel.common.modules.resume.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.ua.common.component.imagecachev2.ImageLoader;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.ui.PTBaseActivity;

/**
 * 应聘者简历: 头像, 姓名, 性别, 年龄, 电话, 在平台上做过的工作.
 * extras: resume_userid, job_id, 可选 resume_type(员工管理的页签: 0 已签约, 1 辞退中, 2 待解约)
 */
public class ResumeInfoActivity extends PTBaseActivity<User> {

    /** UserQueryTask: 13 一个人的简历 */
    private static final int REQUEST_RESUME = 13;

    @ViewInject(id = R.id.civ_resume_info_head)
    private ImageView headImage;
    @ViewInject(id = R.id.tv_resume_info_name)
    private TextView nameText;
    @ViewInject(id = R.id.tv_resume_info_type)
    private TextView typeText;
    @ViewInject(id = R.id.tv_resume_info_sex_age)
    private TextView sexAgeText;
    @ViewInject(id = R.id.tv_resume_info_phone)
    private TextView phoneText;
    @ViewInject(id = R.id.tv_resume_info_jobs)
    private TextView jobsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_info);
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.resume_info_title);
        titleRightButton.setVisibility(View.GONE);

        String userId = getIntent().getStringExtra("resume_userid");
        // Without a user id there is nothing to ask for, so the screen closes at once.
        if (TextUtils.isEmpty(userId)) {
            showToast(R.string.common_error);
            finish();
            return;
        }
        // -1 marks a missing resume_type; with the bounds check below, the label is left untouched
        // for -1 or any value equal to or above the array length.
        int type = getIntent().getIntExtra("resume_type", -1);
        String[] types = getResources().getStringArray(R.array.resume_info_type);
        if (type >= 0 && type < types.length) {
            typeText.setText(types[type]);
            typeText.setVisibility(View.VISIBLE);
        }

        requestEntity = new User();
        requestEntity.id = userId;
        // job_id is sent as read and is null when the extra is absent.
        requestEntity.jobId = getIntent().getStringExtra("job_id");
        task = new UserQueryTask(context, new DataCallback<User>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(ResultEntityV2<User> result) {
                hideLoading();
                // Drops the finished task reference before the result is handled.
                task = null;
                // A null result gets the generic error toast; rcode 200 without data falls into
                // showError like any other failing code.
                if (result == null) {
                    showToast(R.string.common_error);
                } else if (result.rcode == 200 && result.data != null) {
                    showResume(result.data);
                } else {
                    showError(result);
                }
            }
        }, REQUEST_RESUME);
        task.start(requestEntity);
    }

    private void showResume(User user) {
        ImageLoader.loadImage(user.head, headImage, R.drawable.default_user_head);
        nameText.setText(user.name);
        String[] sexes = getResources().getStringArray(R.array.resume_info_sex);
        // A null sex or one outside 0..2 uses index 0 of resume_info_sex, e.g. 5 shows the same
        // text as 0; the array needs at least three entries for 2 to be valid.
        int sex = user.sex == null || user.sex < 0 || user.sex > 2 ? 0 : user.sex;
        sexAgeText.setText(getString(R.string.resume_info_sex_age, sexes[sex],
                user.age == null ? "" : user.age.toString()));
        phoneText.setText(getString(R.string.resume_info_phone, user.phone == null ? "" : user.phone));
        StringBuilder jobs = new StringBuilder();
        if (user.jobs != null) {
            // Job titles are joined one per line, e.g. two jobs give "A\nB".
            for (Job job : user.jobs) {
                if (jobs.length() > 0) {
                    jobs.append('\n');
                }
                jobs.append(job.title);
            }
        }
        // A null or empty jobs list shows the resume_info_no_jobs text instead.
        if (jobs.length() == 0) {
            jobs.append(getString(R.string.resume_info_no_jobs));
        }
        jobsText.setText(jobs);
    }
}
