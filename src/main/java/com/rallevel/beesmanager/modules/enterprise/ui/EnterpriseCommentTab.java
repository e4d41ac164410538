/*
 * Shows an enterprise's score and a pageable, pull-to-refresh list of its job comments. initView
 * takes the enterprise from the fragment arguments and wires the adapter and listeners through
 * initList. loadData and the refresh button start a fresh request, requestList builds the query,
 * and processGetListCommnet merges each response into the adapter. The flags isRefreshing and
 * isLoadingMore decide whether results replace or extend the list, and whether an empty page shows
 * the empty layout or only a toast.
 */
package com.rallevel.beesmanager.modules.enterprise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.NetEntity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.beesmanager.modules.work.ui.CommentListAdapter;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Enterprise;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.modules.job.task.JobCommentTask;
import com.rallevel.common.ui.PTBaseFragmentTab;

import java.io.Serializable;
import java.util.List;

public class EnterpriseCommentTab extends PTBaseFragmentTab<JobComment> {

	private JobCommentTask fetchTask;

	private Enterprise enterprise;

	@ViewInject(id = R.id.rb_pulisher_evaluate_stars)
	private RatingBar scoreBar;

	@ViewInject(id = R.id.tv_pulisher_evaluate_fraction)
	private TextView scoreText;

	@ViewInject(id = R.id.lv_publisher_evaluate)
	RefreshListView commentList;

	@ViewInject(id = R.id.ll_common_nodata)
	private LinearLayout emptyLayout;

	@ViewInject(id = R.id.tv_common_nodata_content)
	private TextView emptyText;

	@ViewInject(click = "reGetList", id = R.id.tv_common_nodata_refresh)
	private TextView emptyRefreshButton;

	private CommentListAdapter commentAdapter;

	boolean isLoadingMore = false;
	boolean hasMore = true;
	boolean isLoading = false;
	/**
	 * Has no initializer, so it stays false until loadData sets it.
	 */
	boolean isRefreshing;
	private Integer pageIndex;

	private List<JobComment> comments;

	/**
	 * Kept across requests so that a request made without a refresh reuses the paging state of the
	 * last refresh.
	 */
	JobComment queryParam;

	public static EnterpriseCommentTab newInstance(Bundle bundle) {
		EnterpriseCommentTab fragment = new EnterpriseCommentTab();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initView() {
		setContentLayout(R.layout.me_enterprise_comment_viewpager);

		// Without an Enterprise argument initList is skipped, leaving the adapter and list
		// listeners unset.
		Serializable enter = getArguments().getSerializable("enterprise");
		if (enter != null && (enter instanceof Enterprise)) {
			enterprise = (Enterprise) enter;
			initList();
		} else {
			LogUtil.error("enterprise is null");
		}
	}

	@Override
	protected void loadData() {
		// A refresh resets both mode flags before requesting, so the response replaces the list
		// instead of appending to it.
		isRefreshing = true;
		isLoadingMore = false;
		requestList();
		refreshView();
	}

	/**
	 * 处理无数据或获取不到数据时的情况
	 * 
	 * @param flag
	 *            true-没有数据;false-获取数据失败
	 */
	private void showEmptyState(boolean flag) {
		LogUtil.debug("dealGetJobListNodata >>>>");
		if (flag) {
			emptyText.setText(R.string.work_record_emtpy);
		} else {
			emptyText.setText(R.string.common_error);
		}
		emptyLayout.setVisibility(View.VISIBLE);
		commentList.setVisibility(View.GONE);
	}

	public void reGetList(View v) {
		loadData();
	}

	DataCallback<JobComment> resultCallback = new DataCallback<JobComment>() {
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(ResultEntityV2<JobComment> result) {
			processGetListCommnet(result);
		}
	};

	private void processGetListCommnet(ResultEntityV2<JobComment> result) {
		LogUtil.debug("processGetListCommnet>>>");

		// Both indicators are stopped first, whatever the outcome, because the same handler serves
		// refresh and load-more responses.
		commentList.onRefreshComplete();
		commentList.onLoadMoreComplete();

		LogUtil.debug("应聘版查询工作评论成功");

		if (result != null) {

			if (result.rcode == 200) {
				LogUtil.debug("应聘版获取工作评论列表成功");

				List<JobComment> records = result.dataList;
				if (records != null && records.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					commentList.setVisibility(View.VISIBLE);
					if (isLoadingMore) {
						commentAdapter.addData(records);
					} else {
						commentAdapter.setData(records);
					}

					// Load-more is re-armed only while totalSize reaches the page-size constant; a
					// smaller total marks the list as finished.
					if (result.totalSize >= NetEntity.pageSizeCount)
						commentList.setOnLoadMoreListener(new CommentLoadMoreListener(this));
					else
						commentList.setNoMoreData();
				} else {
					// An empty page on refresh clears the adapter and shows the no-data layout;
					// during load-more the current rows stay and only a toast appears.
					if (isRefreshing) {

						comments = null;
						commentAdapter.clearData();
						showEmptyState(true);
					} else {
						showToast(R.string.no_data);
					}
					commentList.setNoMoreData();
				}
			} else if (result.rcode == 404) {
				// A 404 is handled like an empty page rather than as an error.
				LogUtil.debug("应聘版获取工作列表成功-无更多数据");
				if (isRefreshing) {
					comments = null;
					commentAdapter.clearData();
					showEmptyState(true);
				} else {
					showToast(R.string.no_data);
				}
				commentList.setNoMoreData();
			} else {
				LogUtil.debug("获取应聘版工作评论数据失败-rcode error");
				// Any other code is passed to handleErrorResult, and the list is swapped for the
				// error state.
				handleErrorResult(result);
				showEmptyState(false);
			}
		} else {
			LogUtil.debug("获取应聘版工作数据失败-result null");
			showToast(R.string.common_error);
			showEmptyState(false);
		}
	}

	private void initList() {
		// The adapter starts with comments, which is null at this point; rows arrive later through
		// setData or addData.
		commentAdapter = new CommentListAdapter(
				getActivity(), comments);
		commentList.setAdapter(commentAdapter);
		commentList.setOnRefreshListener(new CommentRefreshListener(this));
		
		commentList.setOnLoadMoreListener(new CommentLoadMoreListener(this));

		Float score = enterprise.score;
		// A missing score is shown as 0 in both the rating bar and the text.
		if(score == null)
			score = 0f;
		scoreBar.setRating(score);
		scoreText.setText(getString(R.string.publisher_fraction, score));
	}

	final void requestList() {

		fetchTask = new JobCommentTask(getActivity(), resultCallback, 2);

		// Only a refresh builds a new query and resets its paging through initPageParam; otherwise
		// the previous query object is sent again.
		if (isRefreshing) {
			queryParam = new JobComment();

			queryParam.initPageParam();
		}
		// The direction and enterprise id are set on every request, whether the query is new or
		// reused.
		queryParam.direction = 1;
		queryParam.enterpriseId = enterprise.id;
		fetchTask.start(queryParam);
	}

}
