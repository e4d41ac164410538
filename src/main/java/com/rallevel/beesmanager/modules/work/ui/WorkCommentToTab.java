/*
 * A tab fragment that lists the users of one job in a grid, where tapping a user does different
 * things depending on the filter value from the fragment arguments. initView reads the Job and the
 * filter and builds the adapter. loadData starts a UserQueryTask through loadCommenters, with
 * results going to CommentUserListCallback. With filter 0, a tap opens a WorkCommentDialog. With
 * filter 1, a tap submits a JobComment straight away. Comment tasks report to
 * JobCommentResultCallback. handleCommentsResult and handleCommentSubmit are the package-visible
 * handlers for query and submit results, and a successful submit reloads the list.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.callback.Refreshable;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;
import com.rallevel.common.modules.account.ui.UserQueryTask;
import com.rallevel.common.modules.job.task.JobCommentTask;
import com.rallevel.common.ui.PTBaseFragmentTab;

import java.util.List;

public class WorkCommentToTab extends PTBaseFragmentTab<User> implements Refreshable {
    /**
     * Argument key for the filter value. It is read with getInt, so a missing key yields 0.
     */
    public static final String FILTER_TYPE = "filterType";
    @ViewInject(id = R.id.gv_work_commenters)
    GridView commenterGrid;
    @ViewInject(id = R.id.ll_common_nodata)
    LinearLayout noDataLayout;
    @ViewInject(id = R.id.tv_common_nodata_content)
    private TextView noDataContent;
    @ViewInject(click = "reGetUserList", id = R.id.tv_common_nodata_refresh)
    private TextView refreshButton;
    WorkUserGridAdapter commentAdapter;
    List<User> users;
    Job job;
    Integer filterValue;
    WorkCommentDialog commentDialog;
    JobCommentTask commentTask;
    private boolean loading = false;
    private boolean refreshing = false;
    /**
     * true means a fresh load. It decides both whether loadCommenters resets the request to the
     * first page and whether showEmptyOrError may replace the grid with the no-data panel.
     */
    boolean showEmpty = true;
    /**
     * One callback instance shared by every user-list query this tab starts.
     */
    private DataCallback<User> userCallback = new CommentUserListCallback(this);

    /**
     * The arguments are expected to hold a serializable Job under "workJob" and the filter under
     * FILTER_TYPE; both are read in initView.
     */
    public static WorkCommentToTab newInstance(Bundle arguments) {
        WorkCommentToTab f = new WorkCommentToTab();
        f.setArguments(arguments);
        return f;
    }

    private void onUserBound(User user) {

    }

    /**
     * On rcode 200, opens a dialog for this user preloaded with result.data. The dialog is kept in
     * commentDialog so that handleCommentSubmit can dismiss it later. Other rcodes go to the
     * inherited handleErrorResult, and a null result shows a failure toast.
     */
    void handleCommentsResult(ResultEntityV2<JobComment> result, User user) {
        if (null != result) {
            if (result.rcode == 200) {
                LogUtil.debug("企业版查询工作评论成功");
                commentDialog = new WorkCommentDialog(getActivity(), user,
                        result.data, new CommentDialogCallback(this, user));
                commentDialog.show();
            } else {
                LogUtil.debug("企业版查询工作评论失败-rcode error");
                handleErrorResult(result);
            }
        } else {
            LogUtil.debug("企业版查询工作评论失败-result null");
            showToast(R.string.work_get_comment_fail);
        }
    }

    /**
     * Replaces commentTask on each call, so onDestroy stops only the latest one. Unlike
     * submitCommentToUser, its callback carries no user.
     */
    void submitComment(JobComment comment, int commentType) {
        commentTask = new JobCommentTask(getActivity(),
                new JobCommentResultCallback(this, commentType), commentType);
        commentTask.start(comment);
    }

    private void submitCommentToUser(JobComment comment, User user, int commentType) {
        commentTask = new JobCommentTask(getActivity(),
                new JobCommentResultCallback(this, commentType, user), commentType);
        commentTask.start(comment);
    }

    private void setupAdapter() {
        // Unboxing filterValue requires initView to have set it. Values other than 0 and 1 leave
        // commentAdapter unassigned.
        switch (filterValue) {
            case 0:
                commentAdapter = new WorkUserGridAdapter(getActivity(), users, true);
                break;
            case 1:
                commentAdapter = new WorkUserGridAdapter(getActivity(), users, false);
                break;
            default:
                break;
        }
        commenterGrid.setAdapter(commentAdapter);
        commenterGrid.setOnItemClickListener(new CommentTabItemClickListener(this));
    }

    private void loadCommenters() {
        // A new task is stored in task on every call, and loadData starts a query only while
        // task is null; CommentUserListCallback clears it.
        task = new UserQueryTask(getActivity(), userCallback, 12);
        // a fresh query starts from the first page
        if (showEmpty) {
            requestEntity = new User();
            requestEntity.initPageParam();
        }
        // The job id and filter are written on every call. When showEmpty is false, the earlier
        // request object keeps its paging fields, so it must already exist.
        requestEntity.jobId = job.id;
        requestEntity.filter = filterValue;
        task.start(requestEntity);
    }


    @Override
    protected void initView() {
        setContentLayout(R.layout.work_to_comment_list);
        Object o = getArguments().getSerializable("workJob");
        // If the argument is missing or is not a Job, the method only logs. Then job, filterValue
        // and the adapter all stay unset.
        if (null == o || !(o instanceof Job)) {
            LogUtil.error("job is null");
        } else {
            job = (Job) o;
            filterValue = getArguments().getInt(FILTER_TYPE);
            setupAdapter();
        }
    }

    /**
     * Does nothing while showEmpty is false, so whatever the grid already shows stays in place.
     */
    void showEmptyOrError(boolean isEmpty) {
        if (showEmpty) {
            if (isEmpty) {
                noDataContent.setText(R.string.work_record_emtpy);
            } else {
                noDataContent.setText(R.string.common_error);
            }
            commenterGrid.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rcode 200 shows a toast, closes the dialog and calls loadCommenters directly, which bypasses
     * loadData's check on task and leaves showEmpty unchanged. rcode 1002 shows the
     * already-submitted message, and other codes go to handleErrorResult.
     */
    void handleCommentSubmit(ResultEntityV2<JobComment> result) {
        if (null != result) {
            if (result.rcode == 200) {
                LogUtil.debug("企业版工作评论成功");
                showToast(R.string.work_comment_sucess);
                commentDialog.dismiss();
                loadCommenters();
            } else if (result.rcode == 1002) {
                LogUtil.debug("企业版工作重复评论");
                showToast(R.string.work_comment_has_submit);
            } else {
                LogUtil.debug("企业版工作评论失败-rcode error");
                handleErrorResult(result);
            }
        } else {
            LogUtil.debug("企业版工作评论失败-result null");
            showToast(R.string.work_comment_fail);
        }
    }

    /**
     * Filter 0 opens an empty comment dialog for the user. Filter 1 submits, with no dialog, a
     * comment carrying the job id, the user id and direction 2, as type 3. Any other filter value
     * does nothing.
     */
    public void onUserSelected(User user) {
        switch (filterValue) {
            case 0:
                commentDialog = new WorkCommentDialog(getActivity(), user, new CommentDialogCallback(this, user));
                commentDialog.show();
                break;
            case 1:
                JobComment comment = new JobComment();
                comment.jobId = job.id;
                comment.userId = user.id;
                comment.direction = 2;
                submitCommentToUser(comment, user, 3);
                break;
        }
    }

    @Override
    public void onResult(boolean load, Object data) {
        if (load) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // Skips while task is set, so repeated refresh or retry taps do not start a second
        // query.
        if (null == task) {
            showEmpty = true;
            loadCommenters();
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops only the comment task that is still running; the user query in task is not touched
        // here.
        if (null != commentTask) {
            commentTask.stop();
            commentTask = null;
        }
    }


    /**
     * Click handler named in refreshButton's annotation. It goes through loadData, so it is
     * ignored while a query is still held in task.
     */
    public void reGetUserList(View view) {
        loadData();
    }

}
