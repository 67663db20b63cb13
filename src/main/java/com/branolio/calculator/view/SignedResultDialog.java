package com.branolio.calculator.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that tells the sign-in result.
 */
public class SignedResultDialog extends Dialog {

    public SignedResultDialog(Context context) {
        super(context);
    }
}
