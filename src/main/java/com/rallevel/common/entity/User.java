package com.rallevel.common.entity;

/**
 * 用户(当前用户, 报名者, 员工)
 */
public class User extends PageEntity {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String phone;

    /** 头像 */
    public String head;

    /** 0 未填, 1 女, 2 男 */
    public Integer sex;

    public Integer age;

    /** 简历中做过的职位 */
    public Job[] jobs;

    public String jobId;

    public String startDate;

    public String endDate;

    /** 0 已报名, 2 已录用, 3 解约中 */
    public Integer applyStatus;

    /** 3 辞退中, 2 待同意解约 */
    public Integer breakStatus;

    /** 0 待评价, 1 已评价 */
    public Integer filter;

    /** 界面上是否选中 */
    public Boolean isSelected;

    public DayWorkRecord[] dayWorkRecords;
}
