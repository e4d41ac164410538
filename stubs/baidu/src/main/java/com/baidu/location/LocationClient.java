// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient. There is no location
// device here: the client reports a fix only once one is given with setLocation(), on the main
// thread, to every registered listener while it is started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocation location;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    /** Sets the fix this client reports. */
    public void setLocation(BDLocation location) {
        this.location = location;
        report();
    }

    private void report() {
        if (!started || location == null) {
            return;
        }
        final BDLocation fix = location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
