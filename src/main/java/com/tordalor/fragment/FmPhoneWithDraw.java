/*
 * Lets the user pick one of six phone top-up amounts and submit a withdrawal request that sends
 * that amount to an entered mobile number. init loads the stored user and binds the views. A tab
 * click updates both the highlighted tab and momey. The commit button checks the number before
 * sending the user id, amount and phone to the server.
 */
package com.tordalor.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.activity.AtyWithDraw;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.User;

import java.util.ArrayList;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class FmPhoneWithDraw extends MyBaseFrament implements View.OnClickListener {

	private EditText etPhone;
	private TextView tv30;
	private TextView tv50;
	private TextView tv100;
	private TextView tv200;
	private TextView tv300;
	private TextView tv500;
	/**
	 * Holds the tabs in the order of the amounts set in selectView, but a tab's amount is chosen
	 * by its view id, not by its position here.
	 */
	private ArrayList<TextView> tabs = new ArrayList<>();//30,50,100,200,300,500
	/**
	 * Starts at 30 to match tv30 being selected in initViews, so the two must be changed together.
	 */
	private int momey = 30;//面值
	private User mUser;

	@Override
	protected void init() {
		mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
		initViews();
	}

	private void initViews() {
		tv30 = (TextView) $(R.id.tv30);
		tv50 = (TextView) $(R.id.tv50);
		tv100 = (TextView) $(R.id.tv100);
		tv200 = (TextView) $(R.id.tv200);
		tv300 = (TextView) $(R.id.tv300);
		tv500 = (TextView) $(R.id.tv500);
		$(R.id.btnCommit).setOnClickListener(this);
		etPhone = (EditText) $(R.id.etPhone);
		tabs.clear();
		tabs.add(tv30);
		tabs.add(tv50);
		tabs.add(tv100);
		tabs.add(tv200);
		tabs.add(tv300);
		tabs.add(tv500);
		tv30.setSelected(true);
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setOnClickListener(this);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.fm_phone_withdraw;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCommit:
				commit();
				break;
			// Only the six tabs and the commit button get this listener, so any other id that
			// reaches here belongs to a tab.
			default:
				selectView(v);
				break;
		}
	}

	private void selectView(View v) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getId() == v.getId()) {
				tabs.get(i).setSelected(true);
			} else {
				tabs.get(i).setSelected(false);
			}
		}
		switch (v.getId()) {
			case R.id.tv30:
				momey = 30;
				break;
			case R.id.tv50:
				momey = 50;
				break;
			case R.id.tv100:
				momey = 100;
				break;
			case R.id.tv200:
				momey = 200;
				break;
			case R.id.tv300:
				momey = 300;
				break;
			case R.id.tv500:
				momey = 500;
				break;
			default:
				break;
		}
	}

	private void commit() {
		String phone = etPhone.getText().toString().trim();
		if (!StringUtils.isMobile(phone)) {
			showToast("请输入正确的电话号码");

		} else {
			// The amount is sent as a decimal string, so 100 becomes "100". On success, the
			// REFRESH event lets the withdrawal screen reload.
			ApiFactory.getApi(getActivity()).tixian_huafei(new ApiRequestCallBack<Void>() {
				@Override
				public void onResponse(Result<Void> result) {
					showToast("充值申请提交成功");
					EventUtils.post(AtyWithDraw.REFRESH);

				}

				@Override
				public void onStart(String requestUrl) {
					super.onStart(requestUrl);
					showLoadDialog();
				}

				@Override
				public void onComplete(String response, Exception el) {
					super.onComplete(response, el);
					dismissLoadDialog();
				}
			}, getActivity(), mUser.getId(), momey + "", phone);

		}


	}
}
