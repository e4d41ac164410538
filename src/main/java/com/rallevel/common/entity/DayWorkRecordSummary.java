package com.rallevel.common.entity;

import com.iss.ua.common.entity.NetEntity;

import java.io.Serializable;

/**
 * 一个职位一天的考勤汇总
 */
public class DayWorkRecordSummary implements Serializable {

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

    public Integer curPage;

    public Integer pageSize;

    public Integer totalSize;

    /** 从第一页开始查询 */
    public void initPageParam() {
        curPage = 1;
        pageSize = NetEntity.pageSizeCount;
    }
}
