/*
 * Shows the signed-in user's fans in a list that pages through a layout you can pull from the top
 * or the bottom. getMyFuns resets or advances the shared page counter, requests that page for the
 * stored user's id, and then either replaces or extends the list the adapter draws from. The first
 * load shows a blocking dialog, and later loads use the pull spinner. Tapping a row opens that
 * user's home page with their id.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.MyFunsAdapter;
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

/**
 * 我的粉丝
 */
public class AtyMyFuns extends MyBaseActivity {

    private SwipyRefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Filled in place by the response handler, which then calls notifyDataSetChanged on the
     * adapter built over it.
     */
    private ArrayList<User> mData;
    private MyFunsAdapter myFunsAdapter;
    private User mUser;
    /**
     * Page last requested. A first load or a top pull sets it back to 1.
     */
    private int pageindex=1;

    @Override
    public int getLayout() {
        return R.layout.aty_my_funs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before getMyFuns: it loads mUser, whose id goes into the request, and
        // it creates mData and the adapter that the response fills.
        initTitle();
        initViews();

        getMyFuns(true,false);

    }

    /**
     * isInit marks the first load, which shows the blocking dialog, and isRefresh marks a top
     * pull. Either one restarts at page 1 and replaces the list. With both false, the next page is
     * appended.
     */
    private void getMyFuns(final boolean isInit , final boolean isRefresh) {

        if (isInit||isRefresh){
            pageindex=1;
        }else{
            // The page is bumped before the call and taken back only if the call fails, so an
            // empty bottom load still moves the index on. After page 2 fails, the next pull asks
            // for page 2 again.
            pageindex++;
        }

        ApiFactory.getApi(true).Myfans(new ApiRequestCallBack<List<User>>() {
            @Override
            public void onResponse(Result<List<User>> result) {
                // A null payload leaves the list as it was, even on a refresh, so the old rows
                // stay on screen.
                if (result.getData()!=null){
                    // Clearing waits until data has arrived, so the rows stay visible while a
                    // refresh is in flight.
                    if (isInit||isRefresh){
                        mData.clear();
                    }
                    mData.addAll(result.getData());
                    myFunsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed next page is asked for again on the next pull.
                if (!isInit && !isRefresh) {
                    pageindex--;
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                if (isInit){
                    dismissLoadDialog();
                }else{
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isInit){
                    showLoadDialog();
                }
            }
        },this,mUser.getId(),pageindex);

    }

    private void initViews() {
        // Read here so that the user is set before the first request that onCreate sends.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mListView = (ListView) $(R.id.lv);

        mData = new ArrayList<>();
        myFunsAdapter = new MyFunsAdapter(this, mData);
        mListView.setAdapter(myFunsAdapter);
        View noView = $(R.id.empty_view);
        // The empty view shows while mData holds no rows, including before the first response.
        mListView.setEmptyView(noView);

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull asks for the next page and a top pull restarts at page 1. Any
                // other direction sends nothing.
                if (direction==SwipyRefreshLayoutDirection.BOTTOM){
                    getMyFuns(false,false);
                }else if (direction == SwipyRefreshLayoutDirection.TOP){
                    getMyFuns(false,true);
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, which matches the adapter built over the same
                // list.
                User user = mData.get(position);
                Intent intent = new Intent(AtyMyFuns.this,UserHomeActivity.class);
                intent.putExtra("uid",user.getId());
                startActivity(intent);
            }
        });


    }

    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("我的粉丝");
    }
}
