/*
 * Two-button prompt with a fixed low-balance message. Both buttons close the dialog, and only 充值秀币
 * then calls the caller's OnXiubibuzhu, so a null callback just closes it.
 */
package com.tordalor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalor.R;

import jsd.lib.widget.dialog.MyBaseDialog;

/**
 * Tells the user their 秀币 balance is too low; 充值秀币 hands over to the caller (which opens the
 * recharge centre).
 */
public class YouXiubiBuzuDialog extends MyBaseDialog implements View.OnClickListener {

    private OnXiubibuzhu onOk;

    public YouXiubiBuzuDialog(Context context, OnXiubibuzhu onOk) {
        super(context);
        this.onOk = onOk;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the hint_wait_dialog layout, replacing the message and the OK text.
        setContentView(R.layout.hint_wait_dialog);
        ((TextView) findViewById(R.id.tvMessage)).setText("您的秀币余额不足，请先充值");
        TextView tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setText("充值秀币");
        tvOk.setOnClickListener(this);
        findViewById(R.id.tvCancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first for either button; only the OK button goes on to the callback.
        dismiss();
        if (v.getId() == R.id.tvOk && onOk != null) {
            onOk.chongzhixiubi(v);
        }
    }

    /**
     * Single callback run when 充值秀币 is tapped, given the tapped view.
     */
    public interface OnXiubibuzhu {
        void chongzhixiubi(View v);
    }
}
