/*
 * Lets the user pick one of two recharge offers and one of two payment choices, then passes both
 * to OnPayListener. onCreateView builds the rounded layout and looks up the views. setUiBeforShow
 * checks the GoldShop data, fills both offer rows from its first two entries and wires the
 * listeners. onClick updates the shared way and id fields as the user toggles, and btnPay reads
 * them.
 */
package com.tordalor.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tordalor.R;
import com.tordalor.bean.Gold;
import com.tordalor.bean.GoldShop;

import java.util.List;

public class RechargeGoldDialog extends BaseDialog<RechargeGoldDialog> implements View.OnClickListener {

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
     * Payment choice: 1 while tvWechat is selected and 0 while tvAli is. It is sent to the
     * listener as the string "1" or "0".
     */
    private int way = 1;
    private GoldShop mGoldShop;
    private OnPayListener mOnPayListener;
    /**
     * Id of the currently selected offer, set in setUiBeforShow and on each row tap; it stays null
     * until setUiBeforShow fills it.
     */
    private String id;

    public RechargeGoldDialog(Context context, GoldShop goldShop, OnPayListener onPayListener) {
        super(context);
        mGoldShop = goldShop;
        mOnPayListener = onPayListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.5f);
        View inflate = View.inflate(mContext, R.layout.dialog_recharge_gold, null);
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
        // Without shop data, or with fewer than two entries, the dialog closes before the row and
        // payment listeners are set.
        if (mGoldShop == null) {
            dismiss();
            return;
        }
        List<Gold> cons = mGoldShop.getRecharge();
        if (cons == null || cons.isEmpty() || cons.size() < 2) {
            dismiss();
            return;
        }
        tvWechat.setOnClickListener(this);
        tvAli.setOnClickListener(this);

        llWay1.setOnClickListener(this);
        llWay2.setOnClickListener(this);

        // Starts with the first payment choice and the first offer selected, matching way = 1 and
        // the first entry's id. Tapping pay at once therefore sends ("1", first id).
        tvWechat.setSelected(true);
        tvAli.setSelected(false);

        llWay1.setSelected(true);
        llWay2.setSelected(false);
        way = 1;
        id = cons.get(0).getId();
        Gold con = cons.get(0);
        String money = con.getMoney();
        String zmoney = con.getZmoney();
        String gold = con.getGold();
        // Row one shows gold, price and bonus. For example, gold "100", money "10" and zmoney "20"
        // read 100秀币, ¥10元 and 赠送20秀币.
        tvDay1.setText(gold + "秀币");
        tvMoney1.setText("¥" + money + "元");
        tvzeng1.setText("赠送" + zmoney + "秀币");
        // The text shows gold, price, then bonus, the same as row one.
        Gold con1 = cons.get(1);
        String money1 = con1.getMoney();
        String zmoney1 = con1.getZmoney();
        String gold1 = con1.getGold();
        tvDay2.setText(gold1 + "秀币");
        tvMoney2.setText("¥" + money1 + "元");
        tvzeng2.setText("赠送" + zmoney1 + "秀币");

    }

    @Override
    public void onClick(View v) {

        // Payment views and offer rows are each toggled as a pair, so exactly one of each stays
        // selected.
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
                if (mGoldShop != null) {
                    List<Gold> cons = mGoldShop.getRecharge();
                    if (cons != null && !cons.isEmpty()) {
                        id = cons.get(0).getId();
                    }
                }
                break;
            case R.id.llWay2:
                llWay1.setSelected(false);
                llWay2.setSelected(true);
                if (mGoldShop != null) {
                    List<Gold> cons = mGoldShop.getRecharge();
                    if (cons != null && !cons.isEmpty()) {
                        id = cons.get(1).getId();
                    }
                }
                break;
            case R.id.tvAli:
                way = 0;
                tvWechat.setSelected(false);
                tvAli.setSelected(true);

                break;
            case R.id.btnPay:
                // Closes first, then sends way as text together with the selected id.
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
