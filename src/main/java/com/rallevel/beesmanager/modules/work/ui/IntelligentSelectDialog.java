/*
 * Shows a dialog where up to three score criteria can be ticked and given a number. Confirm turns
 * the filled fields into a Job and passes it to the callback; the top-right text clears and the
 * left button cancels. The views exist only after onCreate, which also gives each checkbox a
 * listener that enables or empties its matching field.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.Job;
import com.rallevel.common.ui.CommonDialog;

public class IntelligentSelectDialog extends CommonDialog implements View.OnClickListener {

    private CheckBox infoCheckBox;
    private CheckBox onTimeCheckBox;
    private CheckBox qualityCheckBox;

    /**
     * These fields are package-visible so the three checkbox listeners can enable, disable and
     * empty them. They stay null until onCreate has run.
     */
    EditText infoEdit;
    EditText onTimeEdit;
    EditText qualityEdit;

    /**
     * The listeners are built when the field is initialised, with this dialog passed in. They
     * touch the edit fields only when a box changes.
     */
    CompoundButton.OnCheckedChangeListener infoListener = new InfoCheckedListener(this);

    CompoundButton.OnCheckedChangeListener onTimeListener = new OnTimeCheckedListener(this);

    CompoundButton.OnCheckedChangeListener qualityListener = new QualityCheckedListener(this);

    private IntelligentSelectCallback callback;
    /**
     * When false, the clear text is grey and gets no click listener, so only cancel and confirm
     * respond.
     */
    private boolean editable;

    /**
     * The callback may be null; in that case every click only dismisses the dialog.
     */
    protected IntelligentSelectDialog(Context context, IntelligentSelectCallback callback, boolean editable) {
        super(context);
        this.callback = callback;
        this.editable = editable;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, whichever of the three views was tapped.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_common_dialog_right: {
                if (callback != null) {
                    callback.onClear();
                }
            }
            break;
            case R.id.btn_common_dialog_double_left: {
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            }
            case R.id.btn_common_dialog_double_right: {
                if (callback != null) {
                    // Each field is trimmed. An empty field leaves its Job count null, and
                    // non-numeric text makes Integer.parseInt throw NumberFormatException.
                    String info = infoEdit.getText().toString().trim();
                    String onTime = onTimeEdit.getText().toString().trim();
                    String quality = qualityEdit.getText().toString().trim();
                    Job job = new Job();
                    if (!TextUtils.isEmpty(info))
                        job.infoScoreDescNum = Integer.parseInt(info);
                    if (!TextUtils.isEmpty(onTime))
                        job.onTimeScoreDescNum = Integer.parseInt(onTime);
                    if (!TextUtils.isEmpty(quality))
                        job.qualityScoreDescNum = Integer.parseInt(quality);
                    // If all three counts are null, nothing was chosen, so a tip is shown and
                    // onConfirm is not called. For example, quality "3" alone gives a Job with
                    // only qualityScoreDescNum set to 3.
                    if (job.infoScoreDescNum == null && job.onTimeScoreDescNum == null && job.qualityScoreDescNum == null) {
                        showTips(R.string.work_select_intelligent_tips);
                    } else {
                        callback.onConfirm(job);
                    }

                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.work_select_intelligent);
        titleView.setGravity(Gravity.LEFT);
        setRightText(R.string.work_select_clear_intelligent);
        setDoubleButtons(R.string.cancel, R.string.conform);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightText.setBackgroundResource(R.drawable.bg_et_shap);
        // Only an editable dialog connects the clear text to onClick and shows it in black.
        if (editable) {
            rightText.setOnClickListener(this);
            rightText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            rightText.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // Inflated with attachToRoot false; setContent is what places it in the dialog.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.work_select_intelligent, contentLayout, false);
        setContent(contentView);
        infoCheckBox = (CheckBox) contentView.findViewById(R.id.cbx_work_select_intelligent_info);
        infoCheckBox.setOnCheckedChangeListener(infoListener);
        onTimeCheckBox = (CheckBox) contentView.findViewById(R.id.cbx_work_select_intelligent_on_time);
        onTimeCheckBox.setOnCheckedChangeListener(onTimeListener);
        qualityCheckBox = (CheckBox) contentView.findViewById(R.id.cbx_work_select_intelligent_quality);
        qualityCheckBox.setOnCheckedChangeListener(qualityListener);
        infoEdit = (EditText) contentView.findViewById(R.id.edt_work_select_intelligent_info);
        onTimeEdit = (EditText) contentView.findViewById(R.id.edt_work_select_intelligent_on_time);
        qualityEdit = (EditText) contentView.findViewById(R.id.edt_work_select_intelligent_quality);
    }

}
