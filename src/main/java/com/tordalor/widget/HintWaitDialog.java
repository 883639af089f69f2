/*
 * Dialog that shows a contact string from the caller, or 对方暂未填写 when it is blank or null. Its
 * cancel button is hidden, and the remaining OK button only dismisses it.
 */
package com.tordalor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalor.R;

import jsd.lib.utils.StringUtils;
import jsd.lib.widget.dialog.MyBaseDialog;

/**
 * Shows the other user's contact (WeChat id or phone number) to a VIP user, with one OK button.
 */
public class HintWaitDialog extends MyBaseDialog {

    private String contact;

    public HintWaitDialog(Context context, String contact) {
        super(context);
        this.contact = contact;
        // Tapping outside the dialog also closes it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the hint_wait_dialog layout with the other prompt dialogs, which is why the
        // unused cancel button is hidden.
        setContentView(R.layout.hint_wait_dialog);
        TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText(StringUtils.isBlank(contact) ? "对方暂未填写" : contact);
        findViewById(R.id.tvCancle).setVisibility(View.GONE);
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
