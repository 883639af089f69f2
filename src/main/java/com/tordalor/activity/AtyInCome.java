/*
 * Lists the signed-in user's income records in pages: a top pull reloads from page 1 and a bottom
 * pull fetches the next page. The stored user is loaded in initViews. Every fetch goes through
 * getMyMoneyLog, which moves pageindex and sends the user id, a type string and the page. It then
 * merges the reply into mData for the adapter to redraw, with a load dialog shown from request
 * start to completion.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.InOutDetailsAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.MyMoneyLog;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

/**
 * 收入
 */
public class AtyInCome extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Current page, shared by all requests, so a load-more and a refresh that overlap both change
	 * it.
	 */
	private int pageindex = 1;
	private ListView mListView;
	private SwipyRefreshLayout mRefreshLayout;
	private User mUser;
	private int mPosition;
	private ArrayList<MyMoneyLog> mData;
	private InOutDetailsAdapter inOutDetailsAdapter;

	@Override
	public int getLayout() {
		return R.layout.fm_income_item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
		initViews();
		// Every call shown here passes type 0, which is sent to the server as the string "0". This
		// runs after initViews, which sets mUser.
		getMyMoneyLog(0, mUser.getId(), true, false);
	}

	private void initViews() {
		mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
		mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
		mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mListView = (ListView) $(R.id.lv);
		mData = new ArrayList<MyMoneyLog>();
		inOutDetailsAdapter = new InOutDetailsAdapter(this, mData);
		// This list uses adapter type 1; the spending screen uses 0.
		inOutDetailsAdapter.setType(1);
		mListView.setAdapter(inOutDetailsAdapter);
		View noView = $(R.id.empty_view);
		mListView.setEmptyView(noView);

		mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// BOTTOM means the user pulled past the end, so the next page is fetched and
				// appended; TOP reloads page 1 and replaces the list.
				if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					getMyMoneyLog(0, mUser.getId(), false, false);
				} else if (direction == SwipyRefreshLayoutDirection.TOP) {
					getMyMoneyLog(0, mUser.getId(), false, true);
				}
				// The spinner is cleared right after sending; the dialog from onStart stays up
				// until onComplete.
				mRefreshLayout.setRefreshing(false);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private void initTitle() {
		showTitle();
		setImgBackRes(R.mipmap.ic_back);
		setTitle("收入明细");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Page 1 on init or pull-down refresh; each pull-up adds one before sending, so 1, 2, 3... The
	 * index is restored if a request fails.
	 */
	private void getMyMoneyLog(int type, String uuid, boolean isInit, boolean isRefresh) {
		if (isInit || isRefresh) {
			pageindex = 1;
		} else {
			pageindex++;
		}
		ApiFactory.getApi(true).MyMoneyLog(new ApiRequestCallBack<List<MyMoneyLog>>() {
			@Override
			public void onResponse(Result<List<MyMoneyLog>> result) {
				if (result.getData() != null) {
					// Old rows are cleared only for the first page and only once the reply is in,
					// so a refresh that fails keeps the current list on screen.
					if (isInit || isRefresh)
						mData.clear();
					mData.addAll(result.getData());
					// Tells the adapter its list has changed, so the ListView redraws with the new
					// rows.
					inOutDetailsAdapter.notifyDataSetChanged();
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
				showLoadDialog();
			}

			@Override
			public void onComplete(String response, Exception e) {
				super.onComplete(response, e);
				dismissLoadDialog();
			}
		}, this, uuid, String.valueOf(type), pageindex);
	}
}
