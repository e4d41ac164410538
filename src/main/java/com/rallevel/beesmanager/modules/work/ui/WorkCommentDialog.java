/*
 * Shows a dialog for rating and commenting on one User, in one of two modes chosen by whether an
 * existing JobComment was given. Without one, the three rating bars and the text box are editable,
 * and cancel and confirm buttons are set. Confirm builds a new JobComment and passes it to the
 * WorkCommentCallback. With one, the ratings and text are filled in read-only and no buttons are
 * set up. In both modes the see-record link calls onSeeRecord.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.JobComment;
import com.rallevel.common.entity.User;
import com.rallevel.common.ui.BaseDialog;

/**
 * 描述：评论dialog，可提交或查看评论
 */
public class WorkCommentDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private WorkCommentCallback callback;

    // 当前兼职用户信息
    private User user;

    private TextView userNameView; //姓名

    /**
     * Null selects edit mode in onCreate. Otherwise its scores and text are shown read-only.
     */
    private JobComment existingComment;

    private RatingBar infoRating; //信息提供真实
    private RatingBar onTimeRating; //准时达到
    private RatingBar qualityRating; //工作态度认真负责
    private EditText commentInput; //输入框
    private TextView seeRecordView; //查看兼职记录


    protected WorkCommentDialog(Context context, User user, JobComment existingComment, WorkCommentCallback callback)
    {
        super(context);
        this.context = context;
        this.callback  = callback;
        this.user = user;
        this.existingComment = existingComment;
    }

    /**
     * Leaves existingComment null, so a dialog built this way always opens in edit mode.
     */
    protected WorkCommentDialog(Context context, User user,WorkCommentCallback callback)
    {
        super(context);
        this.context = context;
        this.callback  = callback;
        this.user = user;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * The cancel and confirm ids only fire in edit mode, because those buttons get this listener
     * only there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_dialog_double_left: { //取消
                dismiss();
                break;
            }
            case R.id.btn_common_dialog_double_right: { //确认
                //获取评分
                JobComment comment = new JobComment();
                comment.infoScore = this.infoRating.getRating();
                comment.onTimeScore = this.onTimeRating.getRating();
                // user must be non-null here, unlike in onCreate, which tolerates a null user for
                // the name label.
                comment.userId = user.id;
                comment.qualityScore = this.qualityRating.getRating();
                comment.direction = 2;
                comment.comment = this.commentInput.getText().toString();
                comment.anonymous = 0;

                // Submitting is refused only when all three ratings are 0 and the text is empty;
                // e.g. one star on any bar with no text is enough. After a submit this method does
                // not dismiss the dialog itself.
                if (comment.infoScore == 0 && comment.onTimeScore == 0 && comment.qualityScore == 0 && TextUtils.isEmpty(comment.comment))
                {
                    showToast(R.string.work_comment_remark_hint);
                }
                else
                {
                    callback.onCommentSubmit(comment);
                }
                break;
            }
            case R.id.tv_work_see_record: { //查看记录
                callback.onSeeRecord();
                break;
            }
        }
    }


    /***************************************************************
     * 初始化
     **************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(R.string.work_comment_dialog_title);
        // 解析详情的layout
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.work_comment_dialog, contentContainer, false);

        initContentView();

        // Views are looked up on the inflated dialogView itself, so this works before
        // setDialogContent adds it.
        userNameView = dialogView.findViewById(R.id.tv_work_comment_user);
        infoRating = dialogView.findViewById(R.id.rb_user_info_real);
        onTimeRating = dialogView.findViewById(R.id.rb_user_on_time);
        qualityRating = dialogView.findViewById(R.id.rb_user_work_quality);
        commentInput = dialogView.findViewById(R.id.et_work_comment_content);
        seeRecordView = dialogView.findViewById(R.id.tv_work_see_record);
        seeRecordView.setOnClickListener(this);

        // A null user or empty name falls back to the shared no-name string.
        if (user != null && !TextUtils.isEmpty(user.name)) {
            userNameView.setText(user.name);
        } else {
            userNameView.setText(R.string.work_screen_no_name);
        }

        setDialogContent(dialogView);
        if(existingComment == null) {//可以编辑无数据状态
            // Buttons exist only in edit mode, so leftButton and rightButton are wired only in
            // this branch.
            setDoubleButtons(R.string.cancel, R.string.conform);
            this.leftButton.setOnClickListener(this);
            this.rightButton.setOnClickListener(this);
            infoRating.setIsIndicator(false);
            onTimeRating.setIsIndicator(false);
            qualityRating.setIsIndicator(false);
            commentInput.setEnabled(true);
        } else {
            // The stored scores fill the bars before they are locked as indicators, so the user
            // sees them but cannot change them.
            infoRating.setRating(existingComment.infoScore);
            onTimeRating.setRating(existingComment.onTimeScore);
            qualityRating.setRating(existingComment.qualityScore);

            infoRating.setIsIndicator(true);
            onTimeRating.setIsIndicator(true);
            qualityRating.setIsIndicator(true);

            commentInput.setText(existingComment.comment);
            // Disabling the EditText keeps the shown comment text from being edited.
            commentInput.setEnabled(false);
        }

    }
}
