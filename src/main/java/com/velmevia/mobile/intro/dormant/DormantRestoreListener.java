/*
 * Holds a DormantRestoreActivity reference while acting as a
 * DormantRestoreStepFragment.StepListener.
 */
package com.velmevia.mobile.intro.dormant;

public final class DormantRestoreListener implements DormantRestoreStepFragment.StepListener {

    public final DormantRestoreActivity activity;

    public DormantRestoreListener(DormantRestoreActivity activity) {
        this.activity = activity;
    }
}
