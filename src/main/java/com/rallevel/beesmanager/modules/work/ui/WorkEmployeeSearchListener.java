/*
 * Filters the cached employee list by the trimmed search text, then shows the matches and their
 * count.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.User;

import java.util.ArrayList;
import java.util.List;

 class WorkEmployeeSearchListener implements View.OnClickListener{
     final WorkEmployee employee;

    WorkEmployeeSearchListener(WorkEmployee employee) {
        this.employee = employee;
    }

    @Override
    public void onClick(View v) {
        String searchKey = employee.searchInput.getText().toString().trim();
        List<User> searchResult = new ArrayList<User>();
        // Matching is a case-sensitive substring test on name; an empty key matches every user,
        // because contains("") is always true.
        for (User user : employee.employees) {
            if (user.name.contains(searchKey)) {
                searchResult.add(user);
            }
        }
        // With no adapter yet, the result list is built and then dropped, and the count text stays
        // unchanged.
        if (employee.employeeAdapter != null) {
            employee.employeeAdapter.setData(searchResult);
            employee.employCountText.setText(employee.getString(
                    R.string.work_employ_num, searchResult.size()));
        }
    }
}
