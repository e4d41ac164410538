package com.rallevel.beesmanager.modules.work.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.rallevel.beesmanager.modules.enterprise.ui.EnterpriseCreate;

/**
 * 没有企业时去创建企业; 发布页关闭, 创建后再进入发布
 */
class NoCompanyConfirmListener implements DialogInterface.OnClickListener {

    final WorkJobPublish publish;

    NoCompanyConfirmListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        publish.startActivity(new Intent(publish, EnterpriseCreate.class));
        publish.finish();
    }
}
