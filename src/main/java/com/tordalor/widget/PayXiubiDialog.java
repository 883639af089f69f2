/*
 * Shows a cancelable confirmation dialog whose text embeds the xiubi amount given at construction,
 * and calls OnOkPay only when tvOk is tapped.
 */
package com.tordalor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalor.R;

import jsd.lib.widget.dialog.MyBaseDialog;

public class PayXiubiDialog extends MyBaseDialog implements View.OnClickListener {

    private OnOkPay onOkPay;
    private int xiubi;

    public PayXiubiDialog(Context context, int xiubi, OnOkPay onOkPay) {
        super(context);
        this.xiubi = xiubi;
        this.onOkPay = onOkPay;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_xiubi);
        TextView tvXiubi = (TextView) findViewById(R.id.tvXiubi);
        tvXiubi.setText("是否花费" + xiubi + "秀币查看");
        findViewById(R.id.tvOk).setOnClickListener(this);
        findViewById(R.id.tvCancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap only closes the dialog. Otherwise tvOk closes it first and
        // then notifies, and tvCancle or any other view just closes it.
        if (onOkPay == null) {
            dismiss();
        } else {
            switch (v.getId()) {
                case R.id.tvOk:
                    dismiss();
                    // The tapped view is handed on, so the listener can inspect it after the
                    // dialog has closed.
                    onOkPay.onOkPay(v);
                    break;
                case R.id.tvCancle:
                default:
                    dismiss();
                    break;
            }
        }
    }

    public interface OnOkPay {
        void onOkPay(View v);
    }
}
