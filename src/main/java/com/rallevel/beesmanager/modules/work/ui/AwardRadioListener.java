/*
 * Shows or hides WorkJobPublish's award-scheme container as the award yes/no radio choice changes.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.rallevel.beesmanager.R;

class AwardRadioListener implements RadioGroup.OnCheckedChangeListener {

    final WorkJobPublish publish;

    AwardRadioListener(WorkJobPublish publish) {
        this.publish = publish;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves the container's
        // visibility as it is.
        switch (checkedId) {
            case R.id.rb_job_publish_award_yes:
                publish.awardSchemeContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_job_publish_award_no:
                publish.awardSchemeContainer.setVisibility(View.GONE);
                break;
        }
    }
}
