/*
 * A tab fragment that lists the comments on one job in a pull-to-refresh list with load-more. The
 * listing is fetched through JobCommentTask: loadCommented fills a JobComment request and starts
 * it with a CommentedResultCallback. handleCommentsResult is the handler for a returned page. The
 * package-visible flags loadingMore and showEmpty decide whether a page is appended or replaces
 * the list, and whether an empty result replaces the list with the no-data panel. loadData starts
 * a query only while commentTask is null, and onDestroy stops the task still held.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.NetEntity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.Refreshable;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.job.task.JobCommentTask;
import com.rallevel.common.ui.PTBaseFragmentTab;

import java.util.List;

public class WorkCommentedTab extends PTBaseFragmentTab<JobComment> implements Refreshable {
    /**
     * Argument key for the filter. It is read with getInt, so a missing key gives 0.
     */
    public static final String FILTER_TYPE = "filterType";
    @ViewInject(id = R.id.rlv_work_commenters)
    RefreshListView commentedGrid;
    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(click = "reGetList", id = R.id.tv_common_nodata_refresh)
    private TextView refreshButton;
    private List<JobComment> comments;
    private Job job;
    private Integer filterValue;
    private WorkCommentDialog commentDialog;
    JobCommentTask commentTask;
    private CommentListAdapter commentedAdapter;

    /**
     * When true, a non-empty page is appended to the adapter rather than replacing its data.
     */
    boolean loadingMore = false;
    boolean refreshing = false;
    boolean pending = false;
    /**
     * true for a fresh load. It makes loadCommented start from the first page, and lets an empty
     * result clear the list and show the no-data panel.
     */
    boolean showEmpty = true;

    public static WorkCommentedTab newInstance(Bundle arguments) {
        WorkCommentedTab f = new WorkCommentedTab();
        f.setArguments(arguments);
        return f;
    }


    /**
     * Replaces commentTask on each call. loadData's null check on this field is what keeps a
     * second query from starting.
     */
    private void submitComment(JobComment comment, int commentType) {
        commentTask = new JobCommentTask(getActivity(),
                new CommentedResultCallback(this, commentType), commentType);
        commentTask.start(comment);
    }

    private void submitCommentToUser(JobComment comment, User user, int commentType) {
        commentTask = new JobCommentTask(getActivity(),
                new CommentedResultCallback(this, commentType, user), commentType);
        commentTask.start(comment);
    }

    private void showEmptyOrError(boolean isEmpty) {
        if (showEmpty) {
            if (isEmpty) {
                noDataContent.setText(R.string.work_record_emtpy);
            } else {
                noDataContent.setText(R.string.common_error);
            }
            commentedGrid.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    void handleCommentsResult(ResultEntityV2<JobComment> resultEntityV2) {
        // The loading dialog and both list animations are stopped before any branch, so they end
        // whatever the outcome.
        dismissLoading();
        commentedGrid.stopRefresh();
        commentedGrid.stopLoadMore();
        if (null != resultEntityV2) {
            if (resultEntityV2.rcode == 200) {
                LogUtil.debug("应聘版获取工作评论列表成功");
                List<JobComment> pageComments = resultEntityV2.dataList;
                if (null != pageComments && 0 < pageComments.size()) {
                    noDataLayout.setVisibility(View.GONE);
                    commentedGrid.setVisibility(View.VISIBLE);
                    if (loadingMore) {
                        commentedAdapter.addData(pageComments);
                    } else {
                        commentedAdapter.setData(pageComments);
                    }
                    // The load-more listener is installed again only when totalSize reaches
                    // NetEntity.pageSizeCount; otherwise the list is marked as having no more
                    // data. Example: with a page size of 20, a totalSize of 20 keeps load-more
                    // active, while 7 ends it.
                    if (resultEntityV2.totalSize.intValue() >= NetEntity.pageSizeCount) {
                        commentedGrid.setOnLoadMoreListener(new LoadMoreListener(this));
                    } else {
                        commentedGrid.setNoMoreData();
                    }
                } else {
                    // An empty page on a fresh load clears the adapter and shows the empty panel.
                    // During load-more, the rows already shown stay and only a toast appears.
                    if (showEmpty) {
                        comments = null;
                        commentedAdapter.clear();
                        showEmptyState(true);
                    } else {
                        showToast(R.string.no_data);
                    }
                    commentedGrid.setNoMoreData();
                }
            } else if (resultEntityV2.rcode == 404) {
                LogUtil.debug("应聘版获取工作列表成功-无更多数据");
                if (showEmpty) {
                    comments = null;
                    commentedAdapter.clear();
                    showEmptyState(true);
                } else {
                    showToast(R.string.no_data);
                }
                commentedGrid.setNoMoreData();
            } else {
                LogUtil.debug("获取应聘版工作评论数据失败-rcode error");
                handleErrorResult(resultEntityV2);
                // Unlike the empty case, an error always hides the list, even during load-more,
                // because showEmptyState does not check showEmpty.
                showEmptyState(false);
            }
        } else {
            LogUtil.debug("获取应聘版工作数据失败-result null");
            showToast(R.string.common_error);
            showEmptyState(false);
        }
    }


    /**
     * Unconditional form of showEmptyOrError. true selects the empty text and false the error
     * text, and the list is always hidden.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            noDataContent.setText(R.string.work_record_emtpy);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        commentedGrid.setVisibility(View.GONE);
    }

    private void setupAdapter() {
        // The comments field is still null here; rows arrive later through setData or addData.
        commentedAdapter = new CommentListAdapter(getActivity(), comments);
        commentedGrid.setAdapter(commentedAdapter);
        commentedGrid.setOnRefreshListener(new RefreshListener(this));
        commentedGrid.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    final void loadCommented() {
        // a fresh query starts from the first page
        if (showEmpty) {
            requestEntity = new JobComment();
            requestEntity.initPageParam();
        }
        requestEntity.jobId = job.id;
        requestEntity.direction = 2;
        // Listing uses direction 2 on the request and type 2 on the task.
        submitComment(requestEntity, 2);
    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.work_commented_list);
        Object o = getArguments().getSerializable("workJob");
        // If the Job is missing or has the wrong type, the method only logs, and the adapter and
        // listeners are never set up.
        if (null == o || !(o instanceof Job)) {
            LogUtil.error("job is null");
        } else {
            job = (Job) o;
            filterValue = getArguments().getInt(FILTER_TYPE);
            setupAdapter();
        }
    }


    @Override
    public void onResult(boolean load, Object data) {
        // Reloads only when load is true; data is ignored.
        if (load) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        if (null == commentTask) {
            showEmpty = true;
            loadCommented();
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the query that is still running when the fragment is destroyed.
        if (null != commentTask) {
            commentTask.stop();
            commentTask = null;
        }
    }

    /**
     * Click handler named in refreshButton's annotation. It goes through loadData's null check on
     * commentTask.
     */
    public void reGetList(View view) {
        loadData();
    }

}
