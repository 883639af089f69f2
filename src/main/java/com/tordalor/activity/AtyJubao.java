/*
 * Collects a report about another user and sends it. The target id comes from the UID intent
 * extra, the report type from a drop-down JubaoWindow, and the description from the text box.
 * commmit checks both inputs and then calls the Report API with the signed-in user's id, the
 * target id, the type's name and the text. On success it shows a toast and closes.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;
import com.tordalor.widget.JubaoWindow;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

/**
 * 举报页面
 */
public class AtyJubao extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key that callers use to pass the id of the user being reported.
	 */
	public static final String UID = "uid";

	private TextView tvJubaoType;
	private EditText etContent;
	private Button btnCommit;
	private User mUser;
	private String mUid;
	/**
	 * Null until a type is picked in the drop-down; commmit will not send while it is null.
	 */
	private JubaoWindow.JubaoType mJubaoType;
	private LinearLayout llJubaoType;

	@Override
	public int getLayout() {
		return R.layout.aty_jubao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the base container's background with a white rounded shape with a border line.
		baseContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_white_border_line_round6));
		initViews();
	}

	private void initViews() {
		mUid = getIntent().getStringExtra(UID);
		mUser = (User) SpUtils.getObjFromSp(this, "userinfo");

		llJubaoType = (LinearLayout) $(R.id.llJubaoType);
		tvJubaoType = (TextView) $(R.id.tvJubaoType);
		etContent = (EditText) $(R.id.etContent);
		btnCommit = (Button) $(R.id.btnCommit);
		llJubaoType.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		$(R.id.imgClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCommit:
			commmit();
			break;
		case R.id.imgClose:
			finish();
			break;
		case R.id.llJubaoType:
			// A new window is made on each tap; its callback stores the chosen type and shows its
			// name in the row.
			new JubaoWindow(this, new JubaoWindow.OnTypeSelectedListener() {
				@Override
				public void onType(JubaoWindow.JubaoType jubaoType) {
					mJubaoType = jubaoType;
					tvJubaoType.setText(mJubaoType.getName());
				}
			}).showAsDropDown(llJubaoType);
			break;
		default:
			break;
		}
	}

	private void commmit() {
		if (mJubaoType == null) {
			showToast("选择举报类型");
			return;
		}
		String content = etContent.getText().toString().trim();
		// The trimmed text must have 1 to 30 characters: 31 characters fail, and so does text made
		// only of spaces.
		if (StringUtils.isBlank(content) || content.length() > 30) {
			showToast("请填写不超出30个字的描述");
			return;
		}
		ApiFactory.getApi(this).Report(new ApiRequestCallBack<Void>() {
			@Override
			public void onResponse(Result<Void> result) {
				showToast("成功举报");
				finish();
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
		}, this, mUser.getId(), mUid, mJubaoType.getName(), content);
	}
}
