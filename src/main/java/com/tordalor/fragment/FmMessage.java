package com.tordalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalor.MainActivity;
import com.tordalor.R;
import com.tordalor.activity.ChatActivity;
import com.tordalor.activity.FollowMessageActivity;
import com.tordalor.activity.GiftMessageActivity;
import com.tordalor.activity.SystemMessageActivity;
import com.tordalor.activity.WuyongnvActivity;
import com.tordalor.adapter.MessageAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.SxMessage;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class FmMessage extends MyBaseFrament {
    private SwipyRefreshLayout mRefreshView;
    private ListView mListView;
    private ArrayList<SxMessage> sxMessages;
    private MessageAdapter messageAdapter;
    private int pageIndex;
    private User mUser;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    public void onEvent(Object o) {
        if (o instanceof SxMessage) {

            SxMessage sxMessage = (SxMessage) o;
            if (sxMessages.isEmpty()) {//为空的情况下加进去
                LogUtils.e("空的");
                sxMessage.setUnread("1");
                sxMessages.add(sxMessage);
            } else {//不是空的
                String hash = sxMessage.getHash();

                ArrayList<String> hashs = new ArrayList<>();
                for (int i = 0; i < sxMessages.size(); i++) {
                    String temp = sxMessages.get(i).getHash();
                    hashs.add(temp);
                }
                if (hashs.contains(hash)) {//包含

                    int i = hashs.indexOf(hash);
                    SxMessage sx = sxMessages.get(i);
                    //如果不是已读
                    if (!sxMessage.isReaded()) {
                        Integer unRead = Integer.valueOf(sx.getUnread() == null ? "0" : sx.getUnread());
                        unRead++;
                        sx.setUnread(unRead + "");
                    }
                    sx.setContent(sxMessage.getContent());
                    sx.setSendtime(sxMessage.getSendtime());
                } else {//不包含
                    LogUtils.e("不包含");
                    sxMessage.setUnread("1");
                    sxMessages.add(0, sxMessage);
                }
            }
            refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(false,true);
    }

    @Override
    protected void init() {
        EventUtils.register(this);
        initViews();
    }

    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        ApiFactory.getApi(getActivity()).msglist(new ApiRequestCallBack<List<SxMessage>>() {
            @Override
            public void onResponse(Result<List<SxMessage>> result) {
                List<SxMessage> data = result.getData();
                if (data != null && !data.isEmpty()) {
                    if (isInit || isRefresh) {
                        sxMessages.clear();
                    }
                    sxMessages.addAll(data);
                    refreshList();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
            }

            @Override
            public void onComplete(String response, Exception error) {
                super.onComplete(response, error);
                if (isInit) {
                    dismissLoadDialog();
                } else {
                    mRefreshView.setRefreshing(false);
                }
            }
        }, getActivity(), mUser.getId(), pageIndex);
    }

    private void refreshList() {
        int countUnread = 0;
        for (int i = 0; i < sxMessages.size(); i++) {
            String unread = sxMessages.get(i).getUnread() == null ? "0" : sxMessages.get(i).getUnread();
            Integer temp = Integer.valueOf(unread);
            countUnread += temp;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setUnread(countUnread);
            messageAdapter.notifyDataSetChanged();
        }

    }

    private void initViews() {
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        mRefreshView = $(R.id.refreshView);
        //下拉刷新
        mRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    initData(false, true);
                } else {
                    initData(false, false);
                }
            }
        });
        mListView = $(R.id.lv);
        sxMessages = new ArrayList<>();
        messageAdapter = new MessageAdapter(getActivity(), sxMessages);
        mListView.setAdapter(messageAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SxMessage sxMessage = sxMessages.get(position);
                sxMessage.setUnread("0");
                refreshList();
                String notice_type = sxMessage.getNotice_type();
                if ("0".equals(notice_type)) {//0:聊天
                    chat(sxMessage);
                } else if ("1".equals(notice_type)) {//1:关注
                    follow();
                } else if ("2".equals(notice_type)) {//2:礼物
                    gift();
                } else if ("3".equals(notice_type)) {//3:系统
                    system();
                } else if ("4".equals(notice_type)) {//4:无用女
                    xiaomishu();
                }


            }
        });
    }

    private void xiaomishu() {
        startActivity(new Intent(getActivity(), WuyongnvActivity.class));
    }

    private void system() {
        startActivity(new Intent(getActivity(), SystemMessageActivity.class));
    }

    private void gift() {
        startActivity(new Intent(getActivity(), GiftMessageActivity.class));
    }

    private void chat(SxMessage sxMessage) {
        String uid = sxMessage.getUid();
        String user_nicename = sxMessage.getUser_nicename();

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nick_name", user_nicename);
        startActivity(intent);
    }

    private void follow() {

        startActivity(new Intent(getActivity(), FollowMessageActivity.class));
    }


    @Override
    protected int getLayout() {
        return R.layout.fm_message;
    }
}
