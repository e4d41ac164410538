package com.rallevel.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iss.ua.common.component.imagecachev2.ImageCacheLoader;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.JobComment;

import java.util.List;

/**
 * Comments on an enterprise's jobs: head, name, the three ratings and the text of each comment.
 */
public class JobCommentListAdapter extends CommonAdapter<JobComment> {

    public JobCommentListAdapter(Context context, List<JobComment> comments) {
        super(context, R.layout.work_commented_list_item, comments);
    }

    @Override
    public void convert(ViewHolder holder, JobComment item, int position) {
        ImageView head = (ImageView) holder.getView(R.id.civ_comment_item_head);
        // recycled rows must not keep another comment's head
        head.setImageResource(R.drawable.default_user_head);
        if (!TextUtils.isEmpty(item.userHead)) {
            ImageCacheLoader.displayImage(item.userHead, head, R.drawable.default_user_head);
        }
        ((TextView) holder.getView(R.id.tv_comment_item_name)).setText(item.userName == null ? "" : item.userName);
        ((RatingBar) holder.getView(R.id.rb_comment_real_info)).setRating(score(item.infoScore));
        ((RatingBar) holder.getView(R.id.rb_comment_arrive_on_time)).setRating(score(item.onTimeScore));
        ((RatingBar) holder.getView(R.id.rb_comment_work_quality)).setRating(score(item.qualityScore));
        ((TextView) holder.getView(R.id.tv_comment_item_content)).setText(item.comment == null ? "" : item.comment);
    }

    private static float score(Float value) {
        return value == null ? 0f : value;
    }
}
