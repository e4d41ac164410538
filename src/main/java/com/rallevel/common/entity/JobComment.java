/*
 * Paged query and record for a comment: the job, the enterprise, the user, a direction code, an
 * anonymity flag and three scores.
 */
package com.rallevel.common.entity;

/**
 * 评价
 */
public class JobComment extends PageEntity {

    private static final long serialVersionUID = 1L;

    public String jobId;

    public String jobTitle;

    public String enterpriseId;

    public String userId;

    public String userName;

    public String userHead;

    /** 1 对职位/企业的评价, 2 企业对人员的评价 */
    public Integer direction;

    /** 1 匿名 */
    public Integer anonymous;

    public String comment;

    /** 信息真实 */
    public Float infoScore;

    /** 准时 */
    public Float onTimeScore;

    /** 工作质量 */
    public Float qualityScore;
}
