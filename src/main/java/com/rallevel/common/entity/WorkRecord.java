/*
 * One work entry, such as a check-in, a check-out or an inspection, with its location and time.
 * showWorkTypeRes turns the type code into a label.
 */
package com.rallevel.common.entity;

import android.content.Context;

import com.rallevel.beesmanager.R;

import java.io.Serializable;

/**
 * 一条工作流水(签到, 签退, 查岗)
 */
public class WorkRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jobId;

    /** 1 签到, 2 签退, 3 查岗应答, 4 查岗指令 */
    public Integer type;

    /** 查岗要求的应答时限(分钟) */
    public Integer targetRespDuration;

    /** 执行地点 "经度,纬度" */
    public String excuteLocation;

    public String excuteTime;

    /** 流水类型名称 */
    public String showWorkTypeRes(Context context) {
        // A null type becomes 0 and, like any code outside 1 to 4, yields an empty string.
        int value = type == null ? 0 : type.intValue();
        switch (value) {
        case 1:
            return context.getString(R.string.entity_work_type_check_in);
        case 2:
            return context.getString(R.string.entity_work_type_check_out);
        case 3:
            return context.getString(R.string.entity_work_type_inspect_answer);
        case 4:
            return context.getString(R.string.entity_work_type_inspect);
        default:
            return "";
        }
    }
}
