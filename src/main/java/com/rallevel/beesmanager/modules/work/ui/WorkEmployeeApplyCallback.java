/*
 * Handles the outcome of an apply-status change for employees. It shows and hides the loading
 * view, picks a toast by the current doneType, and reloads the employee list only on a 200 result.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.JobApply;

 class WorkEmployeeApplyCallback implements DataCallback<JobApply>{
     final WorkEmployee employee;

    WorkEmployeeApplyCallback(WorkEmployee employee) {
        this.employee = employee;
    }

    @Override
     public void onStart() {
        employee.showLoading();

    }

    @Override
     public void onResult(ResultEntityV2<JobApply> result) {
        employee.hideLoading();
        // reset task
        employee.employeeTask = null;
        if (result != null && result.rcode == 200) {
            // success
            if (employee.doneType == 0) {
                employee.showToast(R.string.work_employ_fird_sucess);
            } else if (employee.doneType == 1) {
                employee.showToast(R.string.work_employ_fird_cancle_sucess);
            } else if (employee.doneType == 2) {
                employee.showToast(R.string.work_employ_fird_agree_sucess);
            }

            employee.loadEmployees();
        } else if (result != null && result.rcode == 1408){
            employee.showToast(R.string.work_employ_fird_fail_tips);
        } else {
            // failed
            if (employee.doneType == 0) {
                employee.showToast(R.string.work_employ_fird_fail);
            } else if (employee.doneType == 1) {
                employee.showToast(R.string.work_employ_fird_cancle_fail);
            } else if (employee.doneType == 2) {
                employee.showToast(R.string.work_employ_fird_agree_fail);
            }

        }
    }
}
