/*
 * Builds a shared screen frame for subclasses. onCreate registers the activity with the
 * application's activity manager and locks portrait orientation. It then inflates a base layout
 * with a title bar and a content container, and places the subclass layout from getLayout() in
 * that container at full size. Title helpers show each widget as they set it, and one progress
 * dialog per activity is created in onCreate and reused by the show and dismiss helpers. onDestroy
 * unregisters the activity and closes a dialog that is still open.
 */
package jsd.lib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jsd.lib.baseandroid.R;

/**
 * <p>description：BaseActivity</p>
 */
public abstract class BaseActivity extends FragmentActivity {

    public LinearLayout titleContainer;
    public View topLine;
    public LinearLayout contentContainer;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvRight;
    public ImageView ivRight;
    public ImageView ivRight2;

    public LinearLayout baseContainer;
    public ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs BaseApplication.onCreate to have run, because the manager is a static field that
        // stays null until then; popActivity in onDestroy pairs with this push.
        BaseApplication.getActivityManager().pushActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before setContentView, so work that Android only accepts before content is set,
        // such as requesting window features, belongs in this hook.
        onSetContentViewBefore();
        setContentView(R.layout.aty_base);
        // baseContainer is the root that $() searches, so it covers both the title bar and the
        // subclass content.
        baseContainer = (LinearLayout) findViewById(R.id.baseContainer);
        setStatusBar();
        // The dialog exists from here on, so the null checks in the show and dismiss helpers only
        // matter if a subclass clears loadDialog.
        createLoadDialog(this);
        titleContainer = (LinearLayout) findViewById(R.id.titleContainer);
        topLine = findViewById(R.id.topLine);
        contentContainer = (LinearLayout) findViewById(R.id.contentContainer);
        /**
         * 默认返回按钮点击 finish
         */
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight2 = (ImageView) findViewById(R.id.ivRight2);
        // getLayout() is called inside super.onCreate, so it must not depend on state that a
        // subclass sets after calling super.
        View view = getView();
        // The view was inflated with no parent, so the layout_ attributes on its root are dropped;
        // these MATCH_PARENT params replace them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // Clears anything the base layout put in the container, so only the subclass view remains.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    protected void onSetContentViewBefore(){}

    private View getView() {
        return getLayoutInflater().inflate(getLayout(), null);
    }

    /**
     * 状态栏透明颜色
     */
    public void setStatusBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getActivityManager().popActivity(this);
        // dismissLoadDialog does nothing once finishing, so a dialog still showing closes here.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * 创建进度对话框
     */
    public void createLoadDialog(Context context) {
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage("正在加载中，请稍候...");
        loadDialog.setCancelable(true);
    }

    /**
     * 显示默认说明的loaddialog
     */
    public void showLoadDialog() {
        // If the dialog is already showing, nothing changes, and it keeps whatever message or
        // cancel setting an earlier call gave it.
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * 显示自定义说明的loaddialog
     *
     * @param msg
     */
    public void showLoadDialog(String msg) {
        // The message stays on the reused dialog, so a later showLoadDialog() shows this text, not
        // the default one.
        if (loadDialog != null) {
            loadDialog.setMessage(msg);
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        }
    }

    /**
     * 是否可以按空白处关闭
     *
     * @param iscancel
     */
    public void showLoadDialog(boolean iscancel) {
        // The cancel setting also stays on the dialog for later calls until it is set again.
        if (loadDialog != null) {
            loadDialog.setCancelable(iscancel);
            if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        }
    }

    /**
     * 隐藏loaddialog
     */
    public void dismissLoadDialog() {
        // Skipped while finishing; onDestroy closes the dialog in that case.
        if (loadDialog != null && !isFinishing() && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void showToast(Object obj) {
        // Concatenating with "" turns a null argument into the text "null" instead of failing.
        Toast.makeText(this, obj + "", Toast.LENGTH_SHORT).show();
    }

    public void showTitle() {
        titleContainer.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        titleContainer.setVisibility(View.GONE);
    }

    /**
     * Each title setter below also makes its widget visible, so calling one is enough to show that
     * part of the title bar.
     */
    public void setImgBackRes(int res) {
        ivBack.setImageResource(res);
        ivBack.setVisibility(View.VISIBLE);
    }

    public void setTitle(String msg) {
        tvTitle.setText(msg);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setRightRes(int res) {
        ivRight.setImageResource(res);
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setRight2Res(int res) {
        ivRight2.setImageResource(res);
        ivRight2.setVisibility(View.VISIBLE);
    }

    public void setRightContext(String msg) {
        tvRight.setText(msg);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setRightColor(int color) {
        // Takes a color resource id and resolves it here, not a raw ARGB value.
        tvRight.setTextColor(getResources().getColor(color));
        tvRight.setVisibility(View.VISIBLE);
    }

    public abstract int getLayout();

    /**
     * The cast is unchecked, so a wrong target type shows up as a ClassCastException where the
     * caller uses the result.
     */
    public final <E extends View> E $(int id)
    {
        try
        {
            return (E) baseContainer.findViewById(id);
        } catch (ClassCastException ex)
        {
            throw ex;
        }
    }
}
