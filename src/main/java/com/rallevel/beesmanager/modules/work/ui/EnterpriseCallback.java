package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;

/**
 * 获取当前用户的企业-回调; 没有企业时提示创建
 */
class EnterpriseCallback implements DataCallback<Enterprise> {

    final WorkJobPublish publish;

    EnterpriseCallback(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onStart() {
        // The loading view is already shown by the city load.
    }

    @Override
    public void onResult(ResultEntityV2<Enterprise> result) {
        if (result == null) {
            publish.showToast(R.string.job_publish_load_error);
        } else if (result.rcode == 200 && result.data != null) {
            UserCache.setEnterprise(result.data);
            publish.loadJobStatus();
        } else if (result.rcode == 200 || result.rcode == 404) {
            publish.showNoCompanyDialog();
        } else {
            publish.showError(result);
        }
    }
}
