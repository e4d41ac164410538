/*
 * Batch request naming one job and the users that an application action applies to.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 对一个职位的多个报名者的操作(录用, 淘汰, 辞退...)
 */
public class JobApply implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jobId;

    public String[] userIds;
}
