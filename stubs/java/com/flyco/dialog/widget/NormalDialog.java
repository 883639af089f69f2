// Stand-in for FlycoDialog's NormalDialog (not served by any registry): title, line, message and
// one or two buttons, built in code.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Button i runs listener i of setOnBtnClickL; a button without a listener closes the dialog.
 */
public class NormalDialog extends BaseDialog<NormalDialog> {

    private CharSequence mTitle = "温馨提示";
    private String mContent = "";
    private int mTitleTextColor = Color.parseColor("#333333");
    private int mTitleLineColor = Color.parseColor("#dddddd");
    private int mBtnNum = 2;
    private String[] mBtnTexts;
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];

    private TextView mTvTitle;
    private View mLine;
    private TextView mTvContent;
    private LinearLayout mLlBtns;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog titleLineColor(int color) {
        mTitleLineColor = color;
        return this;
    }

    public NormalDialog titleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        mBtnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    /**
     * The title is shown in the dialog's own title line (the window has none).
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f)));
        int pad = dp2px(15f);
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(18);
        mTvTitle.setPadding(pad, pad, pad, pad);
        root.addView(mTvTitle);
        mLine = new View(mContext);
        root.addView(mLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1f)));
        mTvContent = new TextView(mContext);
        mTvContent.setTextSize(15);
        mTvContent.setTextColor(Color.parseColor("#383838"));
        mTvContent.setPadding(pad, pad, pad, pad);
        root.addView(mTvContent);
        mLlBtns = new LinearLayout(mContext);
        root.addView(mLlBtns);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mLine.setBackgroundColor(mTitleLineColor);
        mTvContent.setText(mContent);
        String[] texts = mBtnTexts != null ? mBtnTexts : mBtnNum == 1 ? new String[]{"确定"} : new String[]{"取消", "确定"};
        mLlBtns.removeAllViews();
        for (int i = 0; i < mBtnNum && i < texts.length; i++) {
            final int index = i;
            TextView btn = new TextView(mContext);
            btn.setText(texts[i]);
            btn.setTextSize(15);
            btn.setTextColor(Color.parseColor("#333333"));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, dp2px(12f), 0, dp2px(12f));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mLlBtns.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
