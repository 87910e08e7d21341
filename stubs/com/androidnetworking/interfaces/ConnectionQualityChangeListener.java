// Stand-in for Fast Android Networking (not served). Told on the main thread when the measured bandwidth changes class.
package com.androidnetworking.interfaces;

public interface ConnectionQualityChangeListener {
    void onChange(com.androidnetworking.common.ConnectionQuality currentConnectionQuality, int currentBandwidth);
}
