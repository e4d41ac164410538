package com.rallevel.common.callback;

/**
 * 请求回调(同 DataCallback)
 */
public interface RequestCallback<T> extends DataCallback<T> {
}
