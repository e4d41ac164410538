/*
 * Serializable area within a city, with an id and a name.
 */
package com.rallevel.common.entity;

import java.io.Serializable;

/**
 * 城市下的区域
 */
public class Region implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;
}
