/*
 * Receives the result of the statistics screen's user-list request. onStart shows the loading view
 * only when isResetOnEmpty is set, which a pull-to-refresh does and a load-more clears. onResult
 * always hides loading and stops both the refresh and load-more indicators. It then passes rcode
 * 200 data to handleUserResult, handles 404 as empty and treats anything else as a failure.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

/**
 *获取人员考勤的方法 
 */
class WorkUserListCallback implements DataCallback<User>
{
	final WorkRecordStatistics statistics;

	WorkUserListCallback(WorkRecordStatistics statistics)
	{
		this.statistics = statistics;
	}

	@Override
	public void onStart()
	{
		//开始获取考勤用户回调方法
		if (statistics.isResetOnEmpty)
		{
			statistics.showLoading();
		}
		

	}

	@Override
	public void onResult(ResultEntityV2<User> result)
	{
		
		statistics.hideLoading();

		statistics.refreshlistview.stopRefresh();
		statistics.refreshlistview.stopLoadMore();
    
		if(result!=null){
		
		if (result.rcode == 200 && result.dataList != null)
		{

			Logger.info("应聘版获取工作列表成功");
			statistics.setupRightButton();
			statistics.handleUserResult(result);

		} else if (result.rcode == 404)
		{
			// 无任何考勤，展示空信息
			if (statistics.isResetOnEmpty)
			{
				// Only a refresh empties the list on 404; a load-more that gets 404 just shows a
				// toast and keeps what is already loaded.
				statistics.datas = null;
				statistics.recordAdapter.clearData();
				statistics.showNoData(true);

			} else
			{
				statistics.showToast(R.string.no_data);
			}
			statistics.setupRightButton();

		} else
		{
			// Also reached on rcode 200 with a null dataList.
			statistics.showNoData(false);
		}
		}else{
			statistics.showNoData(false);	
		}

	}

}
