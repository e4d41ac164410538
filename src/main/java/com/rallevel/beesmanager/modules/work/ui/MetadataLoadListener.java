package com.rallevel.beesmanager.modules.work.ui;

import com.rallevel.common.modules.metadata.ui.MetadataListener;

/**
 * Listener of the map tab's metadata load. MetadataManager stores the loaded metadata in its
 * cache; the map itself shows none of it, so nothing is handed back here.
 */
class MetadataLoadListener implements MetadataListener {

    final WorkPersonAttendMapTab tab;

    MetadataLoadListener(WorkPersonAttendMapTab tab) {
        this.tab = tab;
    }
}
