/*
 * Shows the signed-in user's spending log as a paged list, with pull-down refresh and pull-up
 * load-more. onCreate reads the stored user, wires the list and refresh layout, then asks for page
 * 1. Every later page request goes through getMyCostLog, which moves pageindex and then replaces
 * or appends rows in mData. mData is the list the adapter was built with, so new rows appear by
 * editing it and calling notifyDataSetChanged.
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
 * 支出
 */
public class AtyGoOut extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Page last requested. It is 1 after init or refresh, goes up by one for each load-more, and
	 * goes back down when that request fails.
	 */
	private int pageindex = 1;
	private ListView mListView;
	private SwipyRefreshLayout mRefreshLayout;
	private User mUser;
	private int mPosition;
	/**
	 * Passed to the adapter when it is built; only the request callback changes it, and it
	 * notifies the adapter afterwards.
	 */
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
		// Must run after initViews, because mUser is loaded from shared preferences there and is
		// null before that.
		getMyCostLog(mUser.getId(), true, false);
	}

	private void initViews() {
		mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
		mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
		// BOTH turns on a top pull (refresh) and a bottom pull (next page); onRefresh tells them
		// apart by direction.
		mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mListView = (ListView) $(R.id.lv);
		mData = new ArrayList<MyMoneyLog>();
		inOutDetailsAdapter = new InOutDetailsAdapter(this, mData);
		// This screen passes type 0 to the adapter; the income screen passes 1 to the same
		// adapter.
		inOutDetailsAdapter.setType(0);
		mListView.setAdapter(inOutDetailsAdapter);
		View noView = $(R.id.empty_view);
		// Shown while mData has no rows, for example when the first page comes back as an empty
		// list.
		mListView.setEmptyView(noView);

		mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					getMyCostLog(mUser.getId(), false, false);
				} else if (direction == SwipyRefreshLayoutDirection.TOP) {
					getMyCostLog(mUser.getId(), false, true);
				}
				// The pull spinner stops as soon as the request is sent; the load dialog opened in
				// onStart covers the wait.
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
		setTitle("支出明细");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Example: init asks for page 1, and two pull-ups ask for 2 and then 3. If page 3 fails, the
	 * index drops back to 2, so the next pull-up asks for 3 again. A top pull asks for 1 and
	 * clears the list once the reply arrives.
	 */
	private void getMyCostLog(String uuid, boolean isInit, boolean isRefresh) {
		if (isInit || isRefresh) {
			pageindex = 1;
		} else {
			// The index is raised before the reply comes back; a failure takes it back, empty data
			// does not.
			pageindex++;
		}
		ApiFactory.getApi(true).MyCostLog(new ApiRequestCallBack<List<MyMoneyLog>>() {
			@Override
			public void onResponse(Result<List<MyMoneyLog>> result) {
				// Null data leaves the list as it is. A first page or a refresh replaces the rows,
				// and any later page appends to them.
				if (result.getData() != null) {
					if (isInit || isRefresh)
						mData.clear();
					mData.addAll(result.getData());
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
		}, this, uuid, pageindex);
	}
}
