/*
 * Every message sent to this handler, whatever its content, makes the employee screen's tab strip
 * update to the current tabIndex.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Handler;
import android.os.Message;

 class WorkEmployeeHandler extends Handler {
     final WorkEmployee employee;

    WorkEmployeeHandler(WorkEmployee employee) {
        this.employee = employee;
    }

    @Override
     public void handleMessage(Message msg) {
        super.handleMessage(msg);
        employee.employTabs.update(employee.tabIndex);
    }
}
