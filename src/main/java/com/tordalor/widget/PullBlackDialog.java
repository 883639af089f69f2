/*
 * Rounded white dialog sized to 85% of the screen width and half its height. Its confirm button
 * closes it and then calls Lahei.lahei, and its close icon only closes it.
 */
package com.tordalor.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tordalor.R;

public class PullBlackDialog extends BaseDialog implements View.OnClickListener {

    private Button btnCommit;
    private Lahei lahei;

    public PullBlackDialog(Context context, Lahei lahei) {
        super(context);
        this.lahei = lahei;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.5f);
        View inflate = View.inflate(mContext, R.layout.dialog_pull_black, null);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5f)));
        btnCommit = (Button) inflate.findViewById(R.id.btnCommit);
        // The close icon is wired here, while btnCommit is wired in setUiBeforShow. That step
        // relies on onCreateView having assigned btnCommit first.
        inflate.findViewById(R.id.imgClose).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:
                // Dismiss comes first, so the dialog closes even when no Lahei was given.
                dismiss();
                if (lahei != null) {
                    lahei.lahei();
                }
                break;
            case R.id.imgClose:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface Lahei {
        void lahei();
    }
}
