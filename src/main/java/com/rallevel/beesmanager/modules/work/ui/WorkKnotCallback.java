/*
 * Handles the job-completion request for the statistics screen: loading is shown at start and
 * hidden on any result. rcode 200 gives a success toast and sets isResultOk, 403 writes a
 * permission message into the empty-view text, and 1002 reports that the job is already completed.
 * Other codes go to showError, and a null result gives a failure toast.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;

/**
 *工作结项的请求接口 
 */
class WorkKnotCallback implements DataCallback<Job>
{
	final WorkRecordStatistics statistics;

	WorkKnotCallback(WorkRecordStatistics statistics)
	{
		this.statistics = statistics;
	}

	@Override
	public void onStart()
	{
		// 开始请求工作走完方法
		statistics.showLoading();
	}

	@Override
	public void onResult(ResultEntityV2<Job> result)
	{
		statistics.hideLoading();
		if (result != null)
		{
			if (result.rcode == 200)
			{
				// 工作结项成功，提示用户
				statistics.showToast(R.string.work_knot_sucess);
				statistics.isResultOk = true;
			}

			else if (result.rcode == 403)
			{
				statistics.noDataContent.setText(R.string.work_permission_error);

			} else if (result.rcode == 1002)
			{
				statistics.showToast(R.string.work_knot_has_complete);
				
			} else
			{
				Logger.info("工作结项失败-server");
				// 走完失败一些异常的处理
				statistics.showError(result);

			}

		} else
		{
			Logger.info("工作结项失败-error");
			statistics.showToast(R.string.work_knot_fail);
		}

	}
}
