/*
 * Resume query that carries only the page number.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 简历查询
 */
public class Resume implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer curPage;
}
