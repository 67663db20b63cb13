/*
 * Shows the splash layout, then after a 1500 ms delay on a main-thread Handler opens
 * MainCalculateActivity2 and finishes itself, so pressing Back from the calculator does not return
 * to the splash.
 */
package com.branolio.calculator.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

import com.branolio.calculator.R;

public class StartFlashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_flash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                intoHomePage();
            }
        },1500);
    }

    private void intoHomePage(){
        //倒计时结束，跳转
        startActivity(new Intent(this,MainCalculateActivity2.class));
        finish();
    }
}
