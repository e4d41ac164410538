/*
 * Keeps the action button's colour and clickability in step with the selection: highlighted and
 * clickable while selectedUserIds is non-empty, grey and unclickable when it is empty.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.beesmanager.R;

 class WorkEmployeeSelectionListener implements OnSelectionChangedListener{
     final WorkEmployee employee;

    WorkEmployeeSelectionListener(WorkEmployee employee) {
        this.employee = employee;
    }

    @Override
    public void onSelectionChanged() {
        // update button state
        if (employee.selectedUserIds().size() > 0) {
            employee.doneTypeText.setBackgroundResource(R.color.c_F95631);
            employee.doneTypeText.setClickable(true);
        } else {
            employee.doneTypeText.setBackgroundResource(R.color.dark_grey);
            employee.doneTypeText.setClickable(false);
        }

    }
}
