/*
 * Serializable enterprise record with contact details, a description, the licence number and
 * photo, the creator, a certification state code and a score.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 企业
 */
public class Enterprise implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String userId;

    public String name;

    public String address;

    public String contactPhone;

    public String introduction;

    public String logo;

    /** 营业执照号 */
    public String license;

    /** 营业执照照片 */
    public String licensePic;

    /** 创建者的用户 id */
    public String creator;

    /** 0 未认证, 1 认证中, 2 已认证 */
    public Integer real;

    /** 评分 */
    public Float score;
}
