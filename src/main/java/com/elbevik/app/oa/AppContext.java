/*
 * Application entry that hands startup to Tinker, naming as strings the delegate class and the
 * loader class to use.
 */
package com.elbevik.app.oa;

import com.tencent.tinker.loader.app.TinkerApplication;

public class AppContext extends TinkerApplication {

    public AppContext() {
        // tinkerFlags 7: dex | library | resource
        super(7, "com.elbevik.app.oa.OATinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
