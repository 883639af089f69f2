/*
 * Lets the user request a withdrawal to an Alipay account. init registers for events and posts
 * AtyWithDraw.REFRESH, and each TixianData that then reaches onEvent is kept and used to prefill
 * the empty account and name fields. Tapping the commit button validates the amount, the minimum
 * from TixianData, the account and the name, in that order. It then calls tixian_ali with the
 * saved user's id, and on success clears the amount and posts REFRESH again.
 */
package com.tordalor.fragment;

import android.view.View;
import android.widget.EditText;

import com.tordalor.R;
import com.tordalor.activity.AtyWithDraw;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.TixianData;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

/**
 * Fragment where the user asks to withdraw an amount in yuan to an Alipay account; the account
 * and name saved on the server are filled in from the TixianData that AtyWithDraw posts.
 */
public class FmAliWithDraw extends MyBaseFrament implements View.OnClickListener {

	private EditText etMoney;
	private EditText etAliAccount;
	private EditText etAliName;
	private User mUser;
	private TixianData tixianData;

	@Override
	protected int getLayout() {
		return R.layout.fm_ali_withdraw;
	}

	@Override
	protected void init() {
		// The user saved under "userinfo"; its id is sent with every withdrawal, so commit assumes
		// it is present.
		mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
		etMoney = (EditText) $(R.id.etMoney);
		etAliAccount = (EditText) $(R.id.etAliAccount);
		etAliName = (EditText) $(R.id.etAliName);
		$(R.id.btnCommit).setOnClickListener(this);
		// Registering before posting REFRESH means a TixianData sent in reply already reaches
		// onEvent.
		EventUtils.register(this);
		// The screen's TixianData may have been posted before this page existed: ask for it again.
		EventUtils.post(AtyWithDraw.REFRESH);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtils.unregister(this);
	}

	/**
	 * Receives every posted object and ignores all but TixianData; the last one kept also drives
	 * the minimum check in commit.
	 */
	public void onEvent(Object object) {
		if (object instanceof TixianData) {
			tixianData = (TixianData) object;
			// Only empty fields are filled, so typed text is never overwritten.
			if (StringUtils.isBlank(etAliAccount.getText().toString())) {
				etAliAccount.setText(StringUtils.getNoNullStr(tixianData.getZfb_account()));
			}
			if (StringUtils.isBlank(etAliName.getText().toString())) {
				etAliName.setText(StringUtils.getNoNullStr(tixianData.getZfb_lxr()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnCommit) {
			commit();
		}
	}

	private void commit() {
		String money = etMoney.getText().toString().trim();
		String account = etAliAccount.getText().toString().trim();
		String name = etAliName.getText().toString().trim();
		// isNumeric guards parseLong; for example "abc" or "0" both give the amount prompt, and
		// with minTx "10" an amount of "5" shows 最低提现10元. When tixianData is null or minTx is not
		// numeric, the minimum check is skipped.
		if (!StringUtils.isNumeric(money) || Long.parseLong(money) <= 0) {
			showToast("请输入提现金额");
		} else if (tixianData != null && StringUtils.isNumeric(tixianData.getMinTx())
				&& Long.parseLong(money) < Long.parseLong(tixianData.getMinTx())) {
			showToast("最低提现" + tixianData.getMinTx() + "元");
		} else if (StringUtils.isBlank(account)) {
			showToast("请输入支付宝账号");
		} else if (StringUtils.isBlank(name)) {
			showToast("请输入真实姓名");
		} else {
			ApiFactory.getApi(getActivity()).tixian_ali(new ApiRequestCallBack<Void>() {
				@Override
				public void onResponse(Result<Void> result) {
					showToast("提现申请提交成功");
					etMoney.setText("");
					// Asks the screen for fresh TixianData after a successful request, which comes
					// back through onEvent.
					EventUtils.post(AtyWithDraw.REFRESH);
				}

				@Override
				public void onStart(String requestUrl) {
					super.onStart(requestUrl);
					// The loading dialog opened here is closed in onComplete, which runs whether
					// the request succeeded or failed.
					showLoadDialog();
				}

				@Override
				public void onComplete(String response, Exception el) {
					super.onComplete(response, el);
					dismissLoadDialog();
				}
			}, getActivity(), mUser.getId(), money, account, name);
		}
	}
}
