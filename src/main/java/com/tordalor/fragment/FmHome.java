/*
 * Runs the home screen: a banner and a notice bar loaded from the server, a four-page pager with
 * matching tab layouts, and a filter menu for sex, age band, province and city. `init` reads the
 * stored user, then builds views and starts the banner and notice requests. Filter edits go into
 * temp fields while the menu is open. `menuOk` copies them into the committed fields that the
 * public getters return, then posts `HOME_REFRESH`. City lists come from a bundled asset and are
 * refilled into one shared list that `CityWindow` displays.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalor.R;
import com.tordalor.activity.AtyH5;
import com.tordalor.activity.AtySearch;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.Ad;
import com.tordalor.bean.City;
import com.tordalor.bean.Notice;
import com.tordalor.bean.User;
import com.tordalor.util.CityUtils;
import com.tordalor.widget.CityWindow;
import com.tordalor.widget.ProvinceWindow;
import com.quarerel.widget.PTextView;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.FileUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.banner.BannerLayout;

public class FmHome extends MyBaseFrament implements View.OnClickListener {
    /**
     * Event posted through `EventUtils` when the filter menu is confirmed, after the committed
     * filter fields have been updated.
     */
    public static final String HOME_REFRESH = "home_refresh";
    private LinearLayout llNoticeContainer;
    private TextView tvCity, tvAgeAll, tvAgeID1, tvAgeID2, tvAgeID3, tvAgeID4, tvAgeID5, tvMenuCancle, tvMenuOk, tvCityPro;
    private TextView tvSexAll, tvSexMan, tvSexWomen;
    private ImageView imgSearch, imgLevel, imgSort;
    private LinearLayout llTuijian, llFujin, llShipin, llRank;
    private LinearLayout llMenuContainer;
    private FrameLayout flBanner;
    private ViewPager mPager;
    /**
     * Committed filter values, read through the getters. `mSex` uses 0 for all, 1 for the man
     * button and 2 for the women button. `mAgeId` uses 0 for all and 1 to 5 for the age buttons.
     */
    private int mAgeId, mSex;
    private ImageView imgClose, imgCloseBanner;
    private BannerLayout<Ad> mBanner;
    private PTextView tvNotice;
    private CityWindow cityWindow;
    private ProvinceWindow provinceWindow;
    /**
     * Pending menu choices. `sort` resets them from the committed values when the menu opens, the
     * selectors change them, and only `menuOk` copies them back.
     */
    private int tempAgeId, tempSex;
    /**
     * Committed and pending province and city ids, kept as strings so they compare directly with
     * `City` area ids. The committed pair starts at province "1" and city "0".
     */
    private String mProvinceid = "1", mCityId = "0", tempProvinceId = "1", tempCityId = "0";
    /**
     * Holds the cities of the currently chosen province. The same list object is passed to
     * `CityWindow`, and `getCityListById` clears and refills it rather than replacing it.
     */
    private ArrayList<City> mCities = new ArrayList<>();
    private User mUser;

    @Override
    protected void init() {
        // The user object stored under "userinfo" supplies the sex used to seed the filter and the
        // id sent with every server call here.
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");

        String sex = mUser.getSex();
        // A stored sex of "2" starts the filter on value 1. Any other value, including null,
        // starts it on 2.
        if ("2".equals(sex)) {
            mSex = 1;
        } else {
            mSex = 2;
        }

        // Views must be bound first, because both server callbacks write to fields that
        // `initViews` assigns.
        initViews();
        initData();
        initAd();
    }

    private void initAd() {
        ApiFactory.getApi(getActivity()).getAd(new ApiRequestCallBack<List<Ad>>() {
            @Override
            public void onResponse(Result<List<Ad>> result) {
                final List<Ad> data = result.getData();
                // A null or empty ad list hides the whole banner frame, so no empty banner is
                // shown.
                if (data == null || data.isEmpty()) {
                    flBanner.setVisibility(View.GONE);
                } else {
                    flBanner.setVisibility(View.VISIBLE);
                    // The banner takes one layout id per item, so the same banner layout id is
                    // repeated once for each ad. For example, 3 ads give a list of three identical
                    // ids.
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        ids.add(R.layout.layout_banner);
                    }
                    mBanner.setMyLayouts(data, ids, new BannerLayout.onViewInflaterListener() {
                        @Override
                        public void onViewInflated(View view, int position) {
                            ImageView imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
                            // `position` indexes the same `data` list passed to `setMyLayouts`, so
                            // each inflated page shows its own ad.
                            Ad ad = data.get(position);
                            final String url = ad.getIndex_url();
                            final String ad_title = ad.getAd_title();
                            // `bg_title` is passed for both the placeholder and the error image of
                            // the banner picture.
                            Glider.load(getActivity(), ad.getIndex_ad(), imgBanner, R.mipmap.bg_title, R.mipmap.bg_title);
                            imgBanner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a banner opens `AtyH5` with that ad's `index_url` as
                                    // "url" and its `ad_title` as "title".
                                    Intent intent = new Intent(getActivity(), AtyH5.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", ad_title);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
        }, getActivity(), mUser.getId());

    }

    private void initData() {
        // The notice bar stays hidden when there is no notice or its content is blank. Otherwise
        // the whole text is shown and a tap opens its url in AtyH5.
        ApiFactory.getApi(getActivity()).showNotice(new ApiRequestCallBack<Notice>() {
            @Override
            public void onResponse(Result<Notice> result) {
                final Notice data = result.getData();
                String content = data == null ? null : data.getContent();
                if (StringUtils.isBlank(content)) {
                    llNoticeContainer.setVisibility(View.GONE);
                } else {
                    llNoticeContainer.setVisibility(View.VISIBLE);
                    tvNotice.setText(content);
                    // The url is read once when the notice arrives, while the title is read from
                    // `data` at tap time. Both come from the same `Notice` object.
                    final String url = data.getUrl();
                    tvNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AtyH5.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", data.getTitle());
                            startActivity(intent);
                        }
                    });
                }
            }
        }, getActivity(), mUser.getId());
    }

    /**
     * Tab layouts in pager order: index 0 is `llTuijian`, then `llFujin`, `llShipin` and `llRank`.
     * Its size also sets the pager's page count.
     */
    private ArrayList<LinearLayout> tabs = new ArrayList<>();
    private FragmentPagerAdapter mPagerAdapter;

    private void initViews() {
        imgClose = (ImageView) $(R.id.imgClose);
        tvNotice = (PTextView) $(R.id.tvNotice);
        llNoticeContainer = (LinearLayout) $(R.id.llNoticeContainer);
        mBanner = (BannerLayout) $(R.id.banner);
        flBanner = (FrameLayout) $(R.id.flBanner);
        imgCloseBanner = (ImageView) $(R.id.imgCloseBanner);
        imgClose.setOnClickListener(this);
        imgCloseBanner.setOnClickListener(this);
        imgSearch = (ImageView) $(R.id.imgSearch);
        imgLevel = (ImageView) $(R.id.imgLevel);
        imgSort = (ImageView) $(R.id.imgSort);
        llTuijian = (LinearLayout) $(R.id.llTuijian);
        llFujin = (LinearLayout) $(R.id.llFujin);
        llShipin = (LinearLayout) $(R.id.llShipin);
        llRank = (LinearLayout) $(R.id.llRank);
        mPager = (ViewPager) $(R.id.pager);
        llMenuContainer = (LinearLayout) $(R.id.llMenuContainer);

        View freeView = $(R.id.freeView);
        tvSexAll = (TextView) $(R.id.tvSexAll);
        tvSexMan = (TextView) $(R.id.tvSexMan);
        tvSexWomen = (TextView) $(R.id.tvSexWomen);

        tvCityPro = (TextView) $(R.id.tvCityPro);
        tvCity = (TextView) $(R.id.tvCity);

        // Choosing a province updates only the pending province id and its label. It then reloads
        // the city list with `isInit` true, so the first city of the new province becomes the
        // pending city.
        provinceWindow = new ProvinceWindow(getActivity(), new ProvinceWindow.OnProvinceSelectedListener() {
            @Override
            public void onProvince(City city) {
                tempProvinceId = city.getAreaid();
                tvCityPro.setText(city.getAreaname() + "");
                getCityListById(tempProvinceId, true);
            }
        });

        // `cityWindow` must exist before the first `getCityListById` call, because that method
        // tells the window to refresh its data.
        cityWindow = new CityWindow(getActivity(), mCities, new CityWindow.OnCitySelectedListener() {
            @Override
            public void onCity(City city) {
                // Only the pending city id and the label change here. The committed `mCityId`
                // waits for `menuOk`.
                tempCityId = city.getAreaid();
                tvCity.setText(city.getAreaname() + "");
            }
        });

        // Fills `mCities` for the default province and preselects its first city as the pending
        // city and the `tvCity` label.
        getCityListById(mProvinceid, true);

        tvAgeAll = (TextView) $(R.id.tvAgeAll);
        tvAgeID1 = (TextView) $(R.id.tvAgeID1);
        tvAgeID2 = (TextView) $(R.id.tvAgeID2);
        tvAgeID3 = (TextView) $(R.id.tvAgeID3);
        tvAgeID4 = (TextView) $(R.id.tvAgeID4);
        tvAgeID5 = (TextView) $(R.id.tvAgeID5);
        tvMenuCancle = (TextView) $(R.id.tvMenuCancle);
        tvMenuOk = (TextView) $(R.id.tvMenuOk);

        tabs.add(llTuijian);
        tabs.add(llFujin);
        tabs.add(llShipin);
        tabs.add(llRank);

        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages 0 to 3 map to the four tab layouts in `tabs`. A position outside that
                // range yields null.
                return position == 0 ? new FmHomeItem_Recommend() :
                        position == 1 ? new FmHomeItem_NearBy() :
                                position == 2 ? new FmHomeItem_Video() :
                                        position == 3 ? new FmHomeItem_Rank() : null;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        };
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab highlighting follows the pager. Both swipes and tab taps reach
                // `setCurrrentTab` through this callback.
                setCurrrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        llTuijian.setOnClickListener(this);
        llFujin.setOnClickListener(this);
        llShipin.setOnClickListener(this);
        llRank.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgLevel.setOnClickListener(this);
        imgSort.setOnClickListener(this);
        // `freeView` is a tap target that closes the filter menu, the same as cancel.
        freeView.setOnClickListener(this);
        tvSexAll.setOnClickListener(this);
        tvSexMan.setOnClickListener(this);
        tvSexWomen.setOnClickListener(this);
        tvAgeAll.setOnClickListener(this);
        tvAgeID1.setOnClickListener(this);
        tvAgeID2.setOnClickListener(this);
        tvAgeID3.setOnClickListener(this);
        tvAgeID4.setOnClickListener(this);
        tvAgeID5.setOnClickListener(this);
        tvMenuCancle.setOnClickListener(this);
        tvMenuOk.setOnClickListener(this);
        tvCityPro.setOnClickListener(this);
        tvCity.setOnClickListener(this);

        // Page 0 is highlighted by hand here.
        llTuijian.setSelected(true);
    }

    /**
     * Rebuilds `mCities` from the bundled "city.txt" JSON on every call. It keeps entries whose
     * `rootid` equals `provinceid` and whose name does not contain 其他. For example, province "1"
     * keeps every city whose `rootid` is "1". With `isInit` true and at least one match, the first
     * match becomes the `tvCity` label and the pending city id. With no match, both stay as they
     * were.
     */
    private void getCityListById(String provinceid, boolean isInit) {
        mCities.clear();
        String cityJson = FileUtils.getFileFromAssets(getActivity(), "city.txt");
        Gson gson = new Gson();
        List<City> citys = gson.fromJson(cityJson, new TypeToken<List<City>>() {
        }.getType());
        for (int i = 0; i < citys.size(); i++) {
            City city = citys.get(i);
            if (city.getRootid().equals(provinceid)) {
                if (!city.getAreaname().contains("其他")) {
                    mCities.add(city);
                }
            }
        }
        // The refresh is sent after the list is refilled, so the window reads the new contents.
        cityWindow.notificationDataChange();
        if (isInit) {
            if (!mCities.isEmpty()) {
                tvCity.setText(mCities.get(0).getAreaname() + "");
                tempCityId = mCities.get(0).getAreaid();
            }
        }
    }

    /**
     * Exactly one tab is selected when `position` is within 0 to 3. Any other position clears all
     * four.
     */
    private void setCurrrentTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            if (position == i) {
                tabs.get(i).setSelected(true);
            } else {
                tabs.get(i).setSelected(false);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the filter menu when the view is destroyed, so a rebuilt view does not reopen with
        // it showing.
        llMenuContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                closeNotice();
                break;
            case R.id.tvCity:
                cityWindow.showAsDropDown(tvCity);
                break;
            case R.id.imgCloseBanner:
                closeBanner();
                break;
            case R.id.imgSearch:
                serach();
                break;
            case R.id.imgSort:
                sort();
                break;
            case R.id.imgLevel:
                level();
                break;
            case R.id.llTuijian:
                // Tab taps only move the pager. The tab highlight changes in `onPageSelected`.
                mPager.setCurrentItem(0);
                break;
            case R.id.llFujin:
                mPager.setCurrentItem(1);
                break;
            case R.id.llShipin:
                mPager.setCurrentItem(2);
                break;
            case R.id.llRank:
                mPager.setCurrentItem(3);
                break;
            case R.id.tvSexAll:
                selectedSex(0);
                break;
            case R.id.tvSexMan:
                selectedSex(1);
                break;
            case R.id.tvSexWomen:
                selectedSex(2);
                break;
            case R.id.tvCityPro:
                provinceWindow.showAsDropDown(tvCityPro);
                break;
            case R.id.tvAgeAll:
                selectedAge(0);
                break;
            case R.id.tvAgeID1:
                selectedAge(1);
                break;
            case R.id.tvAgeID2:
                selectedAge(2);
                break;
            case R.id.tvAgeID3:
                selectedAge(3);
                break;
            case R.id.tvAgeID4:
                selectedAge(4);
                break;
            case R.id.tvAgeID5:
                selectedAge(5);
                break;
            case R.id.tvMenuCancle:
                // Cancel hides the menu without touching the committed values. The pending edits
                // are discarded the next time `sort` reloads them.
                llMenuContainer.setVisibility(View.GONE);
                break;
            case R.id.tvMenuOk:
                menuOk();
                break;
            case R.id.freeView:
                llMenuContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void closeBanner() {
        // The banner is hidden only inside the server callback, after the close request gets a
        // response.
        ApiFactory.getApi(getActivity()).closeAd(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                flBanner.setVisibility(View.GONE);
            }
        }, getActivity(), mUser.getId());
    }

    private void closeNotice() {
        // The notice bar is likewise hidden only when the close request returns.
        ApiFactory.getApi(getActivity()).closeNotice(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                llNoticeContainer.setVisibility(View.GONE);
            }
        }, getActivity(), mUser.getId());
    }

    /**
     * Commits every pending choice at once, so sex, age, province and city always change together.
     * It then hides the menu and notifies subscribers of `HOME_REFRESH`.
     */
    private void menuOk() {
        mSex = tempSex;
        mAgeId = tempAgeId;
        mProvinceid = tempProvinceId;
        mCityId = tempCityId;

        llMenuContainer.setVisibility(View.GONE);
        EventUtils.post(HOME_REFRESH);
    }

    /**
     * The getters return only committed values. Choices made in an open menu do not show through
     * them until `menuOk` runs.
     */
    public int getmSex() {
        return mSex;
    }

    public int getmAgeId() {
        return mAgeId;
    }

    public String getmProvinceid() {
        return mProvinceid;
    }


    public String getmCityId() {
        return mCityId;
    }

    /**
     * Stores the pending age band and highlights one button. Values 1 to 5 select the matching
     * button, and 0 or any other value falls back to "all".
     */
    private void selectedAge(int age) {
        tempAgeId = age;
        tvAgeAll.setSelected(false);
        tvAgeID1.setSelected(false);
        tvAgeID2.setSelected(false);
        tvAgeID3.setSelected(false);
        tvAgeID4.setSelected(false);
        tvAgeID5.setSelected(false);
        switch (age) {
            case 1:
                tvAgeID1.setSelected(true);
                break;
            case 2:
                tvAgeID2.setSelected(true);
                break;
            case 3:
                tvAgeID3.setSelected(true);
                break;
            case 4:
                tvAgeID4.setSelected(true);
                break;
            case 5:
                tvAgeID5.setSelected(true);
                break;
            default:
                tvAgeAll.setSelected(true);
                break;
        }
    }

    /**
     * Same pattern for sex: 1 highlights man, 2 highlights women, and 0 or any other value
     * highlights "all".
     */
    private void selectedSex(int sex) {
        tempSex = sex;
        tvSexAll.setSelected(false);
        tvSexMan.setSelected(false);
        tvSexWomen.setSelected(false);
        switch (sex) {
            case 1:
                tvSexMan.setSelected(true);
                break;
            case 2:
                tvSexWomen.setSelected(true);
                break;
            default:
                tvSexAll.setSelected(true);
                break;
        }
    }

    /**
     * Toggles the filter menu. Only when the toggle leaves it visible are the pending values reset
     * from the committed ones and the buttons redrawn, so reopening always shows what was last
     * confirmed.
     */
    private void sort() {
        llMenuContainer.setVisibility(llMenuContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (llMenuContainer.getVisibility() == View.VISIBLE) {
            tempSex = mSex;
            tempAgeId = mAgeId;
            tempProvinceId = mProvinceid;
            tempCityId = mCityId;
            tvSexAll.setSelected(false);
            tvSexMan.setSelected(false);
            tvSexWomen.setSelected(false);
            switch (mSex) {
                case 1:
                    tvSexMan.setSelected(true);
                    break;
                case 2:
                    tvSexWomen.setSelected(true);
                    break;
                default:
                    tvSexAll.setSelected(true);
                    break;
            }
            tvAgeAll.setSelected(false);
            tvAgeID1.setSelected(false);
            tvAgeID2.setSelected(false);
            tvAgeID3.setSelected(false);
            tvAgeID4.setSelected(false);
            tvAgeID5.setSelected(false);
            switch (mAgeId) {
                case 1:
                    tvAgeID1.setSelected(true);
                    break;
                case 2:
                    tvAgeID2.setSelected(true);
                    break;
                case 3:
                    tvAgeID3.setSelected(true);
                    break;
                case 4:
                    tvAgeID4.setSelected(true);
                    break;
                case 5:
                    tvAgeID5.setSelected(true);
                    break;
                default:
                    tvAgeAll.setSelected(true);
                    break;
            }

            // `CityUtils` is asked for a name for the committed city id. The text before the first
            // space becomes the province label, and the rest becomes the city label.
            String cityName = CityUtils.getCityNameById(getActivity(), mCityId + "");
            // When there is no name for mCityId, both selectors show the "请选择" prompt. Either way
            // the city list is reloaded for the committed province.
            if (StringUtils.isBlank(cityName)) {
                tvCityPro.setText("请选择");
                tvCity.setText("请选择");
                getCityListById(mProvinceid, false);
            } else {
                // For a name like "A B", the province label is "A" and the city label is " B",
                // keeping the leading space, because the second substring starts at the space
                // itself.
                tvCityPro.setText(cityName.substring(0, cityName.indexOf(" ")));
                tvCity.setText(cityName.substring(cityName.indexOf(" "), cityName.length()));
                // `isInit` is false here, so the labels just set and the pending city id copied
                // from `mCityId` are not replaced by the first city in the list.
                getCityListById(mProvinceid, false);
            }
        }
    }


    private void level() {

    }

    private void serach() {
        // While the filter menu is open, the search icon only closes the menu. The search screen
        // opens on the next tap.
        if (llMenuContainer.getVisibility() == View.VISIBLE) {
            llMenuContainer.setVisibility(View.GONE);
        } else {
            startActivity(new Intent(getActivity(), AtySearch.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on the notice text again on every resume, not only on first display.
        tvNotice.requestFocus();
    }
}
