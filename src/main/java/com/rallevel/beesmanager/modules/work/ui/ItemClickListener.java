/*
 * Declares a callback that takes an item position and the tapped view.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.view.View;

 interface ItemClickListener {
        void onItemClick(int pos , View v );
    }
