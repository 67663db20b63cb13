/*
 * Shows the points total stored under "total" in SPUtil's preferences, or 0 when it is unset; the
 * 0L default makes SPUtil read the value with getLong.
 */
package com.branolio.calculator.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import com.branolio.calculator.R;
import com.branolio.calculator.ui.BaseActivity;
import com.branolio.calculator.util.SPUtil;

/**
 * 提现: shows the points total.
 */
public class IntegralWithdrawActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_withdraw);
        ((TextView) findViewById(R.id.tv_total)).setText(String.valueOf(SPUtil.get(this, "total", 0L)));
    }
}
