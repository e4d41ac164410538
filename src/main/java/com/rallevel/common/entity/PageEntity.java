/*
 * Paging fields shared by query entities; initPageParam resets them to page 1 with the library's
 * page size.
 */
package com.rallevel.common.entity;

import com.iss.ua.common.entity.NetEntity;

import java.io.Serializable;

/**
 * 分页查询的请求参数
 */
public class PageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer curPage;

    public Integer pageSize;

    public Integer totalSize;

    /** 从第一页开始查询 */
    public void initPageParam() {
        curPage = 1;
        pageSize = NetEntity.pageSizeCount;
    }
}
