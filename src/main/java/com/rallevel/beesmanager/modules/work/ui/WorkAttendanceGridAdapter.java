/*
 * Binds each User to an attendance grid cell showing the avatar, the name or a fallback, and the
 * result text of the first DayWorkRecord. Binding also copies that record's job id and work date
 * into the User. The avatar click handler therefore carries a one-day range when it opens the
 * personal attendance screen.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.iss.ua.common.component.imagecachev2.ImageLoader;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.entity.User;
import com.rallevel.common.ui.CircleImageView;

import java.util.List;

/**
 * <p>文件描述：考勤用户网格适配器
 */
public class WorkAttendanceGridAdapter extends BaseListAdapter<User>{

    private String sectionTitle;

    /**
     * Instantiates a new Work attendance grid adapter.
     *
     * @param context the context
     * @param users   the users
     */
    public WorkAttendanceGridAdapter(Context context, List<User> users) {
        super(context, R.layout.work_attendance_grid_list_item, users);
    }

    @Override
    public void convert(ViewHolder itemContainer, User item, int position) {

        CircleImageView resumeUserHeadView = (CircleImageView) itemContainer.getView(R.id.civ_work_grid_list_item_head);
        TextView textUserName = (TextView) itemContainer.getView(R.id.tv_work_grid_list_item_name);
        // The default head is set first, so a reused cell never keeps an earlier user's image when
        // item.head is empty or while loading runs.
        resumeUserHeadView.setImageResource(R.drawable.default_user_head);

        TextView result = (TextView) itemContainer.getView(R.id.tv_work_grid_list_item_result);
        if (!TextUtils.isEmpty(item.head)) {
            ImageLoader.loadImage(item.head, resumeUserHeadView, R.drawable.ic_common_head);
        }
        if (!TextUtils.isEmpty(item.name)) {
            textUserName.setText(item.name);
        } else {
            textUserName.setText(R.string.work_screen_no_name);
        }

        // Needs dayWorkRecords to be non-null with at least one entry, or this line throws. Only
        // index 0 is read.
        DayWorkRecord dayWorkRecord = item.dayWorkRecords[0];
        item.jobId = dayWorkRecord.jobId;
        // Start and end both take the same work date, which gives a single-day range for the click
        // target.
        item.startDate = dayWorkRecord.workDate;
        item.endDate = dayWorkRecord.workDate;
        // A new listener is attached on every bind, so it always refers to the item now shown in
        // the cell.
        resumeUserHeadView.setOnClickListener(new PersonalAttendanceClickListener(this, item));
        result.setText(dayWorkRecord.showResultDes(getContext()));
    }
}
