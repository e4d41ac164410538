/*
 * Builds a two-button confirmation dialog on BaseDialog. onCreate sets the tips title, a padded
 * TextView holding the message and the cancel and confirm buttons, and sends clicks on both
 * buttons to onClick. The confirm (right) button only calls the callback and does not dismiss the
 * dialog itself, while any other click dismisses it.
 */
package com.rallevel.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallevel.beesmanager.R;

/**
 * Asks to confirm the message: cancel closes it, confirm calls the callback (which closes it).
 */
public class ProgressDialog extends BaseDialog implements View.OnClickListener {

    private final int messageRes;
    private final ConfirmCallback callback;

    public ProgressDialog(Context context, int messageRes, ConfirmCallback callback) {
        super(context);
        this.messageRes = messageRes;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(R.string.common_tips);
        TextView message = new TextView(getContext());
        // 16 dp converted to pixels by the screen density, e.g. density 2.0 gives 32 px of padding
        // on each side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(messageRes);
        setDialogContent(message);
        initContentView();
        setDoubleButtons(R.string.cancel, R.string.conform);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares views by identity: only the right button confirms, and anything else, the left
        // button included, just dismisses.
        if (v == rightButton) {
            callback.onConfirm();
        } else {
            dismiss();
        }
    }
}
