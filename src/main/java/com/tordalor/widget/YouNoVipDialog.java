/*
 * Two-button prompt showing a caller-supplied message. Both buttons close the dialog, and only
 * 马上开通 then calls the caller's OnYouNoVipDialogOk, so a null callback just closes it.
 */
package com.tordalor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalor.R;

import jsd.lib.widget.dialog.MyBaseDialog;

/**
 * Tells a non-VIP user why something is locked; 马上开通 hands over to the caller (which opens the
 * recharge centre).
 */
public class YouNoVipDialog extends MyBaseDialog implements View.OnClickListener {

    private String message;
    private OnYouNoVipDialogOk onOk;

    public YouNoVipDialog(Context context, String message, OnYouNoVipDialogOk onOk) {
        super(context);
        this.message = message;
        this.onOk = onOk;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same hint_wait_dialog layout as the other prompts; here the OK text is changed and
        // cancel stays visible.
        setContentView(R.layout.hint_wait_dialog);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        TextView tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setText("马上开通");
        tvOk.setOnClickListener(this);
        findViewById(R.id.tvCancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback for either button, so the callback runs with the dialog
        // already closed.
        dismiss();
        if (v.getId() == R.id.tvOk && onOk != null) {
            onOk.mashangkaitong(v);
        }
    }

    /**
     * Single callback run when 马上开通 is tapped, given the tapped view.
     */
    public interface OnYouNoVipDialogOk {
        void mashangkaitong(View v);
    }
}
