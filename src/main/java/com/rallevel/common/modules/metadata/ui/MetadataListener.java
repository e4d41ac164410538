package com.rallevel.common.modules.metadata.ui;

/**
 * 元数据加载的监听者; 收到哪种数据由子接口决定(如 CityListListener)
 */
public interface MetadataListener {
}
