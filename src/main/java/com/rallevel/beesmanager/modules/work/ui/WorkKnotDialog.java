/*
 * Shows a dialog that asks for a reason text, with cancel and confirm buttons. Confirm hands the
 * text to the KnotReasonListener if one is set, then closes the dialog either way. The dialog also
 * holds start and end dates, which the startDateListener and endDateListener bound to it fill in
 * when a date is picked.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.iss.ua.common.component.selectdatetimeview.OnDateSelectedListener;
import com.rallevel.beesmanager.R;
import com.rallevel.common.ui.BaseDialog;

import java.util.Date;

/**
 * 描述：结薪原因输入弹窗
 */
public class WorkKnotDialog extends BaseDialog implements View.OnClickListener {


    // 确认结薪原因的监听
    private KnotReasonListener listener;

    Date startDate;
    Date endDate;

    /**
     * Bound to this instance, so pickers given these listeners write straight into startDate and
     * endDate. Both stay null until a pick happens.
     */
    OnDateSelectedListener startDateListener = new StartDateListener(this);
    OnDateSelectedListener endDateListener = new EndDateListener(this);

    // 初始的开始、结束日期
    private Date initialStartDate;
    private Date initialEndDate;

    private EditText reasonInput;

    private LayoutInflater inflater;


    public WorkKnotDialog(Context context, KnotReasonListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_common_dialog_double_left: { // 左键关闭
                dismiss();
                break;
            }
            case R.id.btn_common_dialog_double_right: { //右键触发事件
                if (listener != null) {
                    // The text is passed as is, so an empty string reaches the listener unchecked.
                    listener.onReasonConfirmed(this.reasonInput.getText().toString());
                }
                //完成后关闭界面
                dismiss();
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.inflater = LayoutInflater.from(getContext());

        setDialogTitle(R.string.work_knot_title);
        this.titleView.setGravity(Gravity.LEFT);
        // Inflated with a null parent, so the layout attributes of the XML root are ignored.
        View dialogView = this.inflater.inflate(R.layout.work_knot_dialog, null);
        setDialogContent(dialogView);
        initContentView();


        reasonInput = dialogView.findViewById(R.id.work_knot_reason);


        // Buttons are set after initContentView, and leftButton and rightButton are wired right
        // after their creation.
        setDoubleButtons(R.string.cancel,R.string.conform);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }
}
