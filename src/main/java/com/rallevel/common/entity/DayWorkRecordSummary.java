/*
 * Paged query and result record for one job's attendance on a day: worker count, check-in and
 * check-out counts, counts per result, and the inspection records.
 */
package com.rallevel.common.entity;

/**
 * 一个职位一天的考勤汇总
 */
public class DayWorkRecordSummary extends PageEntity {

    private static final long serialVersionUID = 1L;

    public String jobId;

    public String startDate;

    public String endDate;

    public String workDate;

    public Integer workerNum;

    public Integer checkInNum;

    public Integer checkOutNum;

    public Integer resultNormalNum;

    public Integer resultLateNum;

    public Integer resultLeaveEarlyNum;

    public Integer resultLateAndLeaveEarlyNum;

    public Integer resultAbsentNum;

    public InspectRecord[] inspectRecords;
}
