/*
 * Shows one person's attendance record for one day as a list tab and lets the manager submit that
 * day's result. initView reads the User and Job from the fragment arguments and sets up the list.
 * loadData and the no-data refresh link send a type-4 DayWorkRecordTask, and handleRecordResult
 * fills the result radio group, the remark and the list from the first returned record. onCommit
 * builds a type-6 request from the checked radio button. handleCommitResult then tells the host
 * activity through OnResultChangedListener and reloads the record, and the form stays editable
 * only while the loaded result is 0.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.OnResultChangedListener;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.entity.WorkRecord;
import com.rallevel.common.modules.attend.task.AttendResultTask;
import com.rallevel.common.modules.attend.task.DayWorkRecordTask;
import com.rallevel.common.modules.work.ui.WorkRecordAdapter;
import com.rallevel.common.ui.PTBaseFragmentTab;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 应聘版工作考勤中的, 人员工作记录列表
 */
public class WorkPersonAttendListTab extends PTBaseFragmentTab<DayWorkRecord> {

	public static final int REQUEST_CODE = 0X01;
	private int tabType;
	/**
	 * Person whose records are shown; it stays null when the "user" argument is not a User, and
	 * then requestRecordForUser only logs and returns.
	 */
	User user;
	private Job job;

	@ViewInject(id = R.id.lv_working_process)
	private RefreshListView listView;
	/**
	 * Built in initList only when a User arrived; showRecord hands it each newly loaded list.
	 */
	private WorkRecordAdapter adapter;
	@ViewInject(id = R.id.ll_common_nodata)
	private LinearLayout noDataLayout;
	@ViewInject(id = R.id.tv_common_nodata_content)
	private TextView noDataContent;
	/**
	 * The click attribute routes taps on the refresh text to reGetJobList.
	 */
	@ViewInject(id = R.id.tv_common_nodata_refresh, click = "reGetJobList")
	private TextView noDataRefresh;

    @ViewInject(id = R.id.rg_work_result)
    private RadioGroup resultGroup;
    @ViewInject(id = R.id.rb_work_result_normal)
	private RadioButton normalButton;
    @ViewInject(id = R.id.rb_work_result_delay)
	private RadioButton delayButton;
    @ViewInject(id = R.id.rb_work_result_early)
	private RadioButton earlyButton;
    @ViewInject(id = R.id.rb_work_result_no_work)
	private RadioButton noWorkButton;
    @ViewInject(id = R.id.rb_work_result_delay_and_early)
	private RadioButton delayAndEarlyButton;
	@ViewInject(id = R.id.et_work_attend_remark)
	private EditText remarkEdit;
	@ViewInject(id = R.id.work_result_commit, click = "onCommit")
	private Button commitButton;

	/**
	 * Null when the adapter is built, then replaced by a fixed-size list backed by the returned
	 * array each time a record with entries arrives.
	 */
	private List<WorkRecord> workRecords;
	private Job currentJob;

	private DayWorkRecordTask attendRequest;
	private AttendListRequestCallback requestCallback;
	private Integer pendingResult;
	private Integer pendingMark;
	private AttendResultTask attendTask;
	private boolean isFirstLoad = true;

	/**
	 * The bundle must carry "user" (a User) and may carry "workJob" (a Job), the keys initView
	 * reads.
	 */
	public static WorkPersonAttendListTab newInstance(Bundle bundle) {
		WorkPersonAttendListTab tab = new WorkPersonAttendListTab();
		tab.setArguments(bundle);
		return tab;
	}

	@Override
	protected void initView() {
		setContentLayout(R.layout.work_person_attend_list);
		// getArguments is used without a null check, so the tab must be created through
		// newInstance.
		Bundle bundle = getArguments();
		Serializable userArg = bundle.getSerializable("user");
		job = (Job) bundle.getSerializable("workJob");
		if (userArg instanceof User) {
			user = (User) userArg;
			initList();
			// The no-data panel shows until a result arrives; showRecord hides it only when there
			// are entries.
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			LogUtil.error("user is null");
		}
	}

	@Override
	protected void loadData() {
		// Also called after a successful commit, so the saved result is reloaded and the form
		// locks.
		requestRecordForUser(user);
	}

	/**
	 * 根据人员信息<code>User</code>获取工作记录
	 * 
	 * @param user
	 */
	private void requestRecordForUser(User user) {
		if (user == null) {
			LogUtil.error("user is null");
			return;
		}
		// The query carries the job id, the user id and the user's start and end dates; type 4
		// asks for the day's work records.
		DayWorkRecord dayWorkRecord = new DayWorkRecord();
		dayWorkRecord.jobId = user.jobId;
		dayWorkRecord.userId = user.id;
		dayWorkRecord.startDate = user.startDate;
		dayWorkRecord.endDate = user.endDate;
		requestRecord(dayWorkRecord, 4);
	}

	/**
	 * 请求工作流水数据(一天为单位)
	 * 
	 * @param dayWorkRecord
	 *            关键参数(岗位id, 人员id; 开始日期/结束日期)
	 * @param type
	 *            请求类型(4: 获取工作记录, 6: 提交考勤结果)
	 */
	private void requestRecord(DayWorkRecord dayWorkRecord, int type) {
		// Each call replaces the callback and task fields, so only the latest request's objects
		// are held; the same type goes to both.
		requestCallback = new AttendListRequestCallback(this, type);
		attendRequest = new DayWorkRecordTask(getActivity(), requestCallback, type);
		attendRequest.start(new DayWorkRecord[] { dayWorkRecord });
	}

	/**
	 * 展示
	 * 
	 * @param dayWorkRecord
	 */
	private void showRecord(DayWorkRecord dayWorkRecord) {
		if (dayWorkRecord == null) {
			LogUtil.error("dayWorkRecord is null");
			return;
		}
		// 展示工作结果
		updateResultState(dayWorkRecord.result);
		// 展示备注
		remarkEdit.setText(dayWorkRecord.mark);
		// 填充工作记录列表
		WorkRecord[] array = dayWorkRecord.workRecords;
		// A record with no entries still updates the result and remark above, but shows the empty
		// message instead of the list.
		if (array != null && array.length > 0) {
			workRecords = Arrays.asList(array);
			adapter.setWorkRecords(workRecords);
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			showEmptyState(true);
		}
	}

	/*
	 * 展示空布局状态 @param isNoData true: 请求成功, 但没有数据; false: 请求失败
	 */
	private void showEmptyState(boolean isNoData) {
		// true shows the "no records" text and false the generic error text; either way the list
		// is hidden.
		if (isNoData) {
			noDataContent.setText(R.string.work_record_emtpy);
		} else {
			noDataContent.setText(R.string.common_error);
		}
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * 处理应聘版"获取当日工作记录"的结果
	 * 
	 * @param result
	 */
	void handleRecordResult(ResultEntityV2<DayWorkRecord> result) {
		// The refresh indicator is stopped first so it ends in every branch below.
		listView.onRefreshComplete();
		if (result != null) {
			// On 200 only the first DayWorkRecord is shown; any further entries in dataList are
			// ignored.
			if (result.rcode == 200) {
				LogUtil.debug("应聘版获取当日工作记录列表成功");
				List<DayWorkRecord> dayWorkRecords = result.dataList;
				if (dayWorkRecords != null && dayWorkRecords.size() > 0) {
				    DayWorkRecord dayWorkRecord = dayWorkRecords.get(0);
					showRecord(dayWorkRecord);
				} else {
					showEmptyState(true);
				}
			} else if (result.rcode == 404) {
				LogUtil.debug("应聘版获取当日工作记录成功-无更多数据");
				// 提示没有更多数据
				showToast(R.string.no_data);
				showEmptyState(true);
			} else {
				LogUtil.debug("获取应聘版当日工作记录失败-rcode error");
				// Other codes go to the base-class handler, then the panel shows the error text.
				handleErrorResult(result);
				showEmptyState(false);
			}
		} else {
			LogUtil.debug("获取应聘版当日工作记录数据失败-result null");
			showToast(R.string.common_error);
			showEmptyState(false);
		}
	}

	/**
	 * 处理应聘版"提交当日的考勤结果"请求的结果
	 * 
	 * @param result
	 */
	void handleCommitResult(ResultEntityV2<DayWorkRecord> result) {
		listView.onRefreshComplete();
		if (result != null) {
			if (result.rcode == 200) {
				LogUtil.debug("应聘版提交当日工作考勤数据成功");
				// The host activity must implement OnResultChangedListener or the cast throws
				// ClassCastException; WorkPersonalAttendance does and records that data changed,
				// then loadData re-fetches the saved result.
				showToast(R.string.work_attend_result_commit_sucess);
				/* 通知上级界面考勤状态已更新 */
				((OnResultChangedListener) getActivity()).onResultChanged(true);
				/* 更新流水 */
				loadData();
			} else {
				LogUtil.debug("提交应聘版当日工作考勤数据失败-rcode error");
				// On failure the form is left as it was, so the user can change it and commit
				// again.
				handleErrorResult(result);
			}
		} else {
			LogUtil.debug("提交应聘版当日工作考勤数据失败-result null");
			showToast(R.string.work_attend_result_commit_error);
		}
	}

	/** 根据考勤结果的不同情况, 控制UI显示 */
	private void updateResultState(int result) {
        // Only result 0 (no result yet) enables the remark, radios and commit button. Results 1 to
        // 5 check their button and lock the form, and any other value locks it without checking
        // one. Example: a loaded result of 2 checks the delay button, disables every input and
        // turns the commit button grey.
        boolean enableMark = false;
        switch (result) {
            case 0:
                enableMark = true;
                break;
            case 1: // 正常
                resultGroup.check(R.id.rb_work_result_normal);
                break;
            case 2: // 迟到
                resultGroup.check(R.id.rb_work_result_delay);
                break;
            case 3: // 早退
                resultGroup.check(R.id.rb_work_result_early);
                break;
            case 4: // 旷工
                resultGroup.check(R.id.rb_work_result_no_work);
                break;
            case 5: // 迟到早退
                resultGroup.check(R.id.rb_work_result_delay_and_early);
            default:
                break;
        }
        if (enableMark) {
			remarkEdit.setEnabled(true);
			// 可点击
            normalButton.setEnabled(true);
            delayButton.setEnabled(true);
            earlyButton.setEnabled(true);
            noWorkButton.setEnabled(true);
            delayAndEarlyButton.setEnabled(true);

			// The orange background marks commit as active; the else branch pairs grey with
			// disabled.
			commitButton.setBackgroundColor(getResources().getColor(R.color.c_F95631)); /* 橙色*/

			commitButton.setEnabled(true);
		} else {
			remarkEdit.setEnabled(false);
			// 不可点击
            normalButton.setEnabled(false);
            delayButton.setEnabled(false);
            earlyButton.setEnabled(false);
            noWorkButton.setEnabled(false);
            delayAndEarlyButton.setEnabled(false);
			// 不可点击
			commitButton.setBackgroundColor(getResources().getColor(R.color.dark_grey)); /* 灰色*/
			commitButton.setEnabled(false);
		}
	}

	/** 获取考勤结果 */
	private Integer getResultValue(int checkId) {
		// Inverse of the mapping in updateResultState: radio id to code 1 to 5. It returns null
		// when no button is checked (getCheckedRadioButtonId gives -1) or the id is not one of the
		// five.
		Integer value = null;

		switch(checkId) {
            // 正常
			case R.id.rb_work_result_normal: {
				value = 1;
			} break;
			// 迟到
			case R.id.rb_work_result_delay: {
				value = 2;
			} break;
			// 早退
			case R.id.rb_work_result_early: {
				value = 3;
			} break;
			// 旷工
			case R.id.rb_work_result_no_work: {
				value = 4;
			} break;
			// 迟到早退
			case R.id.rb_work_result_delay_and_early: {
				value = 5;
			} break;
		}
		return value;
	}

	/**
	 * Wired by the click attribute on the commit button.
	 */
	public void onCommit(View v) {
		int checkedId = resultGroup.getCheckedRadioButtonId();
		Integer value = getResultValue(checkedId);
		// Without a checked result no request is sent, only a prompt.
		if (value == null) {
			showToast(R.string.work_attend_select_result_tips);
		} else {
			// The commit record uses userIds and workDate (the user's start date), not the userId
			// and date range used when loading.
			DayWorkRecord record = new DayWorkRecord();
			record.jobId = user.jobId;
			// 由于是"单人操作", 只需要给定一个id即可
			record.userIds = new String[] {user.id};
			record.result = value;
			record.workDate = user.startDate;
			// The remark is trimmed, so a blank field is sent as an empty string.
			record.mark = remarkEdit.getText().toString().trim();
			requestRecord(record, 6);
		}
	}

	/**
	 * 初始化工作记录列表
	 */
	private void initList() {
		// workRecords is still null here; showRecord supplies the real list later through
		// setWorkRecords.
		adapter = new WorkRecordAdapter(getActivity(), workRecords);
		adapter.setJob(job);
		listView.setAdapter(adapter);
		// Pull-down refresh is handled by AttendListRefreshListener, which holds this tab.
		listView.setOnRefreshListener(new AttendListRefreshListener(this));
	}

	/**
	 * Retries the same load as loadData for the same user.
	 */
	public void reGetJobList(View v) {
		requestRecordForUser(user);
	}

}
