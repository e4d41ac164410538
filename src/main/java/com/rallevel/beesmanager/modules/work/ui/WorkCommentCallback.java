/*
 * Actions the comment dialog reports back: viewing the work record, and submitting a filled
 * comment.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.JobComment;

/**
 * 功能：评论回调
 */
public interface WorkCommentCallback
{

    void onSeeRecord();

    void onCommentSubmit(JobComment jobComment);
}
