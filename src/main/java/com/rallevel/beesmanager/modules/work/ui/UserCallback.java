/*
 * Handles the current-user response. A null result shows a load error. A 200 with data caches the
 * user and then either asks for the missing user info or fills the contact and goes on to the
 * enterprise check. Any other result is shown as an error.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.text.TextUtils;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.cache.UserCache;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

/**
 * 获取当前用户-回调; 有姓名时继续检查企业
 */
class UserCallback implements DataCallback<User> {

    final WorkJobPublish publish;

    UserCallback(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onStart() {
        // The loading view is already shown by the city load.
    }

    @Override
    public void onResult(ResultEntityV2<User> result) {
        if (result == null) {
            publish.showToast(R.string.job_publish_load_error);
        } else if (result.rcode == 200 && result.data != null) {
            // Stored both in the global cache and on the publish screen, so both refer to the same
            // User object.
            UserCache.setUser(result.data);
            publish.currentUser = result.data;
            if (TextUtils.isEmpty(publish.currentUser.name)) {
                publish.showNoUserInfoDialog();
            } else {
                publish.fillContact();
                publish.checkEnterprise();
            }
        } else {
            publish.showError(result);
        }
    }
}
