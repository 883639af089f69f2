/*
 * Full-screen share popup. Tapping the background container closes it, and tapping any of the four
 * share entries forwards that view to OnShapeViewClickListener and then closes it.
 */
package com.tordalor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalor.R;

import jsd.lib.widget.pop.BasePopupWindow;

public class SharePopWindow extends BasePopupWindow implements View.OnClickListener {


    private OnShapeViewClickListener onShapeViewClickListener;

    public SharePopWindow(Context context, OnShapeViewClickListener onShapeViewClickListener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.onShapeViewClickListener = onShapeViewClickListener;
        findViewById(R.id.llBaseContainer).setOnClickListener(this);
        findViewById(R.id.tvShareWeixin).setOnClickListener(this);
        findViewById(R.id.tvSharePYQ).setOnClickListener(this);
        findViewById(R.id.tvShareQQ).setOnClickListener(this);
        findViewById(R.id.tvShareQQKJ).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llBaseContainer) {
            dismiss();
        } else {
            if(onShapeViewClickListener !=null){
                onShapeViewClickListener.onShapreViewClick(v);
            }
            dismiss();
        }
    }

    public interface OnShapeViewClickListener {
        void onShapreViewClick(View view);
    }
}
