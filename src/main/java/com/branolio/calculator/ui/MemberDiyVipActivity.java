package com.branolio.calculator.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.branolio.calculator.R;
import com.jalbedor.login.ui.utils.SharedPUtils;

/**
 * The VIP page: the user's VIP state and the customer-service number to ask about it.
 */
public class MemberDiyVipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_vip);
        initView();
    }

    @Override
    protected void initView() {
        // The WeChat app id and sign-in info are for the purchase flow, which this version lacks.
        String kfNumber = getIntent().getStringExtra("kfNumber");
        ((TextView) findViewById(R.id.tv_vip_state)).setText(SharedPUtils.getIsVip(this) ? "您已是会员" : "您还不是会员");
        ((TextView) findViewById(R.id.tv_kf_number)).setText("客服电话：" + kfNumber);
    }
}
