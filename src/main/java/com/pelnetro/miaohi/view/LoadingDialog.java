/*
 * A title-less dialog with a transparent window showing one line of white text on a dark
 * background. It reports a save result and closes itself 1.5 seconds after being shown; call
 * showResult before showDialog so the text is set.
 */
package com.pelnetro.miaohi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.pelnetro.miaohi.utils.DensityUtils;

/**
 * 结果提示框：显示保存成功或失败，1.5秒后自己消失
 */
public class LoadingDialog extends Dialog {
    private TextView resultText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultText = new TextView(context);
        int padding = DensityUtils.dip2px(context, 20);
        resultText.setPadding(padding, padding, padding, padding);
        resultText.setGravity(Gravity.CENTER);
        resultText.setTextColor(Color.WHITE);
        resultText.setBackgroundColor(0xcc000000);
        setContentView(resultText);
    }

    /**
     * @param result 1 保存成功，0 保存失败
     */
    public void showResult(int result) {
        // Only exactly 1 gives the success text; any other value, not just 0, shows the failure
        // text.
        resultText.setText(result == 1 ? "保存成功" : "保存失败");
    }

    public void showDialog() {
        show();
        resultText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have closed the dialog within the 1500 ms, so dismiss runs only if
                // it is still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1500);
    }
}
