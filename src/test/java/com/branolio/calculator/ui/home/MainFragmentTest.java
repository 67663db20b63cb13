/*
 * Robolectric tests that drive the calculator tab by clicking its key buttons, found by their
 * labels inside the key grid, and then read the display. Within a test, each press call continues
 * from the display state the previous one left, so each expected value depends on the order of the
 * presses.
 */
package com.branolio.calculator.ui.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.branolio.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainFragment calculator;

    @Before
    public void startOnTheCalculatorTab() {
        // Runs before each test. The shared helper starts the main activity and returns its
        // MainFragment.
        calculator = MainCalculateActivity2Test.fragment(MainCalculateActivity2Test.start(), MainFragment.class);
    }

    /** Presses each key in turn and returns what the display shows. */
    private String press(String keys) {
        for (char key : keys.toCharArray()) {
            // Each character is matched against a button's text in the key grid, so a key whose
            // label is longer than one character cannot be pressed through this helper.
            MainCalculateActivity2Test.withText(calculator.getView().findViewById(R.id.gl_keys), String.valueOf(key)).performClick();
        }
        return ((TextView) calculator.getView().findViewById(R.id.tv_display)).getText().toString();
    }

    @Test
    public void calculatesOnTheCalculatorTab() {
        assertEquals("6", press("6"));
        // Continues from the 6 above: 6÷3= gives 2.
        assertEquals("2", press("÷3="));
    }

    @Test
    public void operatorsApplyThePendingOneAndResultsContinue() {
        assertEquals("15", press("12+3+"));
        // After 12+3+ the display shows 15. Pressing × applies the pending + to give 15+2 = 17,
        // and 3= then gives 17×3 = 51.
        assertEquals("17", press("2×"));
        assertEquals("51", press("3="));
        assertEquals("52", press("+1="));
        assertEquals("3", press("4-1="));
        assertEquals("0", press("C"));
    }

    @Test
    public void oneDecimalPointPerNumberWithoutTrailingZeros() {
        assertEquals("0.1", press(".1"));
        assertEquals("0.3", press("+0.2="));
        assertEquals("1.5", press("C1..5"));
        assertEquals("3", press("×2="));
    }

    @Test
    public void divisionByZeroShowsAnErrorAndTheNextKeyStartsAfresh() {
        assertEquals("错误", press("5÷0="));
        assertEquals("7", press("7"));
        assertEquals("9", press("+2="));
    }
}
