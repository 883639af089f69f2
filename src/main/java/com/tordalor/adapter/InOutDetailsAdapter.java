/*
 * Fills each row of item_inout_details with one MyMoneyLog entry: its description, amount and
 * date. The type set through setType only decides whether the amount gets a leading plus sign.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.MyMoneyLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.utils.StringUtils;

public class InOutDetailsAdapter extends LvCommonAdapter<MyMoneyLog> {

    /**
     * Defaults to 0, which shows the amount as stored; any other value prefixes "+".
     */
    private  int type;

    public InOutDetailsAdapter(Context context, List<MyMoneyLog> datas) {
        super(context, R.layout.item_inout_details, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MyMoneyLog item, int position) {

        TextView tvSummary = viewHolder.getView(R.id.tvSummary);
        TextView tvInComeTime = viewHolder.getView(R.id.tvInComeTime);
        TextView tvInComeMoney = viewHolder.getView(R.id.tvInComeMoney);
        //摘要
        if (!StringUtils.isBlank(item.getDesc())){
            tvSummary.setText(item.getDesc());
        } else {
            tvSummary.setText("");
        }
        //金额
        if (!StringUtils.isBlank(item.getMoney())){
            // Amount 5 shows as 5 with type 0 and as +5 otherwise; a blank amount shows " 0"
            // either way.
            if (type==0) {
                tvInComeMoney.setText("" + item.getMoney());
            } else {
                tvInComeMoney.setText("+" + item.getMoney());
            }
        } else {
            tvInComeMoney.setText(" 0");
        }
        //时间
        if(StringUtils.isNumeric(item.getTime())) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
            // time is treated as seconds and multiplied by 1000 for Date's milliseconds, so 60
            // becomes 60000; non-numeric times show 时间未知.
            String time = dateFormat.format(new Date(Long.valueOf(item.getTime()) * 1000));
            tvInComeTime.setText(time);
        } else {
            tvInComeTime.setText("时间未知");
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
