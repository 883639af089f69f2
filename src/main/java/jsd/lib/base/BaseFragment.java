/*
 * Fragment base that inflates getLayout() once and returns that same view each time the view is
 * requested. init() runs only with that first inflate. It also creates a progress dialog and has
 * show and dismiss helpers that behave like the ones in BaseActivity.
 */
package jsd.lib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * <p>description：BaseFragment</p>
 */

public abstract class BaseFragment extends Fragment{

    protected View rootView;
    protected abstract int getLayout();

    private FragmentActivity activity;
    public LinearLayout titleContainer;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvRight;
    public ProgressDialog loadDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView outlives view recreation, for example on tab switches, so init() and dialog
        // creation happen once per fragment instance.
        if (rootView == null)
        {
            // Inflated with no parent, so the root's layout_ attributes are ignored.
            rootView = inflater.inflate(getLayout(), null);
            // Kept for showToast, which therefore needs onCreateView to have run first.
            activity = getActivity();
            createLoadDialog(activity);
            init();
        }
        // A view that still has a parent cannot be added to a new one, so the cached root is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }
    protected abstract void init();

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
        // getActivity() is checked because it returns null once the fragment is detached.
        if (loadDialog != null && getActivity() != null && !getActivity().isFinishing() && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void showToast(Object obj) {
        Toast.makeText(activity, obj + "", Toast.LENGTH_SHORT).show();
    }

    public final <E extends View> E $(int id)
    {
        try
        {
            // Searches only the cached root, so it needs onCreateView to have run.
            return (E) rootView.findViewById(id);
        } catch (ClassCastException ex)
        {
            throw ex;
        }
    }
}
