// Stand-in for the Baidu map SDK (not served): its start-up call. The stand-in needs no key or
// native library, so there is nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
