/*
 * Shows the users the signed-in user follows, page by page, and opens a user's home screen on tap.
 * getMyFollow loads every page. The first load shows a load dialog, while refreshes and load-more
 * rely on the pull spinner, which onComplete stops. Rows in mData are replaced on page 1 and
 * appended on later pages, and list positions map straight to mData for item clicks.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.R;
import com.tordalor.adapter.MyFollowAdapter;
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
 * 我的关注
 */
public class AtyMyFollow extends MyBaseActivity {
	private MyFollowAdapter myFollowAdapter;
	/**
	 * Page last requested, starting at 1.
	 */
	private int pageindex = 1;
	private ListView mListView;
	private SwipyRefreshLayout mRefreshLayout;
	private User mUser;
	private ArrayList<User> mData;

	@Override
	public int getLayout() {
		return R.layout.aty_my_follow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
		initViews();
		// Must come after initViews, which loads mUser and creates mData; this request uses both.
		getMyFollow(true, false);
	}

	/**
	 * isInit or isRefresh resets to page 1; load-more raises the index before sending and lowers
	 * it again if the request fails.
	 */
	private void getMyFollow(boolean isInit, boolean isRefresh) {
		if (isInit || isRefresh) {
			pageindex = 1;
		} else {
			pageindex++;
		}

		ApiFactory.getApi(true).MySubscribe(new ApiRequestCallBack<List<User>>() {
			@Override
			public void onResponse(Result<List<User>> result) {
				if (result.getData() != null) {
					if (isInit || isRefresh) {
						mData.clear();
					}
					mData.addAll(result.getData());
					myFollowAdapter.notifyDataSetChanged();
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
			public void onComplete(String response, Exception e) {
				super.onComplete(response, e);
				// Only the first load opened the dialog, so only it closes the dialog here. Pulls
				// stop the spinner instead, so it keeps turning until the request ends.
				if (isInit) {
					dismissLoadDialog();
				} else {
					mRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onStart(String requestUrl) {
				super.onStart(requestUrl);
				// Pulls already show the layout's own spinner, so the dialog is used only for the
				// first load.
				if (isInit) {
					showLoadDialog();
				}
			}
		}, this, mUser.getId(), pageindex);
	}

	private void initViews() {
		mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
		mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
		mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mListView = (ListView) $(R.id.lv);
		mData = new ArrayList<User>();
		View noView = $(R.id.empty_view);
		mListView.setEmptyView(noView);
		myFollowAdapter = new MyFollowAdapter(this, mData);
		mListView.setAdapter(myFollowAdapter);
		mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					getMyFollow(false, false);
				} else if (direction == SwipyRefreshLayoutDirection.TOP) {
					getMyFollow(false, true);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used as an index into mData directly; any header view added to the
				// list would shift it.
				User user = mData.get(position);
				Intent intent = new Intent(AtyMyFollow.this, UserHomeActivity.class);
				// Passes the followed user's id under the key "uid".
				intent.putExtra("uid", user.getId());
				startActivity(intent);
			}
		});
	}

	private void initTitle() {
		showTitle();
		setImgBackRes(R.mipmap.ic_back);
		setTitle("我的关注");
	}
}
