/*
 * Binds one user per row of the attendance statistics list: head image, name, a title with the
 * number of day records, and a summary built by tallying each day's result code. A user whose days
 * are all normal gets one fixed line. Otherwise the row shows a normal/abnormal summary and a
 * detail line of late, early, late-and-early and absent counts. Tapping a row's root opens that
 * user's job record.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

import java.util.List;

/**
 * 人员考勤统计适配器 
 *
 */
public class WorkRecordStatisticsAdapter extends  BaseListAdapter<User> {
    // 职位
    Job job;


    public WorkRecordStatisticsAdapter(Context context, List<User> users, Job job) {

        super(context, R.layout.work_record_statistics_item, users);
        this.job = job;
    }

    @Override
    public void convert(ViewHolder holder, User user, int position) {
        LinearLayout root = (LinearLayout) holder.getView(R.id.ll_item_view);
        CircleImageView userHeadImage = (CircleImageView) holder
                .getView(R.id.civ_work_record_statistics_head);

        // 用户姓名
        TextView userName = (TextView) holder
                .getView(R.id.tv_work_record_username);

        // 标题
        TextView title = (TextView) holder
                .getView(R.id.tv_work_record_item_title);

        // 考勤结果说明
        TextView des = (TextView) holder
                .getView(R.id.tv_work_reord_item_des);
        // 考勤结果详情的说明

        TextView detailDes = (TextView) holder
                .getView(R.id.tv_work_reord_item_detail_des);
        // 默认头像
        userHeadImage.setImageResource(R.drawable.default_user_head);
        // 用户头像
        if (!TextUtils.isEmpty(user.head)) {
            // The default head is set first, so a row whose user has an empty head shows it
            // instead of an image set on this view before.
            ImageLoader.display(user.head, userHeadImage,
                    R.drawable.ic_common_head);
        }
        if (!TextUtils.isEmpty(user.name)) {
            userName.setText(user.name);
        } else {
            userName.setText(R.string.work_screen_no_name);
        }
        // 标题
        DayWorkRecord[] records = user.dayWorkRecords;
        int totalDays = 0;
        if (records != null) {
            // A null record array counts as zero days, which skips the loop and, since normal then
            // equals totalDays, shows the all-normal text.
            totalDays = records.length;
        }
        title.setText(getContext().getString(
                R.string.work_record_item_title, totalDays));
        int normal = 0;
        int earlyDelay=0;//迟到又早退
        int absent=0;//缺勤
        int delayCount=0;//迟到
        int earlyCount=0;//早退的数量
        int postCount=0;//缺岗的数量
        
        for (int j = 0; j < totalDays; j++) {
            DayWorkRecord record = records[j];
            // A day with a null result, or with a code outside 1 to 5, is counted by none of the
            // tallies, so it lowers normal without appearing in the detail line.
            if (record.result != null) {
                switch (record.result) {
                    case 2:// 迟到
                        delayCount++;
                        break;
                    case 3://早退
                    	earlyCount++;
                    	break;
                    case 5://迟到又早退
                    	earlyDelay++;
                    	break;
                    case 1://正常	
                    	normal++;
                    	break;
                    case 4://缺勤
                    	absent++;
                    	break;
                    default:
                        break;
                }
            }
            if (record.lastInspectStatus != null) {
                if (2 == record.lastInspectStatus) {// 缺岗=异常
                    postCount++;
                }
            }
        }


        // Example: 5 days with results 1, 1, 1, 2, 4 give normal 3, so des uses the other text
        // with 3 and 2, and the detail lists the late count 1 and then the absent count 1.
        if (normal == totalDays) {
            // 考勤默认状态，全部正常的状态的时候
            des.setText(R.string.work_record_des_normal);
            detailDes.setVisibility(View.GONE);

        } else {
            detailDes.setVisibility(View.VISIBLE);

            // Reached only when there are days and none of them is normal.
            if (normal == 0) {
                des.setText(R.string.work_record_des_nonormal);
            } else {
                des.setText(getContext()
                        .getString(R.string.work_record_des_other, normal,
                                totalDays - normal));
            }

            StringBuffer sb = new StringBuffer("");
            if (delayCount > 0) {
                // Each part gets a separator only when text already precedes it, so the detail
                // never starts with one; parts follow the order late, early, both, absent.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(getContext().getString(
                        R.string.work_record_detail_delay, delayCount));
            }
            if (earlyCount > 0) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(getContext().getString(
                        R.string.work_record_detail_early, earlyCount));
            }

            if (earlyDelay > 0) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(getContext().getString(
                        R.string.work_record_detail_delay_and_early, earlyDelay));
            }
            
            if (absent > 0) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(getContext().getString(
                        R.string.work_record_detail_absent, absent));
            }
            
            // When every non-normal day has a null or unknown result, nothing is appended and the
            // detail line shows empty text.
            detailDes.setText(sb.toString());
        }
        // A new listener on each bind carries this row's user, so rebinding a row replaces what a
        // tap opens.
        root.setOnClickListener(new WorkRecordItemClickListener(this,user));
    }
    
}
