/*
 * Lazily builds one shared ObjectBox store from the application context, so MyApplication.onCreate
 * must have run; synchronized so concurrent first calls cannot build two.
 */
package com.branolio.calculator.db;

import com.branolio.calculator.app.MyApplication;
import com.branolio.calculator.bean.MyObjectBox;

import io.objectbox.BoxStore;

public class ObjectBox {
    private static BoxStore boxStore;

    public static synchronized BoxStore get() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(MyApplication.getAppContext()).build();
        }
        return boxStore;
    }
}
