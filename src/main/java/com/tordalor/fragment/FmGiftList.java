/*
 * Shows a gift-picker panel. Each time the fragment resumes it fetches the gift shop for the
 * stored user, fills the VIP-days and gold labels, and lays the gift list into the banner in pages
 * of ten under the selected price tab. The current choice lives in toSendGift and is mirrored by
 * the toSend flag on entries of mGiftList, which select and the grid item listener both rewrite by
 * gift_id. Sending posts the chosen gift with its count as an event, then posts "removeLiwu". The
 * upgrade and recharge buttons load a dialog once, cache it, and pass its pay choice to payApi and
 * then to Alipay or WeChat; an Alipay success reloads the shop through initGift.
 */
package com.tordalor.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.adapter.GiftListAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.Gift;
import com.tordalor.bean.GiftShop;
import com.tordalor.bean.GoldShop;
import com.tordalor.bean.UInfo;
import com.tordalor.bean.User;
import com.tordalor.bean.VIPShop;
import com.tordalor.pay.PayInfo;
import com.tordalor.pay.PayUtils;
import com.tordalor.widget.RechargeGoldDialog;
import com.tordalor.widget.UpVipDialog;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.banner.BannerLayout;

public class FmGiftList extends MyBaseFrament implements View.OnClickListener {

	private MyBaseActivity activity;
	private View llGiftContainer;
	private TextView tvVipsurplus;
	private TextView tvGoldCount;
	private TextView tvAll;
	private TextView tvUnder1000;
	private TextView tvUnder10;
	private TextView tvAbout10;
	private BannerLayout<List<Gift>> bannerGift;
	private TextView tvVipPrice;
	private EditText etNum;
	private User mUser;
	/**
	 * Full, unfiltered list from the last shop response; it is replaced on every reload, and the
	 * tab filters build new lists from it.
	 */
	private List<Gift> mGiftList;
	/**
	 * Current choice, kept across reloads. Because of that it is matched against new lists by
	 * gift_id, not by object identity.
	 */
	private Gift toSendGift;
	private UpVipDialog mUpVipDialog;
	private RechargeGoldDialog mRechargeGoldDialog;

	@Override
	protected void init() {
		activity = (MyBaseActivity) getActivity();
		// Loaded through SpUtils under the key "userinfo". Its id is passed to every API call in
		// this class.
		mUser = (User) SpUtils.getObjFromSp(activity, "userinfo");
		llGiftContainer = $(R.id.llGiftContainer);
		tvVipsurplus = (TextView) $(R.id.tvVipsurplus);
		TextView tvUpVip = (TextView) $(R.id.tvUpVip);
		tvGoldCount = (TextView) $(R.id.tvGoldCount);
		TextView tvRecharge = (TextView) $(R.id.tvRecharge);
		tvAll = (TextView) $(R.id.tvAll);
		tvUnder1000 = (TextView) $(R.id.tvUnder1000);
		tvUnder10 = (TextView) $(R.id.tvUnder10);
		tvAbout10 = (TextView) $(R.id.tvAbout10);
		bannerGift = (BannerLayout<List<Gift>>) $(R.id.bannerGift);
		tvVipPrice = (TextView) $(R.id.tvVipPrice);
		etNum = (EditText) $(R.id.etNum);
		TextView tvSend = (TextView) $(R.id.tvSend);
		
		// Tapping the container outside the gift controls closes the panel.
		llGiftContainer.setOnClickListener(this);
		tvUpVip.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		
		tvAll.setOnClickListener(this);
		tvUnder10.setOnClickListener(this);
		tvAbout10.setOnClickListener(this);
		tvUnder1000.setOnClickListener(this);
		
		// All starts selected, so the first initGift response reapplies order 1.
		tvAll.setSelected(true);
		
		bannerGift.setPlayable(false);
		
		// Live price: once a gift is chosen, each edit shows vip_price times the typed count. For
		// example, vip_price "50" and count "3" shows 150. Non-numeric text shows the prompt
		// instead.
		etNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(toSendGift!=null){
					
					String num = etNum.getText().toString();
					if(StringUtils.isNumeric(num)){
						tvVipPrice.setText("VIP专享价："+Integer.parseInt(toSendGift.getVip_price())*Integer.valueOf(num));
					}else{
						tvVipPrice.setText("请输入送礼数量");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so balances and the gift list refresh whenever the panel
		// comes back into view.
		initGift();
	}
	
	/**
	 * uinfo is optional; when it is absent, the labels keep their old text but the gift list is
	 * still replaced. toSendGift is not cleared here, so the previous choice survives the reload
	 * if its gift_id is still present.
	 */
	private void initGift(){
		ApiFactory.getApi(activity).shopgift(new ApiRequestCallBack<GiftShop>(){
			@Override
			public void onResponse(Result<GiftShop> result) {
				GiftShop data = result.getData();
				if(data!=null){
					UInfo uinfo = data.getUinfo();
					if (uinfo!=null) {
						String money = uinfo.getMoney();
						String rank_time = uinfo.getRank_time();
						
						tvVipsurplus.setText("VIP剩余天数："+rank_time+"天");
						tvGoldCount.setText(money+"");
					}
					
					mGiftList = data.getGiftlist();
					// Reapplies the filter of the selected tab after a reload.
					select(tvUnder1000.isSelected() ? 2 : tvUnder10.isSelected() ? 3 : tvAbout10.isSelected() ? 4 : 1);
				}
			}
			
			@Override
			public void onStart(String requestUrl) {
				super.onStart(requestUrl);
			}
			
			@Override
			public void onComplete(String response, Exception el) {
				super.onComplete(response, el);
			}
		}, activity, mUser.getId());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayout() {
		return R.layout.fm_gift_list;
	}

	@Override
	public void onClick(View v) {
		// The four tab ids map to filter orders 1 to 4 in select. The other ids open the send,
		// close, VIP and recharge actions.
		switch (v.getId()) {
		case R.id.tvSend:
			send();
			break;
		case R.id.llGiftContainer:
			closeLiwu();
			break;
		case R.id.tvAll:
			selectAll();
			break;
		case R.id.tvUnder1000://1000以下
			select1000();
			break;
		case R.id.tvUnder10://10以下
			select10();
			break;
		case R.id.tvAbout10://10以上
			selectUp10();
			break;
		case R.id.tvUpVip:
			upVip();
			break;
		case R.id.tvRecharge://充值
			recharge();
			break;
		default:
			break;
		}
	}

	private void closeLiwu() {
		EventUtils.post("removeLiwu");
	}
	
	/**
	 * Each tab handler clears all four tabs and then selects its own. This leaves exactly one
	 * selected tab, which initGift reads back to choose the order after a reload.
	 */
	private void selectUp10() {
		tvAll.setSelected(false);
		tvUnder1000.setSelected(false);
		tvUnder10.setSelected(false);
		tvAbout10.setSelected(false);
		tvAbout10.setSelected(true);
		select(4);
	}

	private void select10() {
		tvAll.setSelected(false);
		tvUnder1000.setSelected(false);
		tvUnder10.setSelected(false);
		tvAbout10.setSelected(false);
		tvUnder10.setSelected(true);
		select(3);
	}

	private void select1000() {
		tvAll.setSelected(false);
		tvUnder1000.setSelected(false);
		tvUnder10.setSelected(false);
		tvAbout10.setSelected(false);
		tvUnder1000.setSelected(true);
		select(2);
	}

	private void selectAll() {
		tvAll.setSelected(false);
		tvUnder1000.setSelected(false);
		tvUnder10.setSelected(false);
		tvAbout10.setSelected(false);
		tvAll.setSelected(true);
		select(1);
	}

	/**
	 * Marks the chosen gift, updates the price label, resets the count to 1, then rebuilds the
	 * banner from a price-filtered copy. Does nothing while mGiftList is null or empty.
	 */
	private void select(int order){
		if(mGiftList!=null && !mGiftList.isEmpty()){
			// With no earlier choice, the first gift becomes the default. Other entries' flags are
			// left as they arrived.
			if(toSendGift==null){
				toSendGift = mGiftList.get(0);
				mGiftList.get(0).setToSend(true);
			}else{
				// Otherwise flags are rewritten by gift_id, so a fresh list after a reload still
				// marks the same gift. For example, gift_id 7 in new objects is marked again.
				for (int i = 0; i < mGiftList.size(); i++) {
					if(toSendGift.getGift_id().equals(mGiftList.get(i).getGift_id())){
						mGiftList.get(i).setToSend(true);
					}else{
						mGiftList.get(i).setToSend(false);
					}
				}
			}
			// Runs before etNum is reset, so the price uses whatever count was typed last; a
			// non-numeric or empty field is skipped here. Both vip_price and price are parsed as
			// plain ints, so a non-integer string from the server throws.
			if(StringUtils.isNumeric(etNum.getText().toString())){
				tvVipPrice.setText("VIP专享价："+Integer.parseInt(toSendGift.getVip_price())*Integer.valueOf(etNum.getText().toString()));
			}
			// setText fires the TextWatcher, so the label ends at vip_price times 1.
			etNum.setText("1");
			
			// Holds the same Gift objects as mGiftList, so toSend flags set on either list are
			// visible through both.
			List<Gift> gifts = new ArrayList<>();
			// Bands by integer price: order 2 is below 1000, order 3 is 1000 to 100000 inclusive,
			// and order 4 is 100000 and up. For example, price 999 falls only in order 2, and
			// price 100000 matches both order 3 and order 4.
			switch (order) {
			case 1:
				gifts.addAll(mGiftList);
				break;
			case 2:
				for (int i = 0; i < mGiftList.size(); i++) {
					Gift gift = mGiftList.get(i);
					String price = gift.getPrice();
					if(Integer.valueOf(price)<1000){
						gifts.add(gift);
					}
				}
				break;
			case 3:
				for (int i = 0; i < mGiftList.size(); i++) {
					Gift gift = mGiftList.get(i);
					String price = gift.getPrice();
					int temp = Integer.valueOf(price);
					if(temp>=1000&&temp<=100000){
						gifts.add(gift);
					}
				}
				break;
			case 4:
				for (int i = 0; i < mGiftList.size(); i++) {
					Gift gift = mGiftList.get(i);
					String price = gift.getPrice();
					if(Integer.valueOf(price)>=100000){
						gifts.add(gift);
					}
				}
				break;
			default:
				break;
			}
			List<List<Gift>> lists = new ArrayList<List<Gift>>();
			final ArrayList<Integer> ids = new ArrayList<Integer>();
			// Page count is (size-1)/10 + 1, so an exact multiple of 10 gets no trailing empty
			// page. For example, 20 gifts give pages [0,10) and [10,20). An empty filter result
			// still yields one empty page.
			int lastPage = (gifts.size()-1)/10;
			LogUtils.e(lastPage);
			// split into pages of 10 gifts each
			for (int j = 0; j < lastPage+1; j++) {
				int fromIndex = j*10;
				int toIndex = j*10+10;
				if(toIndex>gifts.size()){
					toIndex = gifts.size();
				}
				// subList returns a view backed by gifts, so each page reads through to that list.
				// gifts is not modified after this point.
				List<Gift> temp = gifts.subList(fromIndex, toIndex);
				lists.add(temp);
			
				// ids runs parallel to lists, giving one item_gift layout per page.
				ids.add(R.layout.item_gift);
			}
			bannerGift.setMyLayouts(lists,ids,new MyOnViewInflaterListener(lists,gifts,ids),false,true);
		}
	}
	
	/**
	 * Called by the banner as each page view is inflated. It binds that page's sublist to a
	 * GridView. A tap updates the selection across the whole mGiftList, then rebuilds the banner
	 * with the same pages so every adapter redraws with the new flags.
	 */
	class MyOnViewInflaterListener implements BannerLayout.onViewInflaterListener {

		private List<List<Gift>> lists;
		private List<Gift> gifts;
		private ArrayList<Integer> ids;
		public MyOnViewInflaterListener(List<List<Gift>> datas,List<Gift> gifts,
				ArrayList<Integer> ids){
			this.lists = datas;
			this.gifts = gifts;
			this.ids = ids;
		}
		@Override
		public void onViewInflated(View view, final int pagerPosition) {
			GridView gv = (GridView) view.findViewById(R.id.gvGift);
			final List<Gift> datas = lists.get(pagerPosition);
			final GiftListAdapter adapter = new GiftListAdapter(activity, datas);
			gv.setAdapter(adapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// position indexes the page's sublist. For example, position 2 on page 1 is
					// element 12 of gifts.
					Gift gift = datas.get(position);
					for (int i = 0; i < mGiftList.size(); i++) {
						if(mGiftList.get(i).getGift_id().equals(gift.getGift_id())){
							mGiftList.get(i).setToSend(true);
							toSendGift = mGiftList.get(i);
							
						}else{
							mGiftList.get(i).setToSend(false);
						}
					}
					// Both branches rebuild with the same pages and ids; only the final flag
					// differs, and it is true when the tapped page is the first.
					if(pagerPosition==0){
						bannerGift.setMyLayouts(lists,ids,new MyOnViewInflaterListener(lists,gifts,ids),false,true);
					}else{
						bannerGift.setMyLayouts(lists,ids,new MyOnViewInflaterListener(lists,gifts,ids),false,false);
					}
					// A count field that is not numeric at the moment a gift is tapped shows the prompt.
					if(StringUtils.isNumeric(etNum.getText().toString())){
						tvVipPrice.setText("VIP专享价："+Integer.parseInt(toSendGift.getVip_price())*Integer.valueOf(etNum.getText().toString()));
					}else{
						tvVipPrice.setText("请输入送礼数量");
					}
				}
			});
		}
	};
	
	/**
	 * With no gift chosen, the panel simply closes.
	 */
	private void send() {
		if(toSendGift==null){
			closeLiwu();
		}else{
			// The count defaults to 1, and only a numeric value above 1 replaces it. For example,
			// "0", "" or "abc" all send 1, while "5" sends 5.
			int count = 1;
			String trim = etNum.getText().toString().trim();
			if(StringUtils.isNumeric(trim)){
				if(Integer.valueOf(trim)>1){
					count = Integer.valueOf(trim);
				}
			}
			toSendGift.setCount(count);
			// Posts the same Gift instance that mGiftList holds, with count set on it.
			EventUtils.post(toSendGift);
			closeLiwu();
		}
	}
	
	/**
	 * 充值金币
	 */
	private void recharge() {
		// The dialog is fetched once and cached, so later taps reshow it without a request. The
		// panel closes only after a dialog is shown; on a network error a toast appears and the
		// panel stays open.
		if(mRechargeGoldDialog==null){
			ApiFactory.getApi(activity).recharge(new ApiRequestCallBack<GoldShop>(){
				@Override
				public void onResponse(Result<GoldShop> result) {
					if(result!=null){
						GoldShop data = result.getData();
						if(data!=null){
							// The dialog's pay choice goes to payRecharge, which sends request
							// type "2".
							mRechargeGoldDialog = new RechargeGoldDialog(activity, data, new RechargeGoldDialog.OnPayListener() {
								@Override
								public void onPay(String accountForm, String accountId) {
									payRecharge(accountForm, accountId);
								}
							});
							mRechargeGoldDialog.show();
							closeLiwu();
						}
					}
				}
				@Override
				public void onError(Exception e) {
					super.onError(e);
					showToast("网络异常");
				}
			}, activity, mUser.getId());
		}else{
			mRechargeGoldDialog.show();
			closeLiwu();
		}
	}
	/*-----升级VIP start-----*/
	private void upVip() {
		if(mUpVipDialog==null){
			ApiFactory.getApi(activity).Vipuser(new ApiRequestCallBack<VIPShop>(){
				@Override
				public void onResponse(Result<VIPShop> result) {
					if(result!=null){
						VIPShop data = result.getData();
						if(data!=null){
							// The dialog's pay choice goes to payVip, which sends request type
							// "1".
							mUpVipDialog = new UpVipDialog(activity, data, new UpVipDialog.OnPayListener() {
								@Override
								public void onPay(String accountForm, String accountId) {
									payVip(accountForm, accountId);
								}
							});
							mUpVipDialog.show();
							closeLiwu();
						}else{
							LogUtils.e(""+data);
						}
					}
				}
				@Override
				public void onError(Exception e) {
					super.onError(e);
					showToast("网络异常");
				}
			}, activity, mUser.getId());
		}else{
			mUpVipDialog.show();
			closeLiwu();
		}
	}
	
	/**
	 * 充值vip
	 * @param accountForm 支付方式（支付宝：0、微信：1）
	 * @param accountId 充值id
	 */
	private void payVip(final String accountForm, String accountId) {
		// Asks the server for payment data for a VIP purchase. accountForm "0" starts the Alipay
		// flow with result callbacks, and "1" hands off to WeChat with no result handled here. Any
		// other value does nothing with the response.
		ApiFactory.getApi(activity).payApi(new ApiRequestCallBack<PayInfo>(){
			@Override
			public void onResponse(Result<PayInfo> result) {
				PayInfo data = result.getData();
				if(data!=null){
					if("0".equals(accountForm)){
						PayUtils.aliPay(activity, data, new PayUtils.OnAliPayResultListener() {
							@Override
							public void onSuccess() {
								showToast("支付成功");
								// Refetching the shop updates the VIP days and gold labels after
								// the purchase.
								initGift();
							}
							@Override
							public void onIssure() {
								// A pending Alipay result is only logged; the labels stay as they
								// were until the next initGift.
								LogUtils.e("待确认支付结果");
							}
							@Override
							public void onFailure() {
								showToast("支付失败");
							}
						});
					}else if("1".equals(accountForm)){
						PayUtils.payWeChat(activity, data);
					}
				}
			}
			@Override
			public void onStart(String requestUrl) {
				super.onStart(requestUrl);
				// A loading dialog covers the request from start to completion. payRecharge does
				// not show one.
				showLoadDialog();
			}
			@Override
			public void onComplete(String response, Exception el) {
				super.onComplete(response, el);
				dismissLoadDialog();
			}
		}, activity, mUser.getId(), "1", accountId,accountForm,"");
	}
	/*-----升级VIP end-----*/
	/*-----充值金币 start-----*/
	/**
	 * 充值金币
	 * @param accountForm 支付方式（支付宝：0、微信：1）
	 * @param accountId 充值id
	 */
	private void payRecharge(final String accountForm, String accountId) {
		// Same flow as payVip, but sends request type "2" for gold. An Alipay success also calls
		// initGift to refresh the gold count.
		ApiFactory.getApi(activity).payApi(new ApiRequestCallBack<PayInfo>(){
			@Override
			public void onResponse(Result<PayInfo> result) {
				PayInfo data = result.getData();
				if(data!=null){
					if("0".equals(accountForm)){
						PayUtils.aliPay(activity, data, new PayUtils.OnAliPayResultListener() {
							@Override
							public void onSuccess() {
								showToast("支付成功");
								initGift();
							}
							@Override
							public void onIssure() {
								LogUtils.e("待确认支付结果");
							}
							@Override
							public void onFailure() {
								showToast("支付失败");
							}
						});
					}else if("1".equals(accountForm)){
						PayUtils.payWeChat(activity, data);
					}
				}
			}
			@Override
			public void onStart(String requestUrl) {
				super.onStart(requestUrl);
			}
			@Override
			public void onComplete(String response, Exception el) {
				super.onComplete(response, el);
			}
		}, activity, mUser.getId(), "2", accountId,accountForm,"");
	}
	/*-----充值金币 end-----*/

}
