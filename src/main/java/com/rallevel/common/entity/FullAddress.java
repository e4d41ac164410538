/*
 * Work address record; isNull reports whether the city name, region name or detailed address is
 * missing.
 */
package com.rallevel.common.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 工作地址: 城市, 区域, 详细地址和经纬度
 */
public class FullAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cityId;

    public String cityName;

    public String regionId;

    public String regionName;

    public String address;

    public String latitude;

    public String longitude;

    /** 城市, 区域和详细地址没有填写完整 */
    @JSONField(serialize = false)
    public boolean isNull() {
        // Only the names are checked; cityId, regionId and the coordinates play no part.
        return TextUtils.isEmpty(cityName) || TextUtils.isEmpty(regionName) || TextUtils.isEmpty(address);
    }
}
