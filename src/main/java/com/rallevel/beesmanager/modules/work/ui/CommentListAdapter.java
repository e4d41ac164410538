/*
 * Binds each JobComment to a row of the comments list: the author's avatar and name, three star
 * ratings and the comment text. Tapping the row opens the author's work record through
 * CommentItemClickListener.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iss.ua.common.component.imagecachev2.ImageCacheLoader;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.ui.CircleImageView;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<JobComment> {

    public CommentListAdapter(Context context, List<JobComment> mDatas) {
        super(context, R.layout.work_commented_list_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, JobComment item, int position) {
        CircleImageView userHead = (CircleImageView) holder.getView(R.id.civ_comment_item_head);
        TextView userName = (TextView) holder.getView(R.id.tv_comment_item_name);
        RatingBar infoScore = (RatingBar) holder.getView(R.id.rb_comment_real_info);
        RatingBar onTimeScore = (RatingBar) holder.getView(R.id.rb_comment_arrive_on_time);
        RatingBar qualityScore = (RatingBar) holder.getView(R.id.rb_comment_work_quality);
        TextView comment = (TextView) holder.getView(R.id.tv_comment_item_content);

        // The default avatar is set first because rows come back through a ViewHolder. Without it,
        // an empty userHead would leave the image from the previous row. The same drawable is also
        // the loader's placeholder.
        userHead.setImageResource(R.drawable.default_user_head);
        if (!TextUtils.isEmpty(item.userHead) ) {
            ImageCacheLoader.displayImage(item.userHead, userHead, R.drawable.default_user_head);
        }
        // For the same reason, a null or empty name or comment is written as an empty string.
        if (!TextUtils.isEmpty(item.userName)) {
            userName.setText(item.userName);
        } else {
            userName.setText("");
        }
        infoScore.setRating(item.infoScore);
        onTimeScore.setRating(item.onTimeScore);
        qualityScore.setRating(item.qualityScore);
        if (TextUtils.isEmpty(item.comment)) {
            comment.setText("");
        } else {
            comment.setText(item.comment);
        }

        // A new listener is made on each bind, so the row always opens the item it now shows.
        holder.getConvertView().setOnClickListener(new CommentItemClickListener(this,item));
    }

}
