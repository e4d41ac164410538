package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

/**
 * 获取草稿职位-回调; 有草稿时填入表单, 再保存或发布时修改该职位
 */
class JobCallback implements DataCallback<Job> {

    final WorkJobPublish publish;

    JobCallback(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(ResultEntityV2<Job> result) {
        publish.task = null;
        if (result == null) {
            publish.showToast(R.string.job_publish_load_error);
        } else if (result.rcode == 200) {
            if (result.dataList != null && result.dataList.size() > 0) {
                publish.existingJob = result.dataList.get(0);
                publish.fillForm(publish.existingJob);
            }
        } else if (result.rcode != 404) {
            // 404: no draft, the form stays empty.
            publish.showError(result);
        }
    }
}
