/*
 * Lets the user review and edit their profile and submit it: nickname, sex, birthday,
 * constellation, city, avatar and three coded choices. A User object read from shared preferences
 * is the working copy. The server fetch on open, each picker callback, the nickname watcher and
 * the avatar upload all write into it. The header's right-hand button sends it to the server and,
 * on success, writes it back to preferences and closes the screen. A user must already be stored
 * in preferences before this screen opens, because every path reads mUser.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.pickerview.TimePickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.City;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.User;
import com.tordalor.util.CityUtils;
import com.tordalor.widget.CityWheel;
import com.tordalor.widget.ConstellationWheel;
import com.tordalor.widget.DateWheel;
import com.tordalor.widget.DatingPurposeWheelView;
import com.tordalor.widget.EmotionalAttitudeWheelView;
import com.tordalor.widget.MaritalStatusWheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.utils.DateUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtyUserInfoDetails extends MyBaseActivity implements View.OnClickListener {
    @Override
    public int getLayout() {
        return R.layout.aty_user_info_details;
    }

    private LinearLayout llCity;
    private TextView tvCity;
    private LinearLayout llBirthday;
    private TextView tvBirthday;
    private TextView tvHeadStatus;
    private TextView tvEmotionalAttitude;
    private LinearLayout llEmotionalAttitude;
    private EmotionalAttitudeWheelView emotionalAttitudeWheelView;
    private TextView tvConstellation;
    private LinearLayout llConstellation;
    private LinearLayout llDatingPurpose;
    private TextView tvDatingPurpose;


    private LinearLayout llMaritalStatus;
    private TextView tvMaritalStatus;
    private MaritalStatusWheelView maritalStatusWheelView;
    private DatingPurposeWheelView datingPurposeWheelView;
    private LinearLayout llMan;
    private LinearLayout llWoman;
    private DateWheel dateWheel;
    private CityWheel cityWheel;
    private ConstellationWheel constellationWheel;
    private ImageView imageUploadHead;
    private LinearLayout llUploadHead;
    private EditText editUserName;

    /**
     * Working copy of the profile. It is edited in place and is the exact object sent by
     * updateUserinfos and saved on success. It is assigned in initTitle, so that setup step must
     * run before anything else touches it.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle goes first because it loads mUser. initWheel is called before readFirstUser
        // because the response handler turns stored codes into labels through the wheels.
        initTitle();
        initViews();
        initWheel();
        readFirstUser();
    }

    /**
     * Fetches the profile for the stored user's id and copies each field into its view and into
     * mUser, so the working copy matches the server before editing starts. If the data payload is
     * null, the views and mUser are left unchanged. Coded fields are shown through the matching
     * wheel's name lookup, and the city through CityUtils by id.
     */
    private void readFirstUser() {
        ApiFactory.getApi(true).usershow(new ApiRequestCallBack<User>() {
            @Override
            public void onResponse(Result<User> result) {
                if (result.getData() != null) {
                    User data = result.getData();
                    String user_nick = StringUtils.getNoNullStr(data.getUser_nicename());
                    // This setText also fires the nickname watcher set up in initViews, which
                    // writes the same value into mUser; the explicit setter below repeats it.
                    editUserName.setText(user_nick);
                    mUser.setUser_nicename(user_nick);
                    tvMaritalStatus.setText(maritalStatusWheelView.getConstellationName(data.getCode4()));
                    mUser.setCode4(data.getCode4());
                    tvDatingPurpose.setText(datingPurposeWheelView.getConstellationName(data.getCode1()));
                    mUser.setCode1(data.getCode1());

                    tvEmotionalAttitude.setText(emotionalAttitudeWheelView.getConstellationName(data.getCode2()));
                    mUser.setCode2(data.getCode2());

                    tvBirthday.setText(data.getBirthday());
                    mUser.setBirthday(data.getBirthday());

                    // Only the astro code is copied here; mUser's constellation name is set only
                    // when the user picks from the constellation wheel.
                    tvConstellation.setText(constellationWheel.getConstellationName(data.getAstro()));
                    mUser.setAstro(data.getAstro());

                    tvCity.setText(CityUtils.getCityNameById(AtyUserInfoDetails.this, data.getCityid()));
                    mUser.setCityid(data.getCityid());

                    Glider.loadCircle(AtyUserInfoDetails.this, data.getAvatar(), imageUploadHead, R.mipmap.user, R.mipmap.user);
                    mUser.setAvatar(data.getAvatar());

                    // Any sex value other than "1", including null or empty, is treated as "2".
                    // After this branch mUser holds either "1" or "2".
                    if ("1".equals(data.getSex())) {
                        llMan.setSelected(true);
                        llWoman.setSelected(false);
                        mUser.setSex("1");
                    } else {
                        llMan.setSelected(false);
                        llWoman.setSelected(true);
                        mUser.setSex("2");
                    }
                }
            }
        }, this, mUser.getId());
    }

    private void initWheel() {
        // Birthday picker spans from 100 years before the current year through the current year,
        // so a current year Y gives the range Y-100 to Y.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        dateWheel = new DateWheel(this, TimePickerView.Type.YEAR_MONTH_DAY, year - 100, year, new DateWheel.OnDatePickListener() {
            @Override
            public void pickDate(Date date) {
                // The same yyyy-MM-dd string is both shown and stored in mUser, so the submitted
                // birthday matches the label.
                String dateToStr = DateUtils.getDateToStr(date, "yyyy-MM-dd");
                tvBirthday.setText("" + dateToStr);
                mUser.setBirthday(dateToStr);
            }
        });
        cityWheel = new CityWheel(this, new CityWheel.OnCitySelectedListener() {
            @Override
            public void pickCity(City province, City city) {
                // Label shows the province and city names separated by a space, but only the
                // city's area id goes into mUser; the province is not stored.
                tvCity.setText(province.getAreaname() + " " + city.getAreaname());
                mUser.setCityid(city.getAreaid());
            }
        });
        constellationWheel = new ConstellationWheel(this, new ConstellationWheel.OnConstellationPickListener() {
            @Override
            public void pickConstellation(ConstellationWheel.Constellation constellation) {
                tvConstellation.setText(constellation.getName());
                // The numeric code is stored as its decimal string, e.g. code 7 gives "7"; the
                // display name is kept alongside it.
                mUser.setAstro(constellation.getCode() + "");
                mUser.setConstellation(constellation.getName());
            }
        });
        emotionalAttitudeWheelView = new EmotionalAttitudeWheelView(this, new EmotionalAttitudeWheelView.OnConstellationPickListener() {
            @Override
            public void pickConstellation(EmotionalAttitudeWheelView.Constellation constellation) {
                tvEmotionalAttitude.setText(constellation.getAttitude());
                // Each coded picker stores the chosen entry's id as a string. Emotional attitude
                // goes to code2, marital status to code4 and dating purpose to code1, the same
                // fields readFirstUser fills.
                mUser.setCode2(constellation.getId() + "");
            }
        });

        maritalStatusWheelView = new MaritalStatusWheelView(this, new MaritalStatusWheelView.OnConstellationPickListener() {
            @Override
            public void pickConstellation(MaritalStatusWheelView.Constellation constellation) {
                tvMaritalStatus.setText(constellation.getinfo());
                mUser.setCode4(constellation.getId() + "");
            }
        });
        datingPurposeWheelView = new DatingPurposeWheelView(this, new DatingPurposeWheelView.OnConstellationPickListener() {
            @Override
            public void pickConstellation(DatingPurposeWheelView.Constellation constellation) {
                tvDatingPurpose.setText(constellation.getPurpose());
                mUser.setCode1(constellation.getId() + "");
            }
        });
    }

    private void initViews() {
        llCity = (LinearLayout) $(R.id.llCity);
        tvCity = (TextView) $(R.id.tvCity);
        llBirthday = (LinearLayout) $(R.id.llBirthday);
        tvBirthday = (TextView) $(R.id.tvBirthday);
        tvHeadStatus = (TextView) $(R.id.tvHeadStatus);
        tvEmotionalAttitude = (TextView) $(R.id.tvEmotionalAttitude);
        llEmotionalAttitude = (LinearLayout) $(R.id.llEmotionalAttitude);
        tvConstellation = (TextView) $(R.id.tvConstellation);
        llConstellation = (LinearLayout) $(R.id.llConstellation);
        llDatingPurpose = (LinearLayout) $(R.id.llDatingPurpose);
        tvDatingPurpose = (TextView) $(R.id.tvDatingPurpose);

        llMaritalStatus = (LinearLayout) $(R.id.llMaritalStatus);
        tvMaritalStatus = (TextView) $(R.id.tvMaritalStatus);
        llMan = (LinearLayout) $(R.id.llMan);
        llWoman = (LinearLayout) $(R.id.llWoman);

        imageUploadHead = (ImageView) $(R.id.imageUploadHead);
        llUploadHead = (LinearLayout) $(R.id.llUploadHead);
        editUserName = (EditText) $(R.id.editUserName);
        // Watcher keeps mUser's nickname equal to the field on every change, so submitting never
        // has to read the field itself.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mUser.setUser_nicename("" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Every row routes to this activity's onClick, which dispatches by view id.
        llCity.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        llConstellation.setOnClickListener(this);
        llEmotionalAttitude.setOnClickListener(this);
        llMaritalStatus.setOnClickListener(this);
        llDatingPurpose.setOnClickListener(this);
        llMan.setOnClickListener(this);
        llWoman.setOnClickListener(this);
        llUploadHead.setOnClickListener(this);
    }

    private void initTitle() {
        // Reads the cached user stored under "userinfo". The same key is written back after a
        // successful save, so later reads see the edited profile.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        showTitle();
        setTitle("完善资料");
        setImgBackRes(R.mipmap.ic_back);
        setRightContext("完成");
        // The right-hand header text doubles as the submit button; its clicks reach onClick under
        // R.id.tvRight.
        tvRight.setTextColor(getResources().getColor(R.color.main));
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                updateUserinfos();
                break;
            case R.id.llMan:
                // Choosing male goes through a confirmation dialog, whose text warns that male
                // cannot be changed afterwards. Nothing happens if mUser is already "1".
                if (!"1".equals(mUser.getSex())) {
                    final NormalDialog normalDialog = new NormalDialog(this);
                    normalDialog.titleLineColor(getResources().getColor(R.color.main));
                    normalDialog.titleTextColor(getResources().getColor(R.color.main));
                    normalDialog.setTitle("温馨提示");
                    normalDialog.content("男性将无法修改性别");
                    normalDialog.setOnBtnClickL(new OnBtnClickL() {
                                                    @Override
                                                    public void onBtnClick() {
                                                        normalDialog.dismiss();
                                                    }
                                                },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Second button commits male: it selects the male row, clears
                                    // the female row and sets "1".
                                    llMan.setSelected(true);
                                    llWoman.setSelected(false);
                                    mUser.setSex("1");
                                    normalDialog.dismiss();
                                }
                            });
                    normalDialog.show();
                }
                break;
            case R.id.llWoman:
                // Once sex is "1", taps on the female row are ignored, so male is a one-way choice
                // on this screen. From "2" or any other value, the switch to female happens at
                // once without a dialog.
                if (!"1".equals(mUser.getSex())) {
                    llMan.setSelected(false);
                    llWoman.setSelected(true);
                    mUser.setSex("2");
                }
                break;
            case R.id.llUploadHead:
                openLocalPhoto();
                break;
            case R.id.llBirthday:
                dateWheel.show();
                break;
            case R.id.llConstellation:
                constellationWheel.show();
                break;
            case R.id.llCity:
                cityWheel.show();
                break;
            case R.id.llDatingPurpose:
                datingPurposeWheelView.show();
                break;
            case R.id.llEmotionalAttitude:
                emotionalAttitudeWheelView.show();
                break;
            case R.id.llMaritalStatus:
                maritalStatusWheelView.show();
                break;
        }
    }


    /**
     * Sends the whole mUser to the edit endpoint. Only a response with non-null data saves mUser
     * (not the response object) under "userinfo" and closes the screen. Otherwise the screen stays
     * open with the edits intact.
     */
    private void updateUserinfos() {
        ApiFactory.getApi(this).useredit(new ApiRequestCallBack<User>() {
            @Override
            public void onResponse(Result<User> result) {
                User data = result.getData();
                if (data != null) {
                    SpUtils.saveObj2SP(AtyUserInfoDetails.this, mUser, "userinfo");
                    finish();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                // Loading dialog opens when the request starts and is closed in onComplete.
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }

            @Override
            public void onError(Exception e) {
                // Adds nothing beyond the base callback's handling, and the screen stays open.
                super.onError(e);
            }
        }, this, mUser);
    }

    /**
     * Paths from the latest photo selection. The list is handed to the selector and replaced
     * wholesale when a result returns.
     */
    private ArrayList<String> mLocalPath = new ArrayList<>();

    private void openLocalPhoto() {
        PhotoSelectorUtils.singlePhotoSelector(this, mLocalPath);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for the selector's request code is handled. Cancelled or other
        // results leave mLocalPath and the avatar untouched.
        if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST && resultCode == RESULT_OK) {
            //选择拍照返回
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // Clearing before adding keeps only the latest selection, so a path picked earlier is
            // not uploaded again.
            mLocalPath.clear();
            mLocalPath.addAll(pathList);
            upLoadFile();
        }
    }

    /**
     * Turns the selected paths into files and uploads them, and the first returned URL becomes the
     * avatar. The new avatar lives only in mUser until the user submits; leaving the screen before
     * that does not save it.
     */
    private void upLoadFile() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i != mLocalPath.size(); i++) {
            File file = new File(mLocalPath.get(i));
            // Paths with no file on disk are skipped. If none exist, the upload is still called
            // with an empty list.
            if (file.exists()) files.add(file);
        }
        ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
            @Override
            public void onResponse(Result<List<FilePath>> result) {
                List<FilePath> data = result.getData();
                if (data != null && !data.isEmpty()) {
                    // Only the first returned entry is used, which matches the single-photo
                    // selector.
                    FilePath filePath = data.get(0);
                    String url = filePath.getUrl();
                    mUser.setAvatar(url);
                    Glider.loadCircle(AtyUserInfoDetails.this, mUser.getAvatar(), imageUploadHead, R.mipmap.user, R.mipmap.user);
                }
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

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Shows a toast saying the avatar upload failed; the avatar and mUser stay as they
                // were.
                showToast("上传头像失败");
            }
        }, this, files);
    }
}
