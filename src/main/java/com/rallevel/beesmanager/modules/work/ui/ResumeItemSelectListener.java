/*
 * Flips one User's selected flag on click and shows the new state on the name text view held by
 * the ViewHolder.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.User;

/**
 * <p>文件描述：触发某项需要改变的View事件监听
 */
class ResumeItemSelectListener implements View.OnClickListener
{

    private ViewHolder holder;
    private User user;
    final CommentListAdapter owner;

    private ResumeItemSelectListener(CommentListAdapter owner, Boolean selected, ViewHolder holder, User user)
    {
        this.owner = owner;
        this.holder = holder;
        this.user = user;
    }

    public void onClick(View view)
    {
        TextView textUserName = (TextView) holder.getView(R.id.tv_resume_grid_list_item_name);
        // The view gets the negated old value before the flag flips, so both end up equal. A null
        // isSelected throws on unboxing.
        textUserName.setSelected(!this.user.isSelected.booleanValue());
        this.user.isSelected = !user.isSelected.booleanValue();
    }
}
