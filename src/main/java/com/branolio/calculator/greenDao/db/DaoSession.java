/*
 * greenDAO session over one database; it builds and registers the single IntegralBeanDao, and
 * MyApplication creates one instance and shares it.
 */
package com.branolio.calculator.greenDao.db;

import com.branolio.calculator.bean.IntegralBean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final IntegralBeanDao integralBeanDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig integralBeanDaoConfig = new DaoConfig(db, IntegralBeanDao.class);
        // Session scope caches loaded entities by key, so repeated loads of one id through this
        // session return the same object.
        integralBeanDaoConfig.initIdentityScope(IdentityScopeType.Session);
        integralBeanDao = new IntegralBeanDao(integralBeanDaoConfig, this);
        registerDao(IntegralBean.class, integralBeanDao);
    }

    public IntegralBeanDao getIntegralBeanDao() {
        return integralBeanDao;
    }
}
