package com.rallevel.beesmanager.modules.work.ui;

/**
 * 任务界面UI持有者
 */
class WorkUiHolder {

}
