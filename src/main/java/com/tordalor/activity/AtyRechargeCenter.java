/*
 * Two-tab screen that swaps the recharge and up-level fragments in one container. The opening tab
 * comes from the POS extra, so intiTitle must run before initViews, which reads mPos. Each tab
 * click updates both tab highlights and replaces the container with that tab's stored fragment.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tordalor.R;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.fragment.FmRecharge;
import com.tordalor.fragment.FmUpLevel;

public class AtyRechargeCenter extends MyBaseActivity implements View.OnClickListener {
    public static final String POS = "position";
    private LinearLayout llUpLevel,llRecharge;
    private FmUpLevel fmUpLevel;
    private FmRecharge fmRecharge;
    private int mPos;

    @Override
    public int getLayout() {
        return R.layout.aty_recharge_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intiTitle();
        initViews();
    }

    private void initViews() {
        llUpLevel = (LinearLayout) $(R.id.llUpLevel);
        llRecharge = (LinearLayout) $(R.id.llRecharge);
        // Both fragments are built once and reused, so switching tabs shows the same instances
        // again. The first one replaces any page restored into the container after a recreation.
        fmUpLevel = new FmUpLevel();
        fmRecharge = new FmRecharge();
        // Only a POS value of 1 opens the recharge tab. Any other value, including a missing extra
        // (default 0), opens the up-level tab.
        if (mPos == 1){
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,fmRecharge).commit();
            llRecharge.setSelected(true);
        }else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,fmUpLevel).commit();
            llUpLevel.setSelected(true);
        }
        llUpLevel.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
    }

    private void intiTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("充值中心");
        mPos = getIntent().getIntExtra(POS,0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llUpLevel:
                llRecharge.setSelected(false);
                llUpLevel.setSelected(true);
                // No back stack entry is added, so Back finishes the activity instead of returning
                // to the previous tab.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, fmUpLevel,null)
                        .commit();
                break;
            case R.id.llRecharge:
                llRecharge.setSelected(true);
                llUpLevel.setSelected(false);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, fmRecharge,null)
                        .commit();
                break;
        }
    }
}
