/*
 * The comment page listener calls this with true and a null value.
 */
package com.rallevel.common.callback;

/**
 * 可被通知刷新的界面
 */
public interface Refreshable {

    void onResult(boolean refresh, Object value);
}
