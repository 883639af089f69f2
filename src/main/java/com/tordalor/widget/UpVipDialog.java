/*
 * Lets the user choose between two VIP plans and two payment choices, then hands both to
 * OnPayListener. onCreateView inflates the rounded layout and finds the views. setUiBeforShow
 * checks the VIPShop data, fills the two plan rows from its first two entries and attaches
 * listeners. onClick keeps way and id in step with the selected views, and btnPay sends them.
 */
package com.tordalor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tordalor.R;
import com.tordalor.bean.VIP;
import com.tordalor.bean.VIPShop;

import java.util.List;

public class UpVipDialog extends BaseDialog<UpVipDialog> implements View.OnClickListener {

    private TextView tvWechat;
    private TextView tvAli;
    private LinearLayout llWay1;
    private LinearLayout llWay2;
    private TextView tvDay1;
    private TextView tvMoney1;
    private TextView tvzeng1;
    private TextView tvDay2;
    private TextView tvMoney2;
    private TextView tvzeng2;

    /**
     * 1 while tvWechat is selected and 0 while tvAli is, sent as "1" or "0".
     */
    private int way = 1;
    private VIPShop mVipShop;
    private OnPayListener mOnPayListener;
    /**
     * Id of the selected plan, written by setUiBeforShow and rewritten by each plan-row tap.
     */
    private String id;

    public UpVipDialog(Context context, VIPShop vipShop, OnPayListener onPayListener) {
        super(context);
        mVipShop = vipShop;
        mOnPayListener = onPayListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.5f);
        View inflate = View.inflate(mContext, R.layout.dialog_up_vip, null);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5f)));
        tvWechat = (TextView) inflate.findViewById(R.id.tvWechat);
        tvAli = (TextView) inflate.findViewById(R.id.tvAli);
        llWay1 = (LinearLayout) inflate.findViewById(R.id.llWay1);
        llWay2 = (LinearLayout) inflate.findViewById(R.id.llWay2);
        tvDay1 = (TextView) inflate.findViewById(R.id.tvDay1);
        tvMoney1 = (TextView) inflate.findViewById(R.id.tvMoney1);
        tvzeng1 = (TextView) inflate.findViewById(R.id.tvzeng1);
        tvDay2 = (TextView) inflate.findViewById(R.id.tvDay2);
        tvMoney2 = (TextView) inflate.findViewById(R.id.tvMoney2);
        tvzeng2 = (TextView) inflate.findViewById(R.id.tvzeng2);
        inflate.findViewById(R.id.btnPay).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Missing shop data, or fewer than two plans, closes the dialog before the row and payment
        // listeners are attached.
        if (mVipShop == null) {
            dismiss();
            return;
        }
        List<VIP> vips = mVipShop.getVip();
        if (vips == null || vips.isEmpty() || vips.size() < 2) {
            dismiss();
            return;
        }
        tvWechat.setOnClickListener(this);
        tvAli.setOnClickListener(this);

        llWay1.setOnClickListener(this);
        llWay2.setOnClickListener(this);

        tvWechat.setSelected(true);
        tvAli.setSelected(false);

        llWay1.setSelected(true);
        llWay2.setSelected(false);
        // The defaults match the preselected views: way 1 and the first plan's id. An immediate
        // pay tap therefore sends ("1", first id).
        way = 1;
        VIP vip = vips.get(0);
        id = vip.getId();
        String day = vip.getDay();
        String price = vip.getPrice();
        String original = vip.getOriginal();
        // Each row shows days, price and original price. For example, day "30", price "25" and
        // original "40" read 30天, ¥25元 and 原价40元.
        tvDay1.setText(day + "天");
        tvMoney1.setText("¥" + price + "元");
        tvzeng1.setText("原价" + original + "元");
        // setFlags replaces the paint's whole flag set with only the strike-through flag, which
        // crosses out the original price.
        tvzeng1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        VIP vip2 = vips.get(1);
        String day2 = vip2.getDay();
        String price2 = vip2.getPrice();
        String original2 = vip2.getOriginal();
        tvDay2.setText(day2 + "天");
        tvMoney2.setText("¥" + price2 + "元");
        tvzeng2.setText("原价" + original2 + "元");
        tvzeng2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvWechat:
                way = 1;
                tvWechat.setSelected(true);
                tvAli.setSelected(false);

                break;
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.llWay1:
                llWay1.setSelected(true);
                llWay2.setSelected(false);
                if (mVipShop != null) {
                    List<VIP> vips = mVipShop.getVip();
                    if (vips != null && !vips.isEmpty()) {
                        VIP vip = vips.get(0);
                        id = vip.getId();
                    }

                }
                break;


            case R.id.llWay2:
                llWay1.setSelected(false);
                llWay2.setSelected(true);
                if (mVipShop != null) {
                    List<VIP> vips = mVipShop.getVip();
                    // Requires two plans before reading index 1. Otherwise id keeps its previous
                    // value while the second row still shows as selected.
                    if (vips != null && vips.size() >= 2) {
                        VIP vip = vips.get(1);
                        id = vip.getId();
                    }

                }
                break;
            case R.id.tvAli:
                way = 0;
                tvWechat.setSelected(false);
                tvAli.setSelected(true);

                break;
            case R.id.btnPay:
                // Dismisses before notifying, then sends way as text together with the selected
                // plan's id.
                dismiss();
                mOnPayListener.onPay(way + "", id);
                break;
            default:
                break;
        }
    }

    public interface OnPayListener {
        void onPay(String way, String id);
    }
}
