// Stand-in for Baidu's location SDK, which no registry serves. Location is the device's: start()
// reads Android's LocationManager (last known fix of the GPS, then the network, then the passive
// provider) and hands a BDLocation to the registered listeners on the main looper. With a scan span
// of 1000 ms or more it repeats at that interval until stop(). With no fix known the listeners get
// a failed BDLocation (TypeCriteriaException, no city). The address comes from PlaceBook.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    /** The scan loop of the current start; a loop from an earlier start sees it is no longer current. */
    private volatile Runnable scan;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Runnable loop = new Runnable() {
            @Override
            public void run() {
                if (!started || scan != this) {
                    return;
                }
                deliver();
                int span = option.scanSpan;
                if (started && scan == this && span >= 1000) {
                    handler.postDelayed(this, span);
                }
            }
        };
        scan = loop;
        handler.post(loop);
    }

    public synchronized void stop() {
        started = false;
        scan = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** One extra fix now, if the client is started. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        LocationClientOption opt = option;
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        if (manager != null) {
            if (opt.openGps) {
                fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
                result.locType = BDLocation.TypeGpsLocation;
            }
            if (fix == null) {
                fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
                result.locType = BDLocation.TypeNetWorkLocation;
            }
            if (fix == null) {
                fix = lastKnown(manager, LocationManager.PASSIVE_PROVIDER);
                result.locType = BDLocation.TypeOffLineLocation;
            }
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            result.time = format(System.currentTimeMillis());
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.time = format(fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis());
        if (opt.wantsAddress()) {
            PlaceBook.Place place = PlaceBook.nearest(result.latitude, result.longitude, PlaceBook.NEAR_METERS);
            if (place != null) {
                result.city = place.city;
                result.addrStr = place.address;
                result.street = place.street;
            }
        }
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            // No permission or no such provider: nothing known from it.
            return null;
        }
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
