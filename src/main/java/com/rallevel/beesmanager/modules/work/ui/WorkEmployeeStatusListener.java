/*
 * Stores the chosen status as doneType, sets the search filter and the button text to match, then
 * reloads the employees.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.beesmanager.R;
import com.rallevel.common.widget.OnSelectListener;

 class WorkEmployeeStatusListener implements OnSelectListener{
     final WorkEmployee employee;

    WorkEmployeeStatusListener(WorkEmployee employee) {
        this.employee = employee;
    }

    @Override
     public void onSelected(int status) {
        employee.doneType = status;
         // Status 0 filters on applyStatus 2 with no breakStatus, 1 on applyStatus 3 with
         // breakStatus 3, and 2 on applyStatus 3 with breakStatus 2. Any other value leaves the
         // filter as it was but still reloads.
         if (status == 0){
             employee.searchUser.applyStatus = 2;
             employee.searchUser.breakStatus = null;
             employee.doneTypeText.setText(R.string.work_employ_fird);

         }else if (status == 1){
             employee.searchUser.applyStatus = 3;
             employee.searchUser.breakStatus = 3;
             employee.doneTypeText.setText(R.string.work_employ_fird_cancle);

         }else if (status == 2){
             employee.searchUser.applyStatus = 3;
             employee.searchUser.breakStatus = 2;
             employee.doneTypeText.setText(R.string.work_employ_fird_agree);

         }
         employee.loadEmployees();
    }
}
