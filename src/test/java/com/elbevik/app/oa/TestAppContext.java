package com.elbevik.app.oa;

import com.elbevik.app.oa.common.dao.core.AppDaoManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates this instead of AppContext (its "Test" name): the app starts as it does, but
 * the library singletons that Robolectric keeps from one test to the next are cleared first.
 */
public class TestAppContext extends AppContext {
    public TestAppContext() {
        super();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        AppDaoManager dao = ReflectionHelpers.getStaticField(AppDaoManager.class, "instance");
        if (dao != null) {
            dao.getDaoSession().getDatabase().close();
        }
        ReflectionHelpers.setStaticField(AppDaoManager.class, "instance", null);
    }
}
