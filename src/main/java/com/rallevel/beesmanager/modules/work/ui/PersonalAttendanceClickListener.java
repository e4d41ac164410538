/*
 * Opens WorkPersonalAttendance for one User when a view is clicked, starting it from the adapter's
 * context.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.common.entity.User;

/**
 * <p>文件描述：头像点击事件监听
 */
class PersonalAttendanceClickListener  implements View.OnClickListener{

    private User user;
    final WorkAttendanceGridAdapter adapter;

    public PersonalAttendanceClickListener(WorkAttendanceGridAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.getContext(), WorkPersonalAttendance.class);
        // The User travels as the "user" extra, so its type must be accepted by one of Intent's
        // putExtra overloads.
        intent.putExtra("user", user);
        adapter.getContext().startActivity(intent);
    }
}
