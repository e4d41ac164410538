/*
 * Binds each User to a grid cell with an avatar, a name and a check mark that shows the user's
 * isSelected flag. When editable is null, tapping the name or the check area toggles selection
 * through UserCheckClickListener, which then notifies selectionListener. Tapping the avatar then
 * opens the résumé screen through ResumeInfoClickListener, using resumeType and logTag. Any
 * non-null editable, true or false, leaves the cell without click handlers.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.ua.common.component.imagecachev2.ImageLoader;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.intf.ui.ViewHolder;
import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.User;
import com.rallevel.common.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkUserGridAdapter extends BaseListAdapter<User>{

    /**
     * Called after each toggle. When it is null, toggles happen without any notice.
     */
    OnSelectionChangedListener selectionListener;
    /**
     * Added as the resume_type extra only when it is non-null.
     */
    Integer resumeType;
    private List<User> selectedUsers = new ArrayList<User>();

    String logTag = "WorkUserGridListAdapter";

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setResumeType(Integer resumeType) {
        this.resumeType = resumeType;
    }

    /**
     * 为null时可点击选择和跳转，不为null时点击不做处理
     */
    private Boolean editable;


    public WorkUserGridAdapter(Context context, List<User> users, Boolean editable) {
        super(context, R.layout.resume_grid_list_item, users);
        this.editable = editable;
    }

    /**
     * Leaves editable null, so cells built by this adapter are clickable.
     */
    public WorkUserGridAdapter(Context context, List<User> users) {
        super(context, R.layout.resume_grid_list_item, users);
    }

    @Override
    public void convert(ViewHolder itemContainer, User item, int position) {

        LinearLayout recommendItem = (LinearLayout) itemContainer.getView(R.id.ll_resume_grid_list_item);

        CircleImageView resumeUserHeadView = (CircleImageView) itemContainer.getView(R.id.civ_resume_grid_list_item_head);
        ImageView check = (ImageView) itemContainer.getView(R.id.brush_choicetrue_img);
        LinearLayout checkLayout = (LinearLayout) itemContainer.getView(R.id.brush_choicetrue_layout);

        // The default head is set first, so a reused cell never keeps an earlier user's image when
        // item.head is empty.
        resumeUserHeadView.setImageResource(R.drawable.default_user_head);
        if (!TextUtils.isEmpty(item.head)) {
            ImageLoader.loadImage(item.head, resumeUserHeadView, R.drawable.default_user_head);
        }
        TextView textUserName = (TextView) itemContainer.getView(R.id.tv_resume_grid_list_item_name);
        if (!TextUtils.isEmpty(item.name)) {
            textUserName.setText(item.name);
        } else {
            textUserName.setText(R.string.work_screen_no_name);
        }

        // The null case is written back into the User, so the toggle listener can unbox the flag
        // later without failing.
        if (item.isSelected == null) { //未设置时视为未选中
            item.isSelected = false;
        }
        // The name view, the check layout and the icon all follow the same flag, which keeps them
        // matched with what the toggle listener sets.
        textUserName.setSelected(item.isSelected );
        //选中状态添加更新后的布局
        checkLayout.setSelected(item.isSelected);
        if (item.isSelected ) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        // The test is for null, not false, so Boolean.FALSE also disables every click handler. The
        // same item and ViewHolder are given to both toggle listeners, so either tap flips the
        // same flag.
        if (editable == null) {
            //点击UserName添加check图标
            textUserName.setOnClickListener(new UserCheckClickListener(this, item.isSelected, itemContainer, item));
            //点击linearLayout添加check图标,添加checkLayout的click事件，添加setSelected，这样就把图片的选择和linearLayout的选中状态绑定在一起了
            checkLayout.setOnClickListener(new UserCheckClickListener(this, item.isSelected, itemContainer, item));
            //点击头像跳转简历详情
            resumeUserHeadView.setOnClickListener(new ResumeInfoClickListener(this, item));
        }
    }

    /**
     * Returns the adapter's own list object, so changes made by a caller show up in the adapter's
     * list.
     */
    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

}
