/*
 * Full-screen popup with two text fields. When tvSave is tapped, their trimmed values go to
 * OnSaveListener, with fixed defaults in place of blank fields; tvMenuCancle just closes it.
 */
package com.tordalor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tordalor.R;

import jsd.lib.utils.StringUtils;
import jsd.lib.widget.pop.BasePopupWindow;

public class PriPhotoSettingWindow extends BasePopupWindow implements View.OnClickListener {

    private OnSaveListener mOnSaveListener;
    private final EditText etQinmidu;
    private final EditText etXiubi;

    public PriPhotoSettingWindow(Context context, OnSaveListener onSaveListener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_setting_priphoto, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mOnSaveListener = onSaveListener;
        findViewById(R.id.tvMenuCancle).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        etQinmidu = (EditText) findViewById(R.id.etqinmidu);
        etXiubi = (EditText) findViewById(R.id.etXiubi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMenuCancle:
                dismiss();
                break;
            case R.id.tvSave:
                // The popup closes before the listener check, so it closes even when no listener
                // is set.
                dismiss();
                if (mOnSaveListener != null) {
                    String qinmidu = etQinmidu.getText().toString().trim();
                    String xiubi = etXiubi.getText().toString().trim();
                    // Blank fields fall back to defaults. For example, an empty etQinmidu and " 50
                    // " in etXiubi give onSave("100", "50"); the values are not checked to be
                    // numeric.
                    if (StringUtils.isBlank(qinmidu)) {
                        qinmidu = "100";
                    }
                    if (StringUtils.isBlank(xiubi)) {
                        xiubi = "200";
                    }
                    mOnSaveListener.onSave(qinmidu, xiubi);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both values arrive trimmed and, because of the defaults, never empty.
     */
    public interface OnSaveListener {
        void onSave(String qinmidu, String xiubi);
    }
}
