/*
 * Binds one user per sign-in grid cell: head image and name, a head tap that opens that user's
 * attendance, and the first day record's sign state. A record with result 0, or no record, shows
 * the check-in, on-post and check-out icons, each coloured by its status (0 grey, 1 green, 2 red).
 * Any other result shows the record's own result text instead. Each bound user's id is also
 * gathered into a list the screen can read.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.imagecachev2.ImageLoader;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应聘版 签到GridView适配器
 *
 */
public class WorkSignGridAdapter extends BaseListAdapter<User>
{
	/**
	 * Set through setJob, not the constructor, and read by WorkSignUserClickListener at tap time,
	 * so it is null there until setJob is called.
	 */
	Job job;
	// 所有已显示的用户的编号
	private List<String> userIds = new ArrayList<String>();

	public WorkSignGridAdapter(Context context, List<User> users)
	{
		super(context, R.layout.work_sign_grid_list_item, users);
		
	}

	
	@Override
	public void convert(ViewHolder holder, User user, int position)
	{

		// Keeps userIds free of duplicates even though the same user is bound again whenever the
		// grid redraws; nothing in this class removes an id.
		if (!userIds.contains(user.id))
		{
			userIds.add(user.id);
		}
		LinearLayout root = (LinearLayout) holder
				.getView(R.id.ll_resume_grid_list_item);
		CircleImageView userHead = (CircleImageView) holder
				.getView(R.id.civ_resume_grid_list_item_head);
		
		LinearLayout nameStatus=(LinearLayout) holder.getView(R.id.ll_user_name_status);

		// The default head comes first, so a cell whose user has no head shows it instead of an
		// image set on this view before.
		userHead.setImageResource(R.drawable.default_user_head);
        
		ImageView checkinImage = (ImageView) holder
				.getView(R.id.iv_work_sign_checkin);
		ImageView checkPostImage = (ImageView) holder
				.getView(R.id.iv_work_check_post);
		ImageView checkoutImage = (ImageView) holder
				.getView(R.id.iv_work_sign_checkout);

		if (!TextUtils.isEmpty(user.head))
		{
			String url = user.head;
			ImageLoader.display(url, userHead, R.drawable.ic_common_head);
		}
		TextView nameView=(TextView) holder.getView(R.id.tv_resume_grid_list_item_name);
		// 用户姓名
		
		if(!TextUtils.isEmpty(user.name)){
            nameView.setText(user.name);}
		else {
			nameView.setText(R.string.work_screen_no_name);
		}
		userHead.setOnClickListener(new WorkSignUserClickListener(this,user));
		
		//赋值而已
		DayWorkRecord dayWorkRecord=user.dayWorkRecords[0];
		// Copies the first day's date and job onto the user; dayWorkRecords must be non-null and
		// non-empty, and a null first record copies nothing. The listener above holds this same
		// user object, so it sees these values.
		if (dayWorkRecord != null) {
			user.startDate = dayWorkRecord.workDate;
			user.endDate = dayWorkRecord.workDate;
			user.jobId=dayWorkRecord.jobId;
		}
		
		LinearLayout statusContainers=(LinearLayout)holder.getView(R.id.ll_work_sign_status_container);
		TextView signResult=(TextView)holder.getView(R.id.tv_work_sign_result);
		
		// A record's result must not be null. Result 0, or no record (grey icons), shows the three
		// status icons; any other value hides them and shows the result text instead.
		if(dayWorkRecord == null || dayWorkRecord.result.intValue()==0){
			statusContainers.setVisibility(View.VISIBLE);
			signResult.setVisibility(View.GONE);
		if (dayWorkRecord == null)
		{
			checkinImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
					R.drawable.ic_late_grey));
			checkPostImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
					R.drawable.ic_in_post_grey));
			checkoutImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
					R.drawable.ic_leave_early_grey));

		} else
		{
			// checkInStatus
			int checkInStatus = 0;
			if (dayWorkRecord.checkInStatus != null)
			{
				checkInStatus = dayWorkRecord.checkInStatus;
			}
			// Writes the defaulted 0 back into the record, so later readers of this record see 0
			// instead of null.
			dayWorkRecord.checkInStatus = checkInStatus;
			// A status other than 0, 1 or 2 matches no case and leaves the icon as it was last set
			// on this view; the same holds for the two switches below.
			switch (checkInStatus)
			{
				case 0: // 灰色
					checkinImage.setImageDrawable(ContextCompat.getDrawable(
							getContext(), R.drawable.ic_late_grey));
					break;
				case 1:// 绿色
					checkinImage.setImageDrawable(ContextCompat.getDrawable(
							getContext(), R.drawable.ic_late_green));
					break;

				case 2: // 红色
					checkinImage.setImageDrawable(ContextCompat.getDrawable(
							getContext(), R.drawable.ic_late_red));
					break;
				default:
					break;
			}
			int checkOutStatus = 0;
			if (dayWorkRecord.checkOutStatus != null)
			{
				checkOutStatus = dayWorkRecord.checkOutStatus;
			}
			dayWorkRecord.checkOutStatus = checkOutStatus;
			switch (checkOutStatus)
			{
				case 0:
					checkoutImage
							.setImageDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.ic_leave_early_grey));
					break;
				case 1:
					checkoutImage
							.setImageDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.ic_leave_early_green));
					break;

				case 2:
					checkoutImage
							.setImageDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.ic_leave_early_red));
					break;
				default:
					break;
			}
			// lastInspectStatus drives the middle on-post icon, using the same null-to-0
			// defaulting and colours.
			int lastInspectStatus = 0;
			if (dayWorkRecord.lastInspectStatus != null)
			{
				lastInspectStatus = dayWorkRecord.lastInspectStatus;
			}
			dayWorkRecord.lastInspectStatus = lastInspectStatus;
			switch (lastInspectStatus)
			{
				case 0:
					checkPostImage
							.setImageDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.ic_in_post_grey));
					break;
				case 1:
					checkPostImage
							.setImageDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.ic_in_post_green));
					break;

				case 2:
					checkPostImage
							.setImageDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.ic_in_post_red));
					break;
				default:
					break;
			}

		}
		}else{
			// Only reached with a non-null record whose result is not 0; the text comes from the
			// record's showResultDes.
			signResult.setText(dayWorkRecord.showResultDes(context));
			statusContainers.setVisibility(View.GONE);
			signResult.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Call before any head tap, since each tap's intent carries this value.
	 */
	public void setJob(Job job)
	{
		this.job = job;
	}


	/**
	 * Returns the live list itself, so the caller also sees ids added by later binds.
	 */
	public List<String> getUserIds()
	{
		return userIds;
	}

	
}
