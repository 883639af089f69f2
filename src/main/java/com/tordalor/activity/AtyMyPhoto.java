/*
 * Lists the signed-in user's photos in a grid, either the private set (type "1") or the public set
 * (type "2"), chosen by a string passed in the launch intent. initIntentTitle must run first,
 * because it reads that type and the stored user, which initViews then passes to the adapter and
 * the first load. Both loaders share one page counter and one backing list, which they reset or
 * extend. Deleting asks for confirmation, then removes the photo on the server and in the grid.
 * The title buttons open the upload screen, whose OK result reloads page 1, and a window that
 * saves two settings.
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
import com.tordalor.adapter.MyPhotoAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.User;
import com.tordalor.widget.PriPhotoSettingWindow;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

/**
 * 我的照片
 */
public class AtyMyPhoto extends MyBaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks to pick out the upload screen's result.
     */
    private int UPLOAD_PHOTO = 10001;

    /**
     * Intent extra key read here and forwarded to the upload screen, so both screens work on the
     * same type.
     */
    public static final String TYPE = "photo_type";
    private GridView mGridView;
    private MyPhotoAdapter mPhotoAdapter;
    private String mType;

    private ArrayList<String> mDatas;

    /**
     * Backing list for the grid. The loaders, delete and item clicks all index into or change it.
     */
    private ArrayList<PhotoDetails> photoDetailses;
    private User mUser;
    private SwipyRefreshLayout mRefreshLayout;
    /**
     * Shared by both loaders. mType is read once per screen, so only one of them ever runs here.
     */
    private int pageIndex=1;

    @Override
    public int getLayout() {
        return R.layout.aty_my_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentTitle();
        initViews();
    }

    private void initViews() {
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1 and replaces the grid, and a bottom pull asks for the
                // next page. Any other direction is only logged.
                if (direction == SwipyRefreshLayoutDirection.TOP){
                    initData(false,true);
                }else if (direction == SwipyRefreshLayoutDirection.BOTTOM){
                    initData(false,false);
                }else{
                    LogUtils.e(direction);
                }
            }
        });

        //照片部分
        mGridView = (GridView) $(R.id.gvPhoto);
        mDatas = new ArrayList<>();
        photoDetailses = new ArrayList<>();

        mPhotoAdapter = new MyPhotoAdapter(this,
                photoDetailses,new MyPhotoAdapter.OnPhotoDelete() {
            @Override
            public void onDelete(int position) {
                // The item is taken now by position, and the confirmed delete later acts on this
                // same object rather than re-reading the position.
                final PhotoDetails photoDetails = photoDetailses.get(position);
                final NormalDialog switchDialog = new NormalDialog(AtyMyPhoto.this);
                switchDialog.content("是否删除照片?");
                // The first listener only closes the dialog. The second closes it and sends the
                // delete.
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
        // mType was read in initIntentTitle, which onCreate runs before this method.
        mPhotoAdapter.setType(mType);
        mGridView.setAdapter(mPhotoAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AtyMyPhoto.this, AtyUserShow.class);

                PhotoDetails photoDetails = photoDetailses.get(position);
                // The viewer takes a list of DynamicPhoto, so the tapped photo is wrapped as a
                // one-item list. Its id is turned into a string by concatenation.
                DynamicPhoto dynamicPhoto = new DynamicPhoto();
                dynamicPhoto.setPhotoid(""+photoDetails.getPhotoid());
                dynamicPhoto.setThumbfiles(photoDetails.getThumbfiles());
                ArrayList<DynamicPhoto> dynamicPhotos = new ArrayList<>();
                dynamicPhotos.add(dynamicPhoto);
                intent.putExtra("photos",dynamicPhotos);

                // The uid passed is the signed-in user's, because the grid holds that user's own
                // photos.
                intent.putExtra("uid",mUser.getId());
                startActivity(intent);
            }
        });

        View view = $(R.id.empty_view);
        mGridView.setEmptyView(view);

        // First load, which uses the blocking dialog instead of the pull spinner.
        initData(true,false);
    }

    /**
     * Sends the user id and the photo id. When a response arrives, the same object is removed from
     * the list and the grid is redrawn, with no reload. The dialog opened in onStart is closed in
     * onComplete after success or failure.
     */
    private void delete(final PhotoDetails photoDetails) {
        ApiFactory.getApi(this).delphoto(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                photoDetailses.remove(photoDetails);
                mPhotoAdapter.notifyDataSetChanged();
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

    private void initIntentTitle() {

        mType = getIntent().getStringExtra(TYPE);

        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");

        if (mType == null) {
            LogUtils.e("界面值,查看照片类型没传");
            finish();
        }

        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setRightRes(R.mipmap.ic_photo);
        // Type "1" also gets the second right icon and type "2" gets none. Any other value is
        // shown as the title as it stands.
        if ("1".equals(mType)){
            setTitle("我的私房照");
            setRight2Res(R.mipmap.ic_setting_pri);
        }else if ("2".equals(mType)){
            setTitle("我的照片");
        }else{
            setTitle(""+mType);
        }
        // Both buttons get listeners whatever the type, and onClick tells them apart by view id.
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRight:
                uploadPhoto();
                break;
            case R.id.ivRight2:
                settingPri();
                break;
        }
    }

    private void settingPri() {
        // The window is anchored below topLine. On save, its two strings are sent with the user
        // id, and a toast confirms the response.
        new PriPhotoSettingWindow(this, new PriPhotoSettingWindow.OnSaveListener() {
            @Override
            public void onSave(String qinmidu, String xiubi) {

              ApiFactory.getApi( AtyMyPhoto.this).setPhotoConfig(new ApiRequestCallBack<Void>() {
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
              },AtyMyPhoto.this,mUser.getId(),qinmidu,xiubi);
            }
        }).showAsDropDown(topLine);
    }

    private void uploadPhoto() {
        Intent intent = new Intent(this, AtyUpLoadPhoto.class);
        intent.putExtra(TYPE, mType);
        startActivityForResult(intent, UPLOAD_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this screen's upload request reloads from page 1, with the
        // dialog.
        if (resultCode == RESULT_OK && requestCode==UPLOAD_PHOTO){
            initData(true,false);
        }
    }

    /**
     * Dispatches on mType. A type other than "1" or "2" sends no request, so the grid stays empty.
     */
    private void initData(boolean isInit,boolean isRefresh) {
        if ("1".equals(mType)) {
            ininPriPhoto(isInit,isRefresh);
        } else if ("2".equals(mType)) {
            initOpenPhoto(isInit,isRefresh);
        }
    }

    /**
     * 请求公开照片列表
     */
    private void initOpenPhoto(final boolean isInit, final boolean isRefresh) {

        // Example: the first load asks for page 1, and two bottom pulls then ask for 2 and 3. If
        // page 3 fails it falls back to 2, so the next pull asks for 3 again. A top pull goes back
        // to 1.
        if (isInit||isRefresh){
            pageIndex=1;
        }else{
            // Bumped before the request and taken back on failure, as in the private list.
            pageIndex++;
        }

        ApiFactory.getApi(this).opephoto(new ApiRequestCallBack<List<PhotoDetails>>() {
            @Override
            public void onResponse(Result<List<PhotoDetails>> result) {
                List<PhotoDetails> data = result.getData();
                if (data!=null){

                    // Only a first load or a top pull clears the list. A next page is appended to
                    // what is already shown.
                    if (isInit||isRefresh){
                        photoDetailses.clear();
                    }
                    photoDetailses.addAll(data);
                    // mDatas is rebuilt from the whole list, not only the new page, so it stays in
                    // step with photoDetailses.
                    mDatas.clear();
                    for (int i = 0; i < photoDetailses.size(); i++) {
                        mDatas.add(photoDetailses.get(i).getThumbfiles());
                    }
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed next page is asked for again on the next pull.
                if (!isInit && !isRefresh) {
                    pageIndex--;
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
                // Pairs with onStart: the first load closes the dialog it opened, and any other
                // load stops the pull spinner.
                if (isInit){
                    dismissLoadDialog();
                }else{
                    mRefreshLayout.setRefreshing(false);
                }
            }
        },this,mUser.getId(),pageIndex);
    }

    /**
     * Same flow as initOpenPhoto but against the private-photo request. Both write the same
     * pageIndex and photoDetailses.
     */
    private void ininPriPhoto(final boolean isInit, final boolean isRefresh) {

        if (isInit||isRefresh){
            pageIndex=1;
        }else{
            // Taken back in onError below if this page fails.
            pageIndex++;
        }

        ApiFactory.getApi(this).priphoto(new ApiRequestCallBack<List<PhotoDetails>>() {
            @Override
            public void onResponse(Result<List<PhotoDetails>> result) {
                List<PhotoDetails> data = result.getData();
                // A null payload leaves the grid unchanged, including on a top pull.
                if (data!=null){

                    if (isInit||isRefresh){
                        photoDetailses.clear();
                    }
                    photoDetailses.addAll(data);
                    mDatas.clear();
                    for (int i = 0; i < photoDetailses.size(); i++) {
                        mDatas.add(photoDetailses.get(i).getThumbfiles());
                    }
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed next page is asked for again on the next pull.
                if (!isInit && !isRefresh) {
                    pageIndex--;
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
        },this,mUser.getId(),pageIndex);
    }

}
