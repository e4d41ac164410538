/*
 * Handles each page of daily summaries. The loading view appears only for the first page, and
 * every result stops both list indicators. The response then goes to handleResult, or becomes an
 * empty state or a toast.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.DayWorkRecordSummary;

 class WorkEmploymentStatisticsCallback implements DataCallback<DayWorkRecordSummary> {
      final WorkEmploymentStatistics statistics;

    WorkEmploymentStatisticsCallback(WorkEmploymentStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
     public void onStart() {
        if (statistics.firstPage)
            statistics.showLoading();
    }

    @Override
     public void onResult(ResultEntityV2<DayWorkRecordSummary> result) {

        statistics.hideLoading();
        // Both indicators are stopped on every outcome, so neither is left spinning after an error
        // or an empty page.
        statistics.recordsList.stopRefresh();
        statistics.recordsList.stopLoadMore();
        if (result != null) {
            if (result.rcode == 200 && result.dataList != null) {
                LogUtil.debug("应聘版获取用工汇总列表成功");
                statistics.handleResult(result);

            } else if (result.rcode == 404) { //已经没有更多数据，或者 第一个页面获取数据为空
                // On the first page a 404 clears summaries and the adapter and shows the empty
                // state. On later pages it keeps the existing rows and only shows a toast.
                if (statistics.firstPage) {
                    statistics.summaries = null;
                    statistics.adapter.clear();
                    statistics.showEmptyState(true);

                } else {
                    statistics.showToast(R.string.no_data);
                }
            } else {
                statistics.showEmptyState(false);
            }
        } else {
            statistics.showEmptyState(false);
        }

    }
}
