package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

/**
 * 保存职位草稿-回调
 */
class JobPublishCallback implements DataCallback<Job> {

    final WorkJobPublish publish;

    JobPublishCallback(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onStart() {
        publish.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<Job> result) {
        publish.hideLoading();
        publish.task = null;
        if (result == null) {
            publish.showToast(R.string.job_publish_save_error);
        } else if (result.rcode == 200) {
            // The saved draft's id is kept, so the next save or publish changes the same job.
            if (result.data != null) {
                publish.existingJob = result.data;
            }
            publish.showToast(R.string.job_publish_save_success);
        } else {
            publish.showError(result);
        }
    }
}
