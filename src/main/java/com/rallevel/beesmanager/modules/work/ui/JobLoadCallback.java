/*
 * Handles the job reply for WorkScreening. A 200 reply that carries a job shows the job's progress
 * and then loads the users; any other reply hides loading and shows the empty state.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

class JobLoadCallback implements DataCallback<Job> {
        final WorkScreening screen;

        JobLoadCallback(WorkScreening screen) {
            this.screen = screen;
        }

        @Override
        public void onStart() {
            screen.showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<Job> resultEntity) {
            // The refresh stops on every reply. On success, loading stays visible until the user
            // load hides it.
            screen.refreshLayout.stopRefresh();
            screen.jobTask = null;
            if (resultEntity != null
                    && resultEntity.rcode == 200
                    && resultEntity.data != null) {
                screen.showProgress(resultEntity.data);
                screen.loadUsers();
            } else {
                screen.hideLoading();
                screen.showNoData(true);
            }
        }
    }
