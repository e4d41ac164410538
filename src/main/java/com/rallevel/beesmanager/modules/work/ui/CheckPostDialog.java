/*
 * Shows a dialog that lists InspectRecord entries through an InspectRecordAdapter, with a
 * left-aligned title and one button that closes it. The records array is only wrapped into a list
 * in onCreate, so it must be non-null when the dialog is shown, or Arrays.asList throws.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.rallevel.beesmanager.R;
import com.rallevel.common.entity.InspectRecord;
import com.rallevel.common.ui.BaseDialog;
import com.rallevel.common.ui.MaxHeightListView;

import java.util.Arrays;

public class CheckPostDialog extends BaseDialog {

    /**
     * Points at this dialog and is read by DialogDismissListener, which dismisses through it.
     */
    CheckPostDialog self;

    private MaxHeightListView postList;
    private InspectRecordAdapter postAdapter;

    private boolean emptyState;

    private InspectRecord[] records;

    protected CheckPostDialog(Context context, InspectRecord[] records) {
        super(context);
        this.records = records;
        self = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        self.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setDialogTitle(R.string.work_check_post_info);
        titleView.setGravity(Gravity.LEFT);

        // Inflated against contentContainer without attaching, so the layout parameters of the XML
        // root apply; setDialogContent is what adds the view.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.work_record_check_post_dialog, contentContainer, false);
        setDialogContent(dialogView);
        initContentView();

        // The list is looked up on dialogView itself, so the lookup does not depend on when the
        // content was attached.
        postList = dialogView.findViewById(R.id.lv_work_record_post_dialog_list);
        postList.setListViewHeight(500);
        postAdapter = new InspectRecordAdapter(getContext(), Arrays.asList(records));
        postList.setAdapter(postAdapter);
        setSingleButton(R.string.common_yes);
        singleButton.setOnClickListener(new DialogDismissListener(this));
    }
}
