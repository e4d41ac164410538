package com.rallevel.common.callback;

import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 请求回调, 两个方法都在主线程调用
 */
public interface DataCallback<T> {

    /** 请求开始 */
    void onStart();

    /** 请求结束; 连不上服务器时 result 为 null */
    void onResult(ResultEntityV2<T> result);
}
