/*
 * Handles the reply to the user-list request for WorkCommentToTab, whose showEmpty flag marks that
 * no list is on screen yet. onStart shows loading only while showEmpty is true. onResult clears
 * the tab's task, hides loading, and then does one of three things: fills the grid, shows an empty
 * or error state, or, when a list is already shown, empties it and shows a toast chosen by
 * filterValue.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.DataCallback;
import com.rallevel.common.entity.User;

/**
 * <p>文件描述：获取待评论、已评论用户列表-回调
 */
class CommentUserListCallback implements DataCallback<User> {

    final WorkCommentToTab tab;

    CommentUserListCallback(WorkCommentToTab tab) {
        this.tab = tab;
    }

    @Override
    public void onStart() {
        if (this.tab.showEmpty) {
            this.tab.showLoading();
        }
    }

    @Override
    public void onResult(ResultEntityV2<User> resultEntity) {
        this.tab.task = null;
        this.tab.dismissLoading();

        if (resultEntity != null) {
            if (resultEntity.rcode == 200) {
                if (resultEntity.dataList != null && resultEntity.dataList.size() > 0) {
                    if (this.tab.showEmpty) {
                        // While showEmpty is true, the tab's users list is replaced by the result
                        // list. Afterwards it is cleared and refilled in place, keeping the same
                        // list object that setData receives.
                        this.tab.users = resultEntity.dataList;
                    } else {
                        this.tab.users.clear();
                        this.tab.users.addAll(resultEntity.dataList);
                    }
                    this.tab.commentAdapter.setData(this.tab.users);
                    this.tab.noDataLayout.setVisibility(View.GONE);
                    this.tab.commenterGrid.setVisibility(View.VISIBLE);
                    // showEmpty turns false only after a non-empty 200 result.
                    this.tab.showEmpty = false;
                } else {
                    // An empty 200 shows the empty view and leaves showEmpty true.
                    this.tab.showEmptyOrError(true);
                }
            } else if (resultEntity.rcode == 404) { // [该用户的数据不存在]
                // A 404 counts as no data. On the first load it shows the empty view. On a later
                // load it clears the adapter and shows a toast for filter 0 or 1; any other
                // filterValue gets no toast.
                if (this.tab.showEmpty) {
                    if(this.tab.commentAdapter != null){
                        this.tab.commentAdapter.clear();
                    }
                    this.tab.showEmptyOrError(true);
                } else {

                    if(this.tab.commentAdapter != null){
                        this.tab.commentAdapter.clear();
                    }
                    this.tab.commentAdapter.notifyDataSetChanged();
                    switch (this.tab.filterValue){
                        case 0:
                            this.tab.showToast(R.string.work_tocomment_user_no_data);
                            this.tab.commentAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            this.tab.showToast(R.string.work_commented_user_no_data);

                            break;
                    }
                }
            } else {
                // Any other code, like a null result below, shows the error state rather than the
                // empty one.
                this.tab.showEmptyOrError(false);
            }
        } else {
            this.tab.showEmptyOrError(false);
        }
    }
}
