// Stand-in for Fast Android Networking (not served): the classes of measured bandwidth.
package com.androidnetworking.common;

public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT;

    /** The class of a bandwidth in kilobits per second. */
    static ConnectionQuality of(double kbps) {
        if (kbps < 150) return POOR;
        if (kbps < 550) return MODERATE;
        if (kbps < 2000) return GOOD;
        return EXCELLENT;
    }
}
