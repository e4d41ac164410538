package com.rallevel.beesmanager.modules.work.ui;

/**
 * The record's window (type and time of a check) closes on a tap, like any info window.
 */
class RecordInfoWindowListener extends MapInfoWindowListener {

    RecordInfoWindowListener(WorkPersonAttendMapTab tab) {
        super(tab);
    }
}
