package com.branolio.calculator.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.branolio.calculator.R;

/**
 * The daily sign-in dialog: both its close and sign buttons go to the listener.
 */
public class SignDialog extends Dialog {

    public interface OnConfirmListener extends View.OnClickListener {
    }

    public SignDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sign);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        findViewById(R.id.iv_dismiss).setOnClickListener(listener);
        findViewById(R.id.btn_sign).setOnClickListener(listener);
    }
}
