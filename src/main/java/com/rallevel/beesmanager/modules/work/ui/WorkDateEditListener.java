package com.rallevel.beesmanager.modules.work.ui;

class WorkDateEditListener implements OnPositionSelectedListener {
    final WorkJobPublish publish;

    WorkDateEditListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onPositionSelected(int position) {
        // Null dates let both wheels start at their defaults.
        WorkDatePickerDialog dialog = new WorkDatePickerDialog(publish.context,
                null, null, publish.workDateDialogListener);

        // Both fields are set before show. With editingWorkDate true, WorkDateSetListener
        // overwrites the entry at selectedIndex instead of appending.
        publish.editingWorkDate = true;
        publish.selectedIndex = position;
        dialog.show();
    }
}
