/*
 * Empty hooks that subclasses override and call themselves; nothing here calls them.
 */
package com.branolio.calculator.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected void initView() {
    }

    protected void initData() {
    }
}
