/*
 * Counts from one on-post inspection (people checked, on duty and abnormal), with the time it was
 * created.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 一次查岗的统计
 */
public class InspectRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 查岗人数 */
    public Integer inspectNum;

    /** 在岗人数 */
    public Integer onDutyNum;

    /** 异常人数 */
    public Integer exceptionNum;

    /** 查岗时间(yyyy-MM-dd HH:mm:ss) */
    public String targetCreateTime;
}
