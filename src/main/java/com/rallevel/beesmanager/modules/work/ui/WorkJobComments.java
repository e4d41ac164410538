/*
 * Shows the comments on one job, identified by the workJobId intent string, in a list with
 * pull-to-refresh, load-more and the shared no-data layout. onCreate stops with a toast when the
 * id is empty. Otherwise reloadComments resets to the first page, and requestComments sends a
 * JobCommentTask whose JobCommentsLoadCallback feeds handleResult. handleResult branches on rcode:
 * 200 with rows fills or extends the adapter, while 200 without rows and 404 both count as no
 * data. Any other code, or a null result, shows the error text.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.NetEntity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.modules.job.task.JobCommentTask;
import com.rallevel.common.ui.PTBaseActivity;

import java.util.List;

/**
 * 工作评论列表界面
 */
public class WorkJobComments extends PTBaseActivity<JobComment> {
    @ViewInject(id = R.id.rlv_work_commenters)
    RefreshListView commentList;
    @ViewInject(id = R.id.ll_common_nodata)
    private LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetList")
    private TextView noDataRefresh;

    private CommentListAdapter adapter;

    private List<JobComment> comments;
    private String jobId;

    boolean loadingMore = false;
    boolean refreshing = false;
    boolean appending = false;
    boolean firstPage = true;

    public WorkJobComments() {
    }

    /**
     * This is the click target of the no-data refresh view, and it always restarts from the first
     * page.
     */
    public void reGetList(View v) {
        reloadComments();
    }

    /**
     * 请求评论列表的一页数据
     */
    private void requestCommentPage(JobComment data, int netRequestType) {
        // Every request gets a new JobCommentsLoadCallback bound to this activity.
        task = new JobCommentTask(context, new JobCommentsLoadCallback(this), netRequestType);
        task.start(data);
    }

    /**
     * 展示空布局
     *
     * @param isEmpty true 无数据 false 加载失败
     */
    private void showEmptyState(boolean isEmpty) {
        LogUtil.d("dealGetJobListNodata >>>>");
        if (isEmpty) {
            noDataContent.setText(R.string.work_record_emtpy);
        } else {
            noDataContent.setText(R.string.common_error);
        }
        noDataLayout.setVisibility(View.VISIBLE);
        commentList.setVisibility(View.GONE);
    }

    /**
     * 处理获取的评论列表数据
     */
    void handleResult(ResultEntityV2<JobComment> result) {
        LogUtil.d("processGetListCommnet>>>");
        // Both list indicators are stopped before any branch, so they end even when the result is
        // null or an error.
        commentList.stopRefresh();
        commentList.stopLoadMore();
        LogUtil.d("应聘版查询工作评论成功");
        if (result != null) {
            if (result.rcode == 200) {
                LogUtil.d("应聘版获取工作评论列表成功");
                List<JobComment> pageComments = result.dataList;
                if (pageComments != null && pageComments.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    this.commentList.setVisibility(View.VISIBLE);
                    // The appending flag chooses between adding the page to the listed rows and
                    // replacing them.
                    if (appending) {
                        adapter.addAll(pageComments);
                    } else {
                        adapter.setData(pageComments);
                    }
                    // Here load-more depends on the server's totalSize, not on the page length.
                    // For example, if pageSizeCount were 20 and totalSize 35, load-more stays
                    // armed even for a page of 15 rows.
                    if (result.totalSize >= NetEntity.pageSizeCount) {
                        this.commentList.setOnLoadMoreListener(new JobCommentsLoadMoreListener(this));
                    } else {
                        this.commentList.disableLoadMore();
                    }
                } else {
                    // Only an empty first page clears the adapter and shows the no-data text; an
                    // empty later page keeps the rows and shows a toast.
                    if (firstPage) {
                        adapter.clear();
                        comments = null;
                        showEmptyState(true);
                    } else {
                        showToast(R.string.no_data);
                    }
                    this.commentList.disableLoadMore();
                }
            } else if (result.rcode == 404) {
                LogUtil.d("应聘版获取工作列表成功-无更多数据");
                if (firstPage) {
                    adapter.clear();
                    comments = null;
                    showEmptyState(true);
                } else {
                    showToast(R.string.no_data);
                }
                this.commentList.disableLoadMore();
            } else {
                LogUtil.d("获取应聘版工作评论数据失败-rcode error");
                // Other codes go to showError and then switch to the error text in the empty
                // layout.
                showError(result);
                showEmptyState(false);
            }
        } else {
            LogUtil.d("获取应聘版工作数据失败-result null");
            showToast(R.string.common_error);
            showEmptyState(false);
        }
    }

    /**
     * 设置评论列表布局
     */
    private void setupList() {
        setupTitleBar(getString(R.string.work_job_comments_title));
        adapter = new CommentListAdapter(context, comments);
        commentList.setAdapter(adapter);
        commentList.setOnRefreshListener(new JobCommentsRefreshListener(this));
        commentList.setOnLoadMoreListener(new JobCommentsLoadMoreListener(this));
    }

    private void reloadComments() {
        // firstPage has to be set before requestComments, because that is what makes it build a
        // new entity with reset paging.
        firstPage = true;
        requestComments();
        reload();
    }

    /**
     * 获取评论列表
     */
    final void requestComments() {
        if (firstPage) {
            requestEntity = new JobComment();
            requestEntity.initPageParam();
        }

        // jobId and direction are assigned on every call, so a reused entity for later pages keeps
        // both.
        requestEntity.jobId = jobId;
        requestEntity.direction = 1;
        requestCommentPage(requestEntity, 2);
    }

    private void setupTitleBar(String title) {
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitle(title == null ? "" : title);
        titleRightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_commented_list);

        jobId = getIntent().getStringExtra("workJobId");

        // A null or empty id means setupList never runs, so neither the adapter nor the list
        // listeners are created.
        if (TextUtils.isEmpty(jobId)) {
            showToast(R.string.work_sign_jobid_hint);
            LogUtil.e("jobId is null");
        } else {
            setupList();
            reloadComments();
        }
    }

}
