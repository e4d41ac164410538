/*
 * Handles the reply to saving filter criteria on WorkScreening. A 200 list is shown in the grid
 * without replacing userList, so clear can still restore the full list. A 404 or any other failure
 * only shows a toast and leaves the current grid as it is.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

class UserScreenCallback implements DataCallback<User> {
        final WorkScreening screen;

        UserScreenCallback(WorkScreening screen) {
            this.screen = screen;
        }

        @Override
        public void onStart() {
            screen.showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<User> resultEntity) {
            screen.hideLoading();
            // jobSaveTask is cleared whatever the reply.
            screen.jobSaveTask = null;
            if (resultEntity != null) {
                if (resultEntity.rcode == 200 && resultEntity.dataList != null) {
                    screen.showUsers(resultEntity.dataList);
                } else if (resultEntity.rcode == 404) {
                    screen.showToast(R.string.work_screen_no_data);
                } else {
                    screen.showToast(R.string.work_screen_error);
                }
            } else {
                screen.showToast(R.string.work_screen_error);
            }
        }
    }
