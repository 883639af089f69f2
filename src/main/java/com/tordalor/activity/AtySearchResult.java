/*
 * Paged list of users that match the keyword passed in SEARCH_KEY, searched on behalf of the
 * stored user. Tapping a row opens UserHomeActivity for that user. The first load and a top pull
 * fetch page 1 and replace the list. A bottom pull fetches the next page and appends it.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.SearchAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class AtySearchResult extends MyBaseActivity {
    private ListView mListView;
    private ArrayList<User> mData = new ArrayList<>();
    private SearchAdapter searchAdapter;
    private SwipyRefreshLayout mRefreshLayout;
    private String mKeyWord;
    public static final String SEARCH_KEY = "keyword";
    /**
     * Starts at 0, but the first initData call sets it to 1 before any request.
     */
    private int page;
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initData, which sends mKeyWord and mUser's id.
        initTitleIntent();
        initViews();
        initData(true,false);
    }

    private void initViews() {
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mListView = (ListView) $(R.id.lv);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM){
                    initData(false,false);
                }else if (direction == SwipyRefreshLayoutDirection.TOP){
                    initData(false,true);
                }
            }
        });
        searchAdapter = new SearchAdapter(this,mData);
        mListView.setAdapter(searchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mData.get(position);
                Intent intent = new Intent(AtySearchResult.this, UserHomeActivity.class);
                intent.putExtra("uid",user.getId());
                startActivity(intent);
            }
        });
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh){
            page=1;
        }else {
            // Advanced before the request, and nothing here lowers it again. If page 3 comes back
            // empty, the next bottom pull asks for page 4.
            page++;
        }
        ApiFactory.getApi(this).homesearch(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {
                List<User> data = result.getData();
                // Null or empty data changes nothing. A top refresh that finds no rows keeps the
                // old list.
                if (data != null && !data.isEmpty()){
                    // Captured before the append so the scroll below can find the boundary.
                    int oldSize = mData.size();
                    if (isInit || isRefresh){
                        mData.clear();
                        mData.addAll(data);
                        searchAdapter.notifyDataSetChanged();
                    }else {
                        mData.addAll(data);
                        searchAdapter.notifyDataSetChanged();
                        // Example: 20 old rows plus 10 new ones selects index 19, the last old
                        // row, so the new rows follow it on screen.
                        mListView.setSelection(oldSize-1);
                    }
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                // The dialog only covers the first load. Pulls rely on the refresh indicator.
                if (isInit){
                    AtySearchResult.this.showLoadDialog();
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                if (isInit){
                    AtySearchResult.this.dismissLoadDialog();
                }
                // The indicator is cleared here, after the request ends, for every kind of load.
                mRefreshLayout.setRefreshing(false);
            }
        },this,mKeyWord,mUser.getId(),page);
    }

    private void initTitleIntent() {
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mKeyWord = getIntent().getStringExtra(SEARCH_KEY);
        showTitle();
        setTitle("搜索结果");
        setImgBackRes(R.mipmap.ic_back);
    }
}
