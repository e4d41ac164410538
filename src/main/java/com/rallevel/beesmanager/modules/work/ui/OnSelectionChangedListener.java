/*
 * Notified by UserCheckClickListener after a user's selected flag in WorkUserGridAdapter flips.
 */
package com.rallevel.beesmanager.modules.work.ui;

interface OnSelectionChangedListener {
    void onSelectionChanged();
}
