/*
 * Receives the reason text typed into WorkKnotDialog when its confirm button is pressed.
 */
package com.rallevel.beesmanager.modules.work.ui;

/**
 * <p>文件描述：结薪回调接口
 */
public interface KnotReasonListener {

    void onReasonConfirmed(String message);
}
