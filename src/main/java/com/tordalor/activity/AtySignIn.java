/*
 * Daily sign-in screen. On creation it loads the stored user and requests that user's sign-in
 * status, then fills a reward grid and the today and next-day labels from the response. The
 * sign-in button posts the sign-in and closes the screen once a response arrives. initViews must
 * run before initData, because the request reads mUser's id. setUp runs only when the status
 * response carries data, so until then the labels keep their layout values.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.Sign;
import com.tordalor.bean.SignRewords;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtySignIn extends MyBaseActivity implements View.OnClickListener {

    private User mUser;
    private TextView tvTodayNum;
    private TextView tvNextDayNum;
    private GridView gvReworks;

    @Override
    public int getLayout() {
        return R.layout.aty_sign_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_white_border_line_round6));
        initViews();
        initData();
    }

    private void initData() {
        // Fetches the sign-in status for the stored user id. A response without data leaves the
        // grid with no adapter.
        ApiFactory.getApi(this).qdshow(new ApiRequestCallBack<Sign>() {
            @Override
            public void onResponse(Result<Sign> result) {
                Sign data = result.getData();
                if (data != null) {
                    setUp(data);
                }
            }
        },this,mUser.getId());
    }

    private void setUp(Sign data) {
        final String qdinfo = data.getQdinfo();
        final List<SignRewords> rewords = data.getRewords();
        // qdinfo is read as the count of days already signed. Any non-numeric value counts as 0,
        // so no grid cell is marked.
        int days=0;
        if (StringUtils.isNumeric(qdinfo)) {
            days=Integer.parseInt(qdinfo);
        }
        final int signedDays=days;
        gvReworks.setAdapter(new LvCommonAdapter<SignRewords>(this, R.layout.item_sign, rewords) {
            @Override
            protected void convert(ViewHolder holder, SignRewords signRewords, int position) {
                ImageView imgDays = (ImageView)holder.getView(R.id.imgDays);
                TextView tvDays = (TextView)holder.getView(R.id.tvDays);
                TextView tvGoldCount = (TextView)holder.getView(R.id.tvGoldCount);

                // Cells up to the signed count are marked. With signedDays 3, positions 0 to 2 get
                // the selected icon and a hidden day label. From position 3 on, the day number
                // shows, so position 3 reads day 4.
                if (position + 1 <= signedDays) {
                    imgDays.setImageResource(R.mipmap.sign_sel);
                    tvDays.setVisibility(View.INVISIBLE);
                    tvGoldCount.setTextColor(getResources().getColor(R.color.main));
                } else {
                    imgDays.setImageResource(R.mipmap.sign_nor);
                    tvDays.setVisibility(View.VISIBLE);
                    tvDays.setText("第" + (position + 1) + "天");
                    tvGoldCount.setTextColor(getResources().getColor(R.color.txtcolor_drak));
                }
                // Each cell's reward text uses the entry's getDay() value, whether or not the day
                // is signed.
                tvGoldCount.setText("获得"+signRewords.getDay()+"秀币");
            }
        });
        // The index wraps with the list size. With 7 rewards and signedDays 3, today shows entry 3
        // and next day shows entry 4. With signedDays 7 they wrap to entries 0 and 1.
        tvTodayNum.setText(""+rewords.get(signedDays % rewords.size()).getDay());
        tvNextDayNum.setText(""+rewords.get((signedDays+1)%rewords.size()).getDay());
    }

    private void initViews() {
        // Reads the user saved under "userinfo"; both network calls send its id.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        $(R.id.imgClose).setOnClickListener(this);
        $(R.id.btnSignIn).setOnClickListener(this);

        tvTodayNum = (TextView)$(R.id.tvTodayNum);
        tvNextDayNum = (TextView)$(R.id.tvNextDayNum);
        gvReworks = (GridView)$(R.id.gvReworks);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                finish();
                break;
            case R.id.btnSignIn:
                sign();
                break;
        }
    }

    private void sign() {
        // A response shows the success toast and closes the screen. Errors go to onError below,
        // which keeps the screen open.
        ApiFactory.getApi(this).sign(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                showToast("签到成功！明天不见不散~");
                finish();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Only errors whose message contains "code:" are treated as "already signed
                // today". Other errors, also those without a message, get no toast here.
                if (e.getMessage() != null && e.getMessage().contains("code:")) {
                    showToast("今天已经签到过了");
                }
            }
        },this,mUser.getId());
    }
}
