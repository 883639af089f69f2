/*
 * Shows a paged list of guide entries for the user stored under "userinfo", and opens
 * AtyNewGuideUser with an entry's url when it is tapped. initView must run before the first
 * request, because it reads mUser and builds mData and the adapter that the response callback
 * fills. The swipe listener and the callback share pageindex and mData. The adapter renders mData,
 * so every change to mData is followed by notifyDataSetChanged.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.NoviceGuideAdpter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.NewbieGuide;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class AtyNoviceGuide extends MyBaseActivity{
    private SwipyRefreshLayout mRefreshLayout;
    private ListView mListView;
    private ArrayList<NewbieGuide> mData;
    private int pageindex = 1;
    private User mUser;
    NoviceGuideAdpter noviceGuideAdpter;
    @Override
    public int getLayout() {
        return R.layout.fm_income_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        // Loads the first page. It runs after initView, because mUser is only read there.
        getNewbieGuide(mUser.getId(),true,false);
    }
    /**
     * Init and top-refresh reset pageindex to 1 and replace mData; any other call advances one
     * page and appends. Pageindex is bumped before the response and taken back if the bottom
     * load fails.
     */
    private void getNewbieGuide(String uuid,final boolean isInit, final boolean isRefresh){
        if (isInit || isRefresh){
            pageindex = 1;
        }else {
            pageindex++;
        }
        ApiFactory.getApi(true).NewbieGuide(new ApiRequestCallBack<List<NewbieGuide>>() {
            @Override
            public void onResponse(Result<List<NewbieGuide>> result) {
                // A null payload changes nothing. A non-null empty list on init or top refresh
                // clears mData, and the list then shows the empty view set in initView.
                if (result.getData() != null){
                    if (isInit || isRefresh){
                        mData.clear();
                    }
                    mData.addAll(result.getData());
                    noviceGuideAdpter.notifyDataSetChanged();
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
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                AtyNoviceGuide.this.showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                AtyNoviceGuide.this.dismissLoadDialog();
            }
        },this,uuid,pageindex);
    }
    private void initView() {
        // The user is read once here. Every later page request uses this id.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mListView = (ListView) $(R.id.lv);
        mData = new ArrayList<>();
        noviceGuideAdpter = new NoviceGuideAdpter(this,mData);
        mListView.setAdapter(noviceGuideAdpter);
        View noView = $(R.id.empty_view);
        mListView.setEmptyView(noView);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM){
                    getNewbieGuide(mUser.getId(),false,false);
                }else if (direction== SwipyRefreshLayoutDirection.TOP){
                    getNewbieGuide(mUser.getId(),false,true);
                }
                // The indicator is hidden as soon as the request is started, not when the response
                // arrives.
                mRefreshLayout.setRefreshing(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes mData directly.
                NewbieGuide newbieGuide = mData.get(position);
                Intent intent = new Intent(AtyNoviceGuide.this, AtyNewGuideUser.class);
                intent.putExtra("url",newbieGuide.getUrl());
                startActivity(intent);
            }
        });
    }

    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("新手教程");
    }


}
