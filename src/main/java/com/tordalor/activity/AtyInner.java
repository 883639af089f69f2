/*
 * Lets the user edit a short self-description with a live count of characters left, fetch a
 * server-suggested text, and save the result. onCreate loads the stored user first, because the
 * load and save calls send its id; initData then fills the box with the saved text. Tapping the
 * image asks the server for a suggestion and keeps it in mSysData. The right title button saves,
 * sending type 2 when the text equals that suggestion and type 1 otherwise.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.Inner;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyInner extends MyBaseActivity implements View.OnClickListener {
	private EditText etContent;
	private TextView tvLenth;
	private ImageView imgNormal;
	/**
	 * Last suggestion from getSjTitle; it stays null until the image is tapped, and complete
	 * compares the text against it.
	 */
	private Inner mSysData;
	private User mUser;

	@Override
	public int getLayout() {
		return R.layout.aty_inner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitle must come first: it loads mUser, and initData reads the user's id from it.
		initTitle();
		initViews();
		initData();
	}

	private void initData() {
		ApiFactory.getApi(this).mologShow(new ApiRequestCallBack<Inner>() {

			@Override
			public void onResponse(Result<Inner> result) {
				Inner data = result.getData();
				// If nothing is saved yet, the box is left empty.
				if (data == null)
					return;
				String monolog = data.getMonolog();
				// Setting the text fires the TextWatcher, so the remaining-character counter
				// updates too.
				etContent.setText(StringUtils.getNoNullStr(monolog).trim());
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
		}, this, mUser.getId());
	}

	private void initViews() {
		etContent = (EditText) $(R.id.etContent);
		tvLenth = (TextView) $(R.id.tvLenth);
		imgNormal = (ImageView) $(R.id.imgNormal);
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.toString().length();
				// Characters left out of 150: with 12 typed it shows 138.
				tvLenth.setText((150 - length) + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		imgNormal.setOnClickListener(this);
	}

	private void initTitle() {
		mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
		showTitle();
		setTitle("内心独白");
		setImgBackRes(R.mipmap.ic_back);
		setRightContext("完成");
		// The right title button is the save action, reached through onClick by its id.
		tvRight.setTextColor(getResources().getColor(R.color.main));
		tvRight.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			complete();
			break;
		case R.id.imgNormal:
			getNormal();
			break;
		default:
			break;
		}
	}

	private void getNormal() {
		ApiFactory.getApi(this).getSjTitle(new ApiRequestCallBack<Inner>() {
			@Override
			public void onResponse(Result<Inner> result) {
				// A reply without data sets this back to null, so a later save sends type 1.
				mSysData = result.getData();
				if (mSysData != null)
					etContent.setText(StringUtils.getNoNullStr(mSysData.getMonolog()).trim());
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
		}, this);
	}

	private void complete() {
		String molog = etContent.getText().toString().trim();
		// The text is already trimmed, so text made only of spaces is refused here before any
		// request is sent.
		if (StringUtils.isBlank(molog)) {
			showToast("内心独白不能为空");
			return;
		}

		// Type 1 marks text the user wrote. Type 2 is sent only when the text exactly matches the
		// trimmed suggestion, that is, the suggestion taken unchanged. A single edited character
		// brings it back to 1.
		String type = "1";
		if (mSysData != null) {
			String monolog = mSysData.getMonolog();
			if (!StringUtils.isBlank(monolog)) {
				if (molog.equals(monolog.trim()))
					type = "2";
			}
		}
		// The save shows no load dialog; on success it shows a toast and closes the screen.
		ApiFactory.getApi(this).mologAdd(new ApiRequestCallBack<Inner>() {
			@Override
			public void onResponse(Result<Inner> result) {
				showToast("内心独白修改成功");
				finish();
			}

			@Override
			public void onStart(String requestUrl) {
				super.onStart(requestUrl);
			}

			@Override
			public void onComplete(String response, Exception e) {
				super.onComplete(response, e);
			}
		}, this, mUser.getId(), molog, type);

	}
}
