/*
 * Opens the greenDAO database that holds points records and keeps it, with the application
 * context, in static fields that other classes read through the two getters; both stay null until
 * onCreate has run.
 */
package com.branolio.calculator.app;

import android.app.Application;
import android.content.Context;

import com.branolio.calculator.greenDao.db.DaoSession;
import com.branolio.calculator.greenDao.db.IntegralBeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class MyApplication extends Application {
    private static Context appContext;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The points records live in calculator.db.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, "calculator.db", 1) {
            @Override
            public void onCreate(Database db) {
                // Runs only when the file is first created; passing true adds IF NOT EXISTS to the
                // statement.
                IntegralBeanDao.createTable(db, true);
            }
        };
        daoSession = new DaoSession(helper.getWritableDb());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
