/*
 * Each click builds a fresh WorkKnotDialog wired to the screen's reason listener. It stores the
 * dialog in knotDialog, where the confirm listener later dismisses it, then shows it.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

/**
 * 弹出说明原因对话框的点击事件监听类
 * 
 */
class OperMarkDialogClickListener implements View.OnClickListener
{
	// 外部类引用
	final WorkRecordStatistics statistics;

	OperMarkDialogClickListener(WorkRecordStatistics statistics)
	{
		this.statistics = statistics;
	}

	@Override
	public void onClick(View v)
	{
		
		statistics.knotDialog = new WorkKnotDialog(
				statistics.context,
				statistics.reasonListener);
		statistics.knotDialog.show();
	}
}
