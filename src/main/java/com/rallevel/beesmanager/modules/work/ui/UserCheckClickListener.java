/*
 * Toggles one User's selection in WorkUserGridAdapter. On click it sets the name view, the check
 * layout and the check icon to the new state, then flips the flag, and finally notifies the
 * adapter's selectionListener if one is set.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.User;

class UserCheckClickListener implements View.OnClickListener
{

    private User user;
    private ViewHolder holder;
    final WorkUserGridAdapter adapter;

    UserCheckClickListener(WorkUserGridAdapter adapter, Boolean selected, ViewHolder holder, User user)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View view)
    {
        TextView username = (TextView) holder.getView(R.id.tv_resume_grid_list_item_name);
        ImageView ivCheck = (ImageView) holder.getView(R.id.brush_choicetrue_img);
        LinearLayout layoutCheck = (LinearLayout) holder.getView(R.id.brush_choicetrue_layout);

        // Views are driven by the negated old value before the flag flips. E.g. an unselected user
        // gets selected views and a visible icon. isSelected must be non-null, which the adapter's
        // convert ensures.
        username.setSelected(!user.isSelected.booleanValue());

        layoutCheck.setSelected(!user.isSelected);
        if (user.isSelected) {
            ivCheck.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(View.VISIBLE);
        }

        this.user.isSelected = !user.isSelected.booleanValue();

        // The listener is called only after the flag has flipped, so it reads the new selection.
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged();
        }

    }

}
