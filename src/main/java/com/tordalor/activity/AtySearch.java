/*
 * Search entry screen for the stored user. On create it fetches two things: history titles, drawn
 * as chips in a FlowLayout, and a horizontal list of suggested users. A typed keyword or a tapped
 * chip opens AtySearchResult. A tapped suggestion opens that user's home page. Only the typed
 * search is started for a result, and its return reloads the history. The users list and the chips
 * are kept in the same order, because chip clicks look up users by position.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.adapter.YouLikeAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.adapter.rvadapter.MultiItemTypeAdapter;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.KeybordUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.flowlayout.FlowLayout;

public class AtySearch extends MyBaseActivity implements View.OnClickListener{
    /**
     * History entries. Index i matches the i-th child view of flowLayout.
     */
    private ArrayList<User> users = new ArrayList<>();
    private FlowLayout flowLayout;
    private User mUser;
    private TextView tvHistoryHint,tvClearHistory;
    private RecyclerView mRv;
    private YouLikeAdapter youLikeAdapter;
    private ArrayList<User> youLikeData = new ArrayList<>();
    private EditText etKeyWork;

    @Override
    public int getLayout() {
        return R.layout.aty_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first. Both requests need mUser, and their callbacks write into the
        // views it binds.
        initViews();
        initHistory();
        initYouLike();
    }

    private void initYouLike() {
        ApiFactory.getApi(this).lovemb(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {
                List<User> data = result.getData();
                if (data != null && !data.isEmpty()){
                    // Appends without clearing. This is safe because initYouLike is only called
                    // from onCreate.
                    youLikeData.addAll(data);
                    youLikeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                AtySearch.this.showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                AtySearch.this.dismissLoadDialog();
            }
        },this,mUser.getId());
    }

    private void initHistory() {
        ApiFactory.getApi(this).histitle(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {
                List<User> data = result.getData();
                // A null or empty history leaves the previous chips, hint and clear button
                // untouched.
                if (data != null && !data.isEmpty()){
                    users.clear();
                    users.addAll(data);
                    tvHistoryHint.setText("搜索历史");
                    tvClearHistory.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    // Old chips are removed before rebuilding, so after a reload in
                    // onActivityResult the children line up with users again.
                    flowLayout.removeAllViews();
                    for (int i = 0; i < users.size(); i++) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Inflating with a null parent drops the root's XML layout params, so
                        // explicit WRAP_CONTENT params are set on the next line.
                        View inflate = getLayoutInflater().inflate(R.layout.item_search_history, null);
                        inflate.setLayoutParams(layoutParams);
                        TextView tvHistory = (TextView) inflate.findViewById(R.id.tvHistory);
                        tvHistory.setText(users.get(i).getTitle());
                        flowLayout.addView(inflate);
                    }
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
            }
        },this,mUser.getId());
    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        ImageView imgBack = (ImageView) $(R.id.imgBack);
        etKeyWork = (EditText) $(R.id.etKeyWork);
        TextView tvSearch = (TextView) $(R.id.tvSearch);
        tvClearHistory = (TextView) $(R.id.tvClearHistory);
        tvHistoryHint = (TextView) $(R.id.tvHistoryHint);
        flowLayout = (FlowLayout) $(R.id.flowLayout);
        mRv = (RecyclerView) $(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);
        youLikeAdapter = new YouLikeAdapter(this,youLikeData);
        mRv.setAdapter(youLikeAdapter);

        imgBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ViewGroup parent) {
                // Position is the chip's index among flowLayout's children, which was built in the
                // same order as users.
                User user = users.get(position);
                Intent intent=new Intent(AtySearch.this, AtySearchResult.class);
                intent.putExtra(AtySearchResult.SEARCH_KEY, user.getTitle());
                startActivity(intent);
            }
        });

        youLikeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                User user = youLikeData.get(position);
                Intent intent = new Intent(AtySearch.this, UserHomeActivity.class);
                intent.putExtra("uid",user.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvSearch:
                search();
                break;
            case R.id.tvClearHistory:
                clearHistory();
                break;
        }
    }

    private void clearHistory() {
        ApiFactory.getApi(this).clearhis(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {
                // Local history is cleared whenever onResponse runs, without checking the result
                // data.
                users.clear();
                flowLayout.removeAllViews();
                flowLayout.setVisibility(View.GONE);
                tvHistoryHint.setText("找不到历史搜索");
                tvClearHistory.setVisibility(View.GONE);
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                AtySearch.this.showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                AtySearch.this.dismissLoadDialog();
            }
        },this,mUser.getId());
    }

    private void search() {
        // Surrounding spaces are trimmed, so input made only of spaces counts as blank and only
        // shows the toast.
        String keyWork = etKeyWork.getText().toString().trim();
        if (StringUtils.isBlank(keyWork)){
            showToast("请输入搜索内容");
        }else {
            // The box is emptied before launching, so returning to this screen shows no stale
            // keyword.
            etKeyWork.setText("");
            KeybordUtils.closeKeybord(etKeyWork,this);
            Intent intent = new Intent(AtySearch.this, AtySearchResult.class);
            intent.putExtra(AtySearchResult.SEARCH_KEY,keyWork);
            // The request code 0 is never checked. Any return from this start triggers
            // onActivityResult.
            startActivityForResult(intent,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled return, and refetches
        // history from the server. Chip taps use startActivity, so they never reach here.
        initHistory();
    }
}
