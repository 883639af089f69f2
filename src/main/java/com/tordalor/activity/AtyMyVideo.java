/*
 * Lists the signed-in user's videos in a grid, loaded page by page for the stored user. initTitle
 * reads that user before initViews and the first load run, and it wires the two title buttons. One
 * button opens the video upload screen and the other opens a settings window whose values are
 * saved with the user id. Deleting asks for confirmation, then removes the video on the server and
 * in the list. Tapping a video opens the player with its details packed into a string array.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tordalor.R;
import com.tordalor.adapter.MyVideoAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.User;
import com.tordalor.widget.VideoSettingWindow;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class AtyMyVideo extends MyBaseActivity implements View.OnClickListener{

    private SwipyRefreshLayout mRefreshLayout;
    private GridView mGridView;
    /**
     * Created when the field is initialised, so the adapter built in initViews can take it. Loads
     * and delete then change it in place.
     */
    private ArrayList<PhotoDetails> mDatas = new ArrayList<>();
    private MyVideoAdapter videoAdapter;
    private User mUser;
    /**
     * Page last requested. A first load or a refresh sets it back to 1.
     */
    private int pageindex=1;

    @Override
    public int getLayout() {
        return R.layout.aty_my_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();

        // First load with the blocking dialog. It runs after initTitle has set mUser, whose id the
        // request needs.
        initData(true,false);
    }

    /**
     * isInit or isRefresh starts over at page 1 and replaces the list. With both false, the next
     * page is appended.
     */
    private void initData(final boolean isInit, final boolean isRefresh) {
        if (isInit||isRefresh){
            pageindex=1;
        }else{
            pageindex++;
        }

        ApiFactory.getApi(this).videoList(new ApiRequestCallBack<List<PhotoDetails>>() {
            @Override
            public void onResponse(Result<List<PhotoDetails>> result) {
                List<PhotoDetails> data = result.getData();
                // A null payload leaves the list as it is.
                if (data!=null){
                    if (isInit||isRefresh){
                        mDatas.clear();
                    }
                   mDatas.addAll(data);
                   videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isInit){
                    showLoadDialog();
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                if (isInit){
                    dismissLoadDialog();
                }else{
                    mRefreshLayout.setRefreshing(false);
                }
            }
        },this,mUser.getId(),pageindex);
    }

    private void initViews() {
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mRefreshLayout.setRefreshing(false);
            }
        });

        //视频部分
        mGridView = (GridView) $(R.id.gvVideo);

        videoAdapter = new MyVideoAdapter(this, mDatas, new MyVideoAdapter.OnPhotoDelete() {
            @Override
            public void onDelete(int position) {


                // The item is taken by position now, and the confirmed delete later removes this
                // same object.
                final PhotoDetails photoDetails = mDatas.get(position);
                final NormalDialog switchDialog = new NormalDialog(AtyMyVideo.this);
                switchDialog.content("是否删除视频?");
                // The first listener only closes the dialog. The second closes it and deletes the
                // video.
                switchDialog.setOnBtnClickL(new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    switchDialog.dismiss();
                                                }
                                            },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                switchDialog.dismiss();
                               delete(photoDetails);
                            }
                        });
                switchDialog.show();

            }

        });

        mGridView.setAdapter(videoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoDetails photoDetails = mDatas.get(position);

                // Concatenating with "" turns each value into a string. A null field becomes the
                // text "null".
                String uid = ""+photoDetails.getUid();
                String photoid = ""+photoDetails.getPhotoid();
                String mp4 = ""+photoDetails.getMp4();
                String uploadfiles = ""+photoDetails.getUploadfiles();

                Intent intent = new Intent(AtyMyVideo.this, AtyUserVideo.class);
                // The order uid, photoid, mp4, uploadfiles is the only thing that labels these
                // values in the extra.
                String[] info={uid,photoid,mp4,uploadfiles};
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });


    }

    private void delete(final PhotoDetails photoDetails) {
        // Sends the user id and the video's photo id to the same delete request the photo screen
        // uses. On a response, the object is removed locally and the grid is redrawn, with no
        // reload.
        ApiFactory.getApi(this).delphoto(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                mDatas.remove(photoDetails);
                videoAdapter.notifyDataSetChanged();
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
        },this,mUser.getId(),photoDetails.getPhotoid());

    }

    private void initTitle() {

        // Loaded here because initData, which runs after this method, needs the user's id.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");

        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("我的视频");

        setRightRes(R.mipmap.ic_photo);
        setRight2Res(R.mipmap.ic_setting_pri);
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivRight:
                // Started without a request code, so coming back from the upload screen does not
                // reload the grid.
                startActivity(new Intent(this,AtyUpLoadVideo.class));
                break;
            case R.id.ivRight2:
                settingPri();
                break;
        }
    }

    private void settingPri() {
        // Anchored below topLine. On save, the two strings go to setPhotoConfig with the user id,
        // and a toast follows the response.
        new VideoSettingWindow(this, new VideoSettingWindow.OnSaveListener() {
            @Override
            public void onSave(String qinmidu, String xiubi) {

              ApiFactory.getApi( AtyMyVideo.this).setPhotoConfig(new ApiRequestCallBack<Void>() {
                  @Override
                  public void onResponse(Result<Void> result) {
                      showToast("设置成功");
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
              },AtyMyVideo.this,mUser.getId(),qinmidu,xiubi);
            }
        }).showAsDropDown(topLine);
    }
}
