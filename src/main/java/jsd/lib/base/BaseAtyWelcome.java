/*
 * Splash screen. It shows getDrawableId() with a one-second alpha fade from 0.3 to 0.8. After one
 * second it opens either the guide or the main screen, chosen by a stored flag, and then finishes
 * itself. getAreaList() is a hook that runs before the layout is set.
 */
package jsd.lib.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import jsd.lib.baseandroid.R;
import jsd.lib.utils.SpUtils;

/**
 * <p>description：显示欢迎界面</p>
 */
public abstract class BaseAtyWelcome extends FragmentActivity {

    public ImageView ivWelcome;
    private boolean usedBefore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAreaList();
        setContentView(R.layout.base_aty_welcome);
        ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
        ivWelcome.setBackgroundResource(getDrawableId());
        AlphaAnimation animation = new AlphaAnimation(0.3f, 0.8f);
        animation.setDuration(1000);
        ivWelcome.startAnimation(animation);
        // The guide branch is taken while the stored "firstuse" flag reads false.
        usedBefore = SpUtils.getBoolean(this, "firstuse");
        if (!usedBefore) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Nothing opens once the user has left the screen.
                    if (isFinishing()) {
                        return;
                    }
                    start2Guide();
                    // The flag is stored only after the guide has been started, so later launches
                    // go to the main screen.
                    SpUtils.putBoolean(BaseAtyWelcome.this, "firstuse", true);
                    finish();
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    start2Main();
                    finish();
                }
            }, 1000);
        }
    }

    protected abstract void start2Guide();

    protected abstract void start2Main();

    public abstract int getDrawableId();

    public void getAreaList() {}
}
