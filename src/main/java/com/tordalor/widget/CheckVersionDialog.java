/*
 * Shows version-update text in a dialog that closes only through its update or cancel view. The
 * constructor stores the text and callback, and onCreate inflates the layout and wires both
 * clicks.
 */
package com.tordalor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordalor.R;

import jsd.lib.widget.dialog.MyBaseDialog;

public class CheckVersionDialog extends MyBaseDialog{
    private OnUpDateListener onUpDateListener;
    private String info;
    public CheckVersionDialog(Context context, String info,OnUpDateListener onUpDateListener) {
        super(context);
        // Back presses and outside touches do not close the dialog, so one of the two views below
        // must be tapped.
        this.setCancelable(false);
        this.info = info;
        this.onUpDateListener = onUpDateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_version);
        final TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        // The concatenation turns a null info into the text "null" instead of failing.
        tvInfo.setText(""+this.info);
        final TextView tvUpDate = (TextView) findViewById(R.id.tvUpDate);
        tvUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, tapping update does nothing and the dialog stays open. With
                // one, the dialog is dismissed before the callback runs.
                if(onUpDateListener!=null){
                    dismiss();
                    onUpDateListener.onUpDate();
                }
            }
        });
        // Cancel only dismisses; the listener is not told.
        findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });
    }
    
    public interface OnUpDateListener{
        void onUpDate();
    }
}
