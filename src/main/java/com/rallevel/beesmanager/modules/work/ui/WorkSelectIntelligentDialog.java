/*
 * Shows a two-button dialog with a fixed title and inflated content, and handles both buttons
 * itself. Cancel dismisses the dialog; confirm shows a long toast and then dismisses.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.rallevel.beesmanager.R;
import com.rallevel.common.ui.CommonDialog;

public class WorkSelectIntelligentDialog extends CommonDialog implements View.OnClickListener {

    protected WorkSelectIntelligentDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.btn_common_dialog_double_left:
                dismiss();
                break;

            case R.id.btn_common_dialog_double_right:
                Toast.makeText(getContext(), "发送筛选成功", Toast.LENGTH_LONG).show();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.work_select_intelligent);

        setDoubleButtons(R.string.cancel, R.string.conform);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so contentLayout only supplies layout parameters and the inflated
        // view reaches setContent detached.
        View view = inflater.inflate(R.layout.work_select_intelligent_dialog, contentLayout, false);
        setContent(view);
        initWindow();

    }
}
