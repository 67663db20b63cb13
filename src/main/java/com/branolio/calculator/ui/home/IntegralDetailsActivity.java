/*
 * Loads every points record from the shared greenDAO session, sorted by date descending, turns
 * each one into a single line of text and shows the lines in a simple list.
 */
package com.branolio.calculator.ui.home;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branolio.calculator.R;
import com.branolio.calculator.app.MyApplication;
import com.branolio.calculator.bean.IntegralBean;
import com.branolio.calculator.greenDao.db.IntegralBeanDao;
import com.branolio.calculator.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细: every stored points record, newest first.
 */
public class IntegralDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        initData();
    }

    @Override
    protected void initData() {
        List<String> rows = new ArrayList<>();
        // This runs on the main thread as the screen is created, and list() loads every row at
        // once.
        for (IntegralBean bean : MyApplication.getDaoSession().getIntegralBeanDao().queryBuilder()
                .orderDesc(IntegralBeanDao.Properties.Date).list()) {
            // For example, type T, integral 5 and date text D give "T  +5  D"; a null type or date
            // prints as null.
            rows.add(bean.getType() + "  +" + bean.getIntegral() + "  " + bean.getDateString());
        }
        ((ListView) findViewById(R.id.lv_details)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
