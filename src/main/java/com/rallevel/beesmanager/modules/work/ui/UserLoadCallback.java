/*
 * Handles the user-list reply for WorkScreening. On success it stores the list, stamps each user
 * with the screen's jobId, shows the list and ends the first-load phase. A 404 empties the grid
 * and unticks select all.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

class UserLoadCallback implements DataCallback<User> {
        final WorkScreening screen;

        UserLoadCallback(WorkScreening screen) {
            this.screen = screen;
        }

        @Override
        public void onStart() {
            // Loading is shown only while firstLoad is true, so later reloads update without it.
            if (screen.firstLoad){
                screen.showLoading();
            }
        }

        @Override
        public void onResult(ResultEntityV2<User> resultEntity) {
            screen.hideLoading();
            screen.userTask = null;
            if (resultEntity != null) {
                if (resultEntity.rcode == 200 && resultEntity.dataList != null) {
                    // userList keeps the full list that the dialog's clear action restores.
                    screen.userList = resultEntity.dataList;
                    for (int i = 0; i < screen.userList.size(); i++) {
                        screen.userList.get(i).jobId = screen.jobId;
                    }
                    screen.showUsers(resultEntity.dataList);
                    screen.firstLoad = false;
                }else if (resultEntity.rcode == 404) {
                    if (screen.screenAdapter != null) {
                        screen.screenAdapter.clear();
                    }
                    // If the box was ticked, unticking it runs SelectAllListener, which with an
                    // emptied adapter only greys the buttons.
                    screen.selectAllBox.setChecked(false);
                    screen.showNoData(true);
                } else {
                    screen.showNoData(false);
                }
            } else {
                screen.showNoData(false);
            }
        }

    }
