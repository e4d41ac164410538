/*
 * Once a reason is confirmed, builds a Job that carries only the current job's id and that text,
 * submits it through the statistics screen, then closes the reason dialog.
 */
package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.entity.Job;

/**
 * 应聘版 填写说明原因之后执行的操作
 *
 */
class OperMarkConfirmListener implements KnotReasonListener
{

	// 外部类引用
	final WorkRecordStatistics statistics;

	OperMarkConfirmListener(WorkRecordStatistics statistics)
	{
		this.statistics = statistics;
	}

	@Override
	public void onReasonConfirmed(String operMark)
	{
		Job job = new Job();
		job.id = statistics.job.id;
		job.operMark = operMark;
		statistics.submitKnot(job);

		statistics.knotDialog.dismiss();
	}

}
