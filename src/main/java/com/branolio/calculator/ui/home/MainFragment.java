/*
 * A four-function calculator that works left to right with no operator precedence. Each key goes
 * to onClick, which updates the typed input, the running result, the pending operator and an error
 * flag. A number is folded into the result when an operator or = follows it. For example, 2+3×4=
 * shows 5 after × and 20 after =.
 */
package com.branolio.calculator.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branolio.calculator.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 计算器: keys are entered as on a pocket calculator.
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    private static final String KEYS = "789÷456×123-0.=+C";

    private TextView tv_display;
    /** The value so far, or null before the first operator or =. */
    private BigDecimal result;
    /** The operator waiting for its second number, or 0. */
    private char pending;
    /** The number being typed; empty when none is. */
    private final StringBuilder input = new StringBuilder();
    private boolean error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        tv_display = view.findViewById(R.id.tv_display);
        GridLayout keys = view.findViewById(R.id.gl_keys);
        for (char key : KEYS.toCharArray()) {
            Button button = new Button(getContext());
            button.setText(String.valueOf(key));
            button.setTextSize(24);
            button.setOnClickListener(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, key == 'C' ? 4 : 1, 1f));
            params.width = 0;
            keys.addView(button, params);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        char key = ((Button) v).getText().charAt(0);
        // After an error any key clears first; C then stops, while any other key carries on, so 7
        // after an error starts a new number.
        if (error || key == 'C') {
            clear();
            if (key == 'C') {
                return;
            }
        }
        if (Character.isDigit(key)) {
            // Drops a lone leading zero, so 0 then 7 gives 7, not 07; 0.0 is kept as typed.
            if (input.toString().equals("0")) {
                input.setLength(0);
            }
            input.append(key);
            tv_display.setText(input);
        } else if (key == '.') {
            if (input.indexOf(".") < 0) {
                input.append(input.length() == 0 ? "0." : ".");
            }
            tv_display.setText(input);
        } else {
            if (input.length() > 0) {
                BigDecimal number = new BigDecimal(input.toString());
                input.setLength(0);
                // With no pending operator the typed number replaces the result; after 2+ then 3,
                // result becomes 5.
                result = pending == 0 ? number : calculate(result, pending, number);
                if (result == null) {
                    error = true;
                    tv_display.setText("错误");
                    return;
                }
            } else if (result == null) {
                result = BigDecimal.ZERO;
            }
            // After = there is no pending operator, so a newly typed number starts over, while an
            // operator carries the result on.
            pending = key == '=' ? 0 : key;
            // 1.25×2 shows 2.5, and 50+50 shows 100 rather than 1E+2.
            tv_display.setText(result.stripTrailingZeros().toPlainString());
        }
    }

    /** The result of a op b, or null when b is a zero divisor. */
    private static BigDecimal calculate(BigDecimal a, char op, BigDecimal b) {
        switch (op) {
            case '+':
                return a.add(b);
            case '-':
                return a.subtract(b);
            case '×':
                return a.multiply(b);
            default:
                // Only ÷ reaches default; DECIMAL64 keeps 16 significant digits, so 1÷3 gives
                // 0.3333333333333333 instead of throwing on a repeating decimal.
                return b.signum() == 0 ? null : a.divide(b, MathContext.DECIMAL64);
        }
    }

    private void clear() {
        result = null;
        pending = 0;
        input.setLength(0);
        error = false;
        tv_display.setText("0");
    }
}
