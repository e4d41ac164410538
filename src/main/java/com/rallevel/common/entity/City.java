/*
 * Serializable city record holding its id, its name and the regions beneath it.
 */
package com.rallevel.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市, 带其下属区域
 */
public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    /** 区域列表 */
    public List<Region> regions;
}
