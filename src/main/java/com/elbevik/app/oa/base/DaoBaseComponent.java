/*
 * Base model whose subclasses share the app's DaoSession, which is taken from AppDaoManager with
 * the application context when the object is built, so the application instance must already be
 * set.
 */
package com.elbevik.app.oa.base;

import com.elbevik.app.oa.OATinkerApplicationLike;
import com.elbevik.app.oa.common.dao.DaoSession;
import com.elbevik.app.oa.common.dao.core.AppDaoManager;
import com.elbevik.android.app.base.model.BaseModel;

public abstract class DaoBaseComponent extends BaseModel {

    protected DaoSession daoSession;

    public DaoBaseComponent() {
        daoSession = AppDaoManager.getInstance(OATinkerApplicationLike.instance.getApplicationContext()).getDaoSession();
    }
}
