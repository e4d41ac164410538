/*
 * Passes a tapped item to the tab. The position indexes the tab's users list, so that list must be
 * in the adapter's order, and the chosen User goes to onUserSelected.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;
import android.widget.AdapterView;

import com.iss.ua.common.util.log.Logger;
import com.rallevel.common.entity.User;

class CommentTabItemClickListener implements AdapterView.OnItemClickListener{

    final WorkCommentToTab tab;

    CommentTabItemClickListener(WorkCommentToTab tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(new String[]{"onItemClick>>>>"});
        User user = tab.users.get(position);
        tab.onUserSelected(user);
    }
}
