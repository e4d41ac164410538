package com.rallevel.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iss.ua.common.entity.ResultEntityV2;
import com.rallevel.beesmanager.R;

/**
 * Shows a failed answer: the server's message, else a general error; no answer means no network.
 */
final class ErrorToast {

    private ErrorToast() {
    }

    static void show(Context context, ResultEntityV2<?> result) {
        if (result == null) {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(result.msg)) {
            Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show();
        }
    }
}
