/*
 * Opens WorkJobRecord for the adapter's job when a statistics row is tapped, passing the job id
 * and title, the show-title flag and the row's user.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.common.entity.User;
import com.rallevel.common.modules.work.ui.WorkJobRecord;

class WorkRecordItemClickListener implements View.OnClickListener {
    // 外部类引用
    final WorkRecordStatisticsAdapter adapter;

    private User user;

    public WorkRecordItemClickListener(WorkRecordStatisticsAdapter adapter,
                                       User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.getContext(), WorkJobRecord.class);
        // Reads adapter.job at click time, so it uses whatever job the adapter holds then, not
        // when the listener was made.
        intent.putExtra("workJobId", adapter.job.id);
        intent.putExtra("workJobTitle", adapter.job.title);
        intent.putExtra("isShowWorkRecordTitle", true);
        intent.putExtra("user", user);
        adapter.getContext()
                .startActivity(intent);
    }

}
