/*
 * Serializable date range with the start and end kept as strings.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 工作日期段(yyyy-MM-dd)
 */
public class WorkDate implements Serializable {

    private static final long serialVersionUID = 1L;

    public String startDate;

    public String endDate;
}
