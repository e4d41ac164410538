/*
 * Serializable time-of-day range with the start and end kept as strings.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 上班时间段(HH:mm)
 */
public class WorkTime implements Serializable {

    private static final long serialVersionUID = 1L;

    public String startTime;

    public String endTime;
}
