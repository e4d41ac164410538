package com.rallevel.beesmanager.modules.work.ui;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.common.entity.FullAddress;
import com.rallevel.common.entity.Job;
import com.rallevel.common.modules.job.task.JobTask;

/**
 * 保存: 表单存为草稿职位(status 0), 下次打开发布页时读回
 */
class RightButtonListener implements View.OnClickListener {

    final WorkJobPublish publish;

    RightButtonListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onClick(View v) {
        if (publish.task != null) {
            return;
        }
        Job job = publish.collectJob();
        // Every work address needs its city first.
        for (FullAddress address : job.fullAddresses) {
            if (TextUtils.isEmpty(address.cityId)) {
                publish.showNoCityDialog();
                return;
            }
        }
        job.status = 0;
        JobTask saveTask = new JobTask(publish, publish.jobPublishCallback, 4);
        publish.task = saveTask;
        saveTask.start(job);
    }
}
