/*
 * Formats counts for display, with a setTitle helper that sets a TextView's text.
 */
package com.pelnetro.miaohi.utils;

import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * 一万以下原样显示，以上以"万"为单位保留一位小数，如12000显示"1.2万"
     */
    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // DOWN truncates instead of rounding, so 19999 shows "1.9万" rather than "2万", and "0.#"
        // drops a zero decimal, so 10000 shows "1万".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(count / 10000.0) + "万";
    }

    public static void setTitle(TextView titleView, String title) {
        titleView.setText(title);
    }
}
