/*
 * Fragment tab that lists, page by page, the jobs of the enterprise passed in its arguments, with
 * pull-to-refresh and load-more. loadData and pull-to-refresh restart from the first page with a
 * new request. Load-more increments curPage on the kept request and calls loadJobs again.
 * jobListener receives every page: it resets the loading flags, clears the list when a refresh is
 * pending, appends the results, and switches between the list and an empty or error view. The
 * flags loadingMore, hasMore and needRefresh are shared by the listeners and the callback; they
 * keep load-more runs from overlapping and stop paging after an empty page.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.beesmanager.modules.work.ui.WorkJobAdapter;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.entity.Job;
import com.rallevel.common.ui.PTBaseFragmentTab;

import java.io.Serializable;
import java.util.List;

public class EnterpriseJobTab extends PTBaseFragmentTab<Job> {

	@ViewInject(id = R.id.lv_publisher_job)
	RefreshListView jobList;
	WorkJobAdapter jobAdapter;
	@ViewInject(id = R.id.ll_common_nodata)
	LinearLayout emptyLayout;
	@ViewInject(id = R.id.tv_common_nodata_content)
	private TextView emptyText;
	@ViewInject(click = "reGetJobList", id = R.id.tv_common_nodata_refresh)
	private TextView retryButton;

	private List<Job> jobs;
	private Enterprise enterprise;
	
	boolean loading = false;
	/**
	 * True at first, so the first response clears the adapter and scrolls to the top.
	 */
	boolean needRefresh = true;
	boolean loadingMore = false;
	/**
	 * Turned false by an empty page; only a reset makes it true again.
	 */
	boolean hasMore = true;

	public static EnterpriseJobTab newInstance(Bundle data) {
		EnterpriseJobTab tab = new EnterpriseJobTab();
		tab.setArguments(data);
		return tab;
	}

	@Override
	protected void initView() {
		setContentLayout(R.layout.me_enterprise_other);
		
		Serializable ser = getArguments().getSerializable("enterprise");
		// Without an enterprise argument the list is never set up.
		if (ser != null && ser instanceof Enterprise) {
			enterprise = (Enterprise) ser;
			initJobList();
		} else {
			com.iss.ua.common.util.log.LogUtil.error("enterprise is null");
		}
	}

	public void reGetJobList(View v) {
		reload();
	}

	@Override
	protected void loadData() {
		loadJobs(true);
		showLoading();
	}
	
	/**
	 * A reset builds a fresh request with page parameters and order 2, and lets load-more page on
	 * again. Otherwise the previous request is reused for the next page. overDue and enterpriseId
	 * are set on every call.
	 */
	private void loadJobs(boolean isReset) {
		// A new JobTask with request type 1 is built on every call.
		task = new com.rallevel.common.modules.job.task.JobTask(getActivity(), jobListener, 1);
		if (isReset) {
			hasMore = true;
			requestEntity = new Job();
			requestEntity.initPageParam();
			requestEntity.order = 2;
		}
		requestEntity.overDue = 1;
		requestEntity.enterpriseId = enterprise.id;
		task.start(new Job[] { requestEntity });
	}
	
	private void showEmptyState(boolean canUserRequest) {
		// True shows the no-records text and false the generic error text; either way the list is
		// hidden.
		if (canUserRequest) {
			emptyText.setText(R.string.work_record_emtpy);
		} else {
			emptyText.setText(R.string.common_error);
		}

		emptyLayout.setVisibility(View.VISIBLE);
		jobList.setVisibility(View.GONE);
	}
	
	private void initJobList() {

	 	jobAdapter = new WorkJobAdapter(getActivity(), jobs, "0", false);
		jobList.setAdapter(jobAdapter);
		jobList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onDownPullRefresh() {
				needRefresh = true;
				loadJobs(true);
			}

			public void onLoadingMore() {
			}
		});
		jobList.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
			public void onLoadMoreData() {
				// A load-more request that arrives while one is running, or after the last page,
				// only closes the footer.
				if (!loadingMore) {
					if (hasMore) {
						loadingMore = true;
						// curPage advances before the request, and loadJobs(false) keeps this
						// entity, so the next page is the one asked for.
						requestEntity.curPage = requestEntity.curPage + 1;
						loadJobs(false);
					} else {
						jobList.onLoadMoreCompleted();
					}
				} else {
					jobList.onLoadMoreCompleted();
				}
			}
		});
	}
	
	// ------------------------------------ listener
		DataCallback<Job> jobListener = new DataCallback<Job>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onResult(ResultEntityV2<Job> response) {

				// Flags and both indicators are reset before the response is checked, so spinners
				// stop even on failure. A first page goes back to the top; a loaded-more page keeps
				// the place.
				loading = false;
				dismissLoading();
				loadingMore = false;
				jobList.onRefreshCompleted();
				jobList.onLoadMoreCompleted();
				if (needRefresh) {
					jobList.setSelection(0);
				}
				if (response != null) {
					com.iss.ua.common.util.log.LogUtil.info("JobTask.REQUEST_GET_BY_ENTERPRISE >>> "
							+ JSON.toJSONString(response));
					if (response.rcode == 200) {

						// Old rows are dropped only once a refresh succeeds, so a failed refresh
						// keeps them.
						if (needRefresh) {
							needRefresh = false;
							jobAdapter.clear();
						}

						List<Job> jobs = response.dataList;

						if (jobAdapter != null) {
							// An empty page ends paging. The empty state appears only if nothing
							// was loaded before, and the method returns without appending.
							if (jobs == null || jobs.size() <= 0) {
								hasMore = false;
								if (jobAdapter.getCount() <= 0) {
									showEmptyState(true);
								}
								return;
							} else {
								emptyLayout.setVisibility(View.GONE);
								jobList.setVisibility(View.VISIBLE);
							}
							jobAdapter.addAll(jobs);
							jobAdapter.notifyDataSetChanged();
						}
					} else {
						// 服务端异常
						String msg = "获取信息失败-server";
						com.iss.ua.common.util.log.LogUtil.info(msg);

						// On failure, rows already shown stay visible; only an empty list shows
						// the error state.
						if (jobAdapter != null && jobAdapter.getCount() > 0) {
							emptyLayout.setVisibility(View.GONE);
							jobList.setVisibility(View.VISIBLE);
						} else {
							showEmptyState(false);
						}
					}
				} else {
					// 网络不可用
					String msg = "获取信息失败-error";
					com.iss.ua.common.util.log.LogUtil.info(msg);

					if (jobAdapter != null && jobAdapter.getCount() > 0) {
						emptyLayout.setVisibility(View.GONE);
						jobList.setVisibility(View.VISIBLE);
					} else {
						showEmptyState(false);
					}
				}

				task = null;
			}
		};
}
