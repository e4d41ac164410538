/*
 * Connects the selection dialog to WorkScreening: confirm saves the chosen criteria through
 * saveJob, and cancel does nothing.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.Job;

class ScreenIntelligentCallback implements IntelligentSelectCallback {
        final WorkScreening screen;
        ScreenIntelligentCallback(WorkScreening screen) {
            this.screen = screen;
        }
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm(Job data) {
            screen.saveJob(data);
        }

        @Override
        public void onClear() {
            // Clear puts back the full user list from the last load, but only if both that list
            // and the adapter exist.
            if (screen.userList != null && screen.screenAdapter != null) {
                screen.screenAdapter.setData(screen.userList);
            }
        }
    }
