/*
 * Handles the result of the knot request that WorkJobAdapter.knot starts, wrapping it in the
 * adapter's loading indicator and turning the result code into a toast.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

class JobKnotCallback implements DataCallback<Job> {

    final WorkJobAdapter adapter;

    JobKnotCallback(WorkJobAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onStart() {
        adapter.showLoading();
    }

    @Override
    public void onResult(ResultEntityV2<Job> result) {
        adapter.hideLoading();
        if (result != null) {
            // rcode 200 shows the success toast and reloads the WorkJobsTab list; 403 and 1002
            // each show their own string; any other code goes to showResultError.
            if (result.rcode == 200) {
                adapter.showToast(R.string.work_knot_sucess);
                ((WorkJobsTab)adapter.fragment).reload();
            } else if (result.rcode == 403) {
                adapter.showToast(R.string.work_permission_error);
            } else if(result.rcode == 1002){
                adapter.showToast(R.string.work_knot_has_complete);
            } else {
                LogUtil.debug("工作结项失败-server");
                adapter.showResultError(result);
            }
        } else {
            // A null result gets the generic work_knot_fail toast.
            LogUtil.debug("工作结项失败-error");
            adapter.showToast(R.string.work_knot_fail);
        }
    }
}
