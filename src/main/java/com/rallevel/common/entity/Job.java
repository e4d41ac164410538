/*
 * Job record used both as a paged query, through PageEntity, and as the job itself. Apart from its
 * fields, it maps the type and status codes to display text.
 */
package com.rallevel.common.entity;

import android.content.Context;

import com.rallevel.beesmanager.R;

/**
 * 职位
 */
public class Job extends PageEntity {

    private static final long serialVersionUID = 1L;

    public String id;

    public String title;

    /** 职位类型 1~7, 99 其他 */
    public Integer type;

    /** 0 草稿, 3 招聘中, 4 工作中, 6 待评价, 7/99 历史 */
    public Integer status;

    /** 按多个状态查询 */
    public Integer[] statusArray;

    public Integer overDue;

    public Integer order;

    public String enterpriseId;

    public Float salary;

    public Integer salaryUnit;

    /** 结算周期: 1 日结, 2 周结, 3 月结 */
    public Integer payPeriod;

    public Integer payType;

    /** 奖励: 1 有, 0 无 */
    public Integer reward;

    public String rewardSolution;

    public WorkDate[] workDates;

    public WorkTime[] workTimes;

    /** 1 固定上班时间, 2 不限 */
    public Integer timeFree;

    public FullAddress[] fullAddresses;

    public String cityId;

    public String regionId;

    public String effectiveRange;

    public Integer requireNum;

    public Integer signedNum;

    public Integer employedNum;

    /** 0 不限, 1 女, 2 男 */
    public Integer sex;

    public Integer minAge;

    public Integer maxAge;

    /** 报名截止时间(yyyy-MM-dd HH:mm:ss) */
    public String applyDeadline;

    public String description;

    public String mark;

    public String contact;

    public String contactPhone;

    /** 操作说明(结算, 停止) */
    public String operMark;

    public Integer infoScoreDescNum;

    public Integer onTimeScoreDescNum;

    public Integer qualityScoreDescNum;

    /** 职位类型名称, 取自 job_publish_type(1~7 同序号, 99 为第 8 项) */
    public String showTypeDes(Context context) {
        if (type == null) {
            return "";
        }
        // Example: type 3 reads item 3 of the array and type 99 reads item 8, so item 0 of the
        // array is never used here.
        int index = type.intValue();
        if (index == 99) {
            index = 8;
        }
        // Any other code, such as 0 or 10, gives an empty string rather than an out-of-range read.
        if (index < 1 || index > 8) {
            return "";
        }
        // Throws if the resource array has fewer than nine items.
        return context.getResources().getStringArray(R.array.job_publish_type)[index];
    }

    /** 职位状态名称 */
    public String showJobStatusDes(Context context) {
        if (status == null) {
            return "";
        }
        // Status codes 1, 2 and 5 have no label and give an empty string, as does any code not
        // listed.
        switch (status.intValue()) {
        case 0:
            return context.getString(R.string.entity_job_status_draft);
        case 3:
            return context.getString(R.string.entity_job_status_recruiting);
        case 4:
            return context.getString(R.string.entity_job_status_working);
        case 6:
            return context.getString(R.string.entity_job_status_to_comment);
        case 7:
            return context.getString(R.string.entity_job_status_finished);
        case 99:
            return context.getString(R.string.entity_job_status_stopped);
        default:
            return "";
        }
    }
}
