// Stand-in for Baidu's location SDK, which no registry serves: the callback that receives each fix
// on the main looper.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
