/*
 * Handles the reply to an out request on WorkScreening. On 200 it shows success, clears the
 * selection and reloads the users; on any other reply it shows a failure toast.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobApply;

class JobApplyOutCallback implements DataCallback<JobApply> {
        final WorkScreening screen;

        JobApplyOutCallback(WorkScreening screen) {
            this.screen = screen;
        }

        @Override
        public void onStart() {
            screen.showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<JobApply> resultEntity) {
            screen.hideLoading();
            // Clears employTask, the same field the employ reply clears, whatever the result.
            screen.employTask = null;
            if (resultEntity != null && resultEntity.rcode == 200) {
                screen.showToast(R.string.work_screen_out_success);
                screen.resetSelection();
                screen.loadUsers();
            } else {
                screen.showToast(R.string.work_screen_out_failure);
            }
            // Set on every reply; UserLoadCallback.onStart checks it before showing loading.
            screen.firstLoad = true;
        }
    }
