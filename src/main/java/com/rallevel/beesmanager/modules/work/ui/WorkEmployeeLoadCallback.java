/*
 * Drives the employee-list load. Before the request it empties the cached list and resets the
 * action button and count; on the result it fills the list, clears it, or shows the error state.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

 class WorkEmployeeLoadCallback implements DataCallback<User> {
     final WorkEmployee employee;

    WorkEmployeeLoadCallback(WorkEmployee employee) {
        this.employee = employee;
    }

    @Override
     public void onStart() {
        employee.showLoading();

        // Cleared up front so a search run while the request is pending filters an empty list
        // rather than the previous employees.
        employee.employees.clear();

        // clear selections
        if (employee.doneType == 0) {
            employee.doneTypeText.setText(R.string.work_employ_fird);
            employee.doneTypeText.setClickable(false);
        } else if (employee.doneType == 1) {
            employee.doneTypeText.setText(R.string.work_employ_fird_cancle);
        } else if (employee.doneType == 2) {
            employee.doneTypeText.setText(R.string.work_employ_fird_agree);
        }

        // The button starts grey and unclickable whatever doneType is; the selection listener
        // re-enables it once a user is selected.
        employee.doneTypeText.setBackgroundResource(R.color.dark_grey);
        employee.doneTypeText.setClickable(false);
        employee.employCountText.setText(employee.getString(
                R.string.work_employ_num, 0));
    }

    @Override
    public void onResult(
            ResultEntityV2<User> result) {
        employee.hideLoading();
        if (result != null) {
            if (result.rcode == 200 && result.dataList != null) {

                // The cached list is replaced by the server's list, and each user is stamped with
                // this screen's jobId before being shown.
                employee.employees = result.dataList;
                for (int i = 0; i < employee.employees.size(); i++) {
                    employee.employees.get(i).jobId = employee.jobId;
                }
                employee.showEmployees(employee.employees);

            } else if (result.rcode == 404) {
                if (employee.employeeAdapter != null)
                    employee.employeeAdapter.clear();
                employee.showEmptyOrError(true);
            } else {
                employee.showEmptyOrError(false);
            }
        } else {
            employee.showEmptyOrError(false);
        }
    }
}
