/*
 * Tapping a head in the sign grid starts WorkPersonalAttendance for a result under
 * WorkSignDetail.REQUEST_PERSONAL_ATTENDANCE, passing the user and the adapter's job.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.common.entity.User;

/**
 *个人考勤统计方法
 *
 */
class WorkSignUserClickListener implements View.OnClickListener{
    
	  private User user;
      final WorkSignGridAdapter adapter;
	    
		public WorkSignUserClickListener(WorkSignGridAdapter adapter, User user) {
			this.adapter=adapter;
			this.user = user;  
		}   
		@Override
		public void onClick(View v) {
			// The start below casts the adapter's context to Activity, so the adapter must have
			// been created with one.
			Intent intent = new Intent();
			intent.setClass(adapter.getContext(), WorkPersonalAttendance.class);
			intent.putExtra("user", user);
			intent.putExtra("workJob", adapter.job);
			((Activity) adapter.getContext()).startActivityForResult(intent, WorkSignDetail.REQUEST_PERSONAL_ATTENDANCE);
			
		}

}
