/*
 * Wraps a Baidu LocationClient created in the constructor for the given context and set up with
 * default options. buildDefaultOption creates those options on its first call and keeps them, so
 * later calls return the same object. Callers use the public locationClient field directly.
 */
package com.elbevik.app.oa.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationHelper {

    public LocationClient locationClient = null;
    public LocationClientOption option;
    public Object lock = new Object();
    private LocationClientOption defaultOption;

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(buildDefaultOption());
            }
        }
    }

    /**
     * Lazily creates the default high-accuracy location options.
     */
    public final LocationClientOption buildDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setAddrType("all");
            defaultOption.setOpenGps(true);
            // The bd09ll coordinate type has the SDK report Baidu latitude and longitude.
            defaultOption.setCoorType("bd09ll");
            // A scan span of 2000 milliseconds asks for a location fix about every two seconds
            // while the client runs.
            defaultOption.setScanSpan(2000);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.SetIgnoreCacheException(false);
        }
        return defaultOption;
    }


}
