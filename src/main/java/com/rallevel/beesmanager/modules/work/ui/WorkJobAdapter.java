/*
 * Binds Job rows in a list and routes the actions taken on them. convert chooses which of the knot
 * link, status text and recruit progress ring are shown according to workType, then fills in the
 * title, address, type, status and first work date. Taps open screens through
 * JobItemClickListener; on type "3" rows, the knot link leads through JobKnotClickListener and
 * JobOperationCallback to knot, whose JobOperateTask reports back to JobKnotCallback. The Fragment
 * constructor also keeps the fragment that knot results reload and that type "3" taps start from.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.ViewHolder;
import com.iss.ua.common.util.date.DateUtil;
import com.iss.ua.common.util.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.WorkDate;
import com.rallevel.common.modules.job.task.JobOperateTask;
import com.rallevel.common.modules.metadata.ui.JobAddressFormatter;
import com.rallevel.common.modules.work.ui.WorkJobDetail;
import com.rallevel.common.ui.BaseListAdapter;
import com.rallevel.common.ui.RoundProgressBar;

import java.util.List;

public class WorkJobAdapter extends BaseListAdapter<Job> {

	private JobOperateTask knotTask;

	private String workType;

	/**
	 * This is the dialog of the row whose knot link was tapped last; JobOperationCallback
	 * dismisses it after sending the request.
	 */
	WorkKnotDialog knotDialog;

	/**
	 * Only the Fragment constructor sets this; JobKnotCallback casts it to WorkJobsTab, and type
	 * "3" taps start activities through it.
	 */
	Fragment fragment;

	/**
	 * Passed on to WorkJobDetail as the canLookEnterprise extra.
	 */
	private boolean canLookEnterprise = true;

	public WorkJobAdapter(Context cxt, List<Job> lists, String workType) {
		this(cxt, lists, workType, true);
	}

	public WorkJobAdapter(Context cxt, List<Job> lists, String workType, boolean canLookEnterprise) {
		super(cxt, R.layout.work_jobs_item, lists);
		this.workType = workType;
		this.canLookEnterprise = canLookEnterprise;
	}

	public WorkJobAdapter(Fragment fragment, List<Job> lists, String workType) {
		this(fragment.getActivity(), lists, workType, true);
		this.fragment = fragment;
	}

	@Override
	public void convert(ViewHolder uiHolder, Job job, int position) {

		LinearLayout llItemView = (LinearLayout) uiHolder.getView(R.id.ll_item_view);
		TextView tvWorkItemTitle = (TextView) uiHolder.getView(R.id.tv_job_item_title);
		TextView tvJobDetailType = (TextView) uiHolder.getView(R.id.tv_work_detail_type);
		TextView tvJobItemAddress = (TextView) uiHolder.getView(R.id.btn_job_item_address);
		TextView tvJobItemStatus = (TextView) uiHolder.getView(R.id.tv_job_item_status);
		TextView tvJobItemKnot = (TextView) uiHolder.getView(R.id.tv_job_item_knot);

		FrameLayout flJobRecruitProgress = (FrameLayout) uiHolder.getView(R.id.fl_job_recruit_progress);
		RoundProgressBar rpbJobRecruitProgress = (RoundProgressBar) uiHolder.getView(R.id.rpb_job_recruit_progress);
		TextView tvJobRecruitProgress = (TextView) uiHolder.getView(R.id.tv_job_recruit_progress);

		Button btnJobDate = (Button) uiHolder.getView(R.id.btn_job_item_date);
		LogUtil.debug(">>>>>>>>>>>>>>>>>workType == "+workType);
		// Each branch below sets the visibility of all three views (knot, status and progress),
		// since rows are recycled and would otherwise keep another job's state.
		if (workType == null) {
			tvJobItemKnot.setVisibility(View.GONE);
			tvJobItemStatus.setVisibility(View.VISIBLE);
			flJobRecruitProgress.setVisibility(View.GONE);
		}else {
			switch (workType) {
			case "0":
			case "1":
			case "5": {
				tvJobItemKnot.setVisibility(View.GONE);
				tvJobItemStatus.setVisibility(View.VISIBLE);
				flJobRecruitProgress.setVisibility(View.GONE);

				// Status 3 swaps the status text for a recruit ring; a null status keeps the
				// hidden ring and visible status text set just above.
				if (job.status != null) {
					if (job.status == 3) {

						// 查询报名人数
						job.signedNum = (job.signedNum == null ? 0 : job.signedNum);

						flJobRecruitProgress.setVisibility(View.VISIBLE);
						if(job.requireNum != null && job.requireNum != 0){
							// The percent is signed over required, floored to a whole number: 7
							// signed of 20 required gives 35.0, then 35, shown as "35%".
							double progress  = Math.floor(((double)job.signedNum /job.requireNum)*100);
							int percent = (int) progress;
							rpbJobRecruitProgress.setProgress(percent);
							String strProgress = percent+"%";
							tvJobRecruitProgress.setText(strProgress);
						}else{
							// A null or zero requireNum would make the division impossible, so the
							// ring shows 0% instead.
							rpbJobRecruitProgress.setProgress(0);
							String strProgress = 0+"%";
							tvJobRecruitProgress.setText(strProgress);
						}
						
						tvJobItemStatus.setVisibility(View.GONE);
					}else {
						flJobRecruitProgress.setVisibility(View.GONE);
						tvJobItemStatus.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			case "3": {
				tvJobItemStatus.setVisibility(View.GONE);
				flJobRecruitProgress.setVisibility(View.GONE);
				tvJobItemKnot.setVisibility(View.VISIBLE);

				// A new listener on each bind keeps the knot link tied to this row's job after the
				// view is recycled.
				tvJobItemKnot.setOnClickListener(new JobKnotClickListener(this, job));

				break;
			}
			case "2":
			case "4":

				tvJobItemKnot.setVisibility(View.GONE);
				tvJobItemStatus.setVisibility(View.GONE);
				flJobRecruitProgress.setVisibility(View.GONE);

				break;
			}
		}
		


		// Only the first work date is shown, converted from "yyyy-MM-dd" to "MM.dd" so it reads
		// month.day--month.day. With no dates the button is emptied, so a recycled row shows none.
		if(job.workDates != null && job.workDates.length > 0){
			WorkDate wd = job.workDates[0];
			String startDate = DateUtil.convert(wd.startDate, "yyyy-MM-dd", "MM.dd");
			String endDate = DateUtil.convert(wd.endDate, "yyyy-MM-dd", "MM.dd");
			btnJobDate.setText(startDate + "--" + endDate);
		} else {
			btnJobDate.setText("");
		}
		
		tvWorkItemTitle.setText(job.title);

		tvJobItemAddress.setText(JobAddressFormatter.format(job));
		tvJobDetailType.setText(job.showTypeDes(getContext()));
		tvJobItemStatus.setText(job.showJobStatusDes(this.getContext()));

		// This listener is also set on every bind for the same recycling reason, and it carries
		// workType so the tap picks the right screen.
		llItemView.setOnClickListener(new JobItemClickListener(this, job, workType));
	}

	private void bindTitle(TextView title, Job job) {
	}

	void knot(Job job) {
		// Each call creates a new task that reports to knotCallback; the field keeps only the
		// latest one.
		knotTask = new JobOperateTask(getContext(), knotCallback, 15);
		knotTask.start(job);
	}

	// 打开职位详情
	void openJobDetail(Job job, int detailFlag) {
			// detailFlag is passed along as the jobDetailFlag extra; the callers shown pass 1 or
			// 3.
			Intent detail = new Intent(getContext(), WorkJobDetail.class);
			detail.putExtra("workJobId", job.id);
			detail.putExtra("canLookEnterprise", canLookEnterprise);
			detail.putExtra("jobDetailFlag", detailFlag);
			getContext().startActivity(detail);
	}

	/**
	 * This is initialised with the instance, so knot can use it whenever it is called.
	 */
	private DataCallback<Job> knotCallback = new JobKnotCallback(this);

}
