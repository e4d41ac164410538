/*
 * Drives the stop dialog through a job-completion request. It shows the dialog's loading state
 * when the request starts and hides it on any result. On rcode 200 it closes the dialog with a
 * success toast, it passes other codes to handleError, and it shows an error toast when no result
 * arrives.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

/**
 * 应聘版 工作结项请求方法回调接口
 *
 */
class WorkJobCompleteCallback implements DataCallback<Job> {

	final WorkJobStopDialog dialog;

	WorkJobCompleteCallback(WorkJobStopDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStart() {
		// 请求数据开始回调方法
		dialog.showLoading();
	}

	@Override
	public void onResult(ResultEntityV2<Job> result) {
		dialog.hideLoading();
		if (result != null) {
			if (result.rcode == 200) {
				// 走完成功
				dialog.showToast(R.string.work_job_complete_success);
				dialog.dismiss();
			} else {
				Logger.info("发送职位完成请求失败-server");
				dialog.handleError(result);
			}
		} else {
			// 失败
			Logger.info("发送职位完成请求失败-error");
			dialog.showToast(R.string.work_job_complete_error);
		}
	}

}
