/*
 * Builds a two-column province/city picker from the city.txt asset. Entries whose rootid is "0"
 * fill the first column, and each province's second column holds the entries whose rootid equals
 * its areaid. Names containing "其他" are dropped at both levels. The chosen pair is passed to an
 * optional callback.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalor.bean.City;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.utils.FileUtils;

public class CityWheel extends OptionsPickerView<City> {
    
    private OnCitySelectedListener mOnCitySelectedListener;
    
    public CityWheel(Context context,OnCitySelectedListener onCitySelectedListener) {
        super(context);
        mOnCitySelectedListener = onCitySelectedListener;
        final ArrayList<City> provinces = new ArrayList<>();
        String cityJson = FileUtils.getFileFromAssets(context, "city.txt");
        Gson gson = new Gson();
        List<City> citys = gson.fromJson(cityJson, new TypeToken<List<City>>(){}.getType());

        // Top level is found by the rootid "0", compared with the literal first so a null rootid
        // just fails the test.
        for (int i = 0; i < citys.size(); i++) {
            City city = citys.get(i);
            if ("0".equals(city.getRootid()) && !city.getAreaname().contains("其他")) {
                provinces.add(city);
            }
        }
        // optionCitys runs parallel to provinces: index i holds the children of provinces.get(i).
        // Each province rescans the full list, so the work is provinces times entries.
        final ArrayList<ArrayList<City>> optionCitys = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            City city = provinces.get(i);
            ArrayList<City> cities = new ArrayList<>();
            for (int j = 0; j < citys.size(); j++) {
                String areaid = city.getAreaid();
                String rootid = citys.get(j).getRootid();
                if (areaid.equals(rootid) && !citys.get(j).getAreaname().contains("其他")) {
                    cities.add(citys.get(j));
                }
            }
            optionCitys.add(cities);
        }
        setPicker(provinces,optionCitys,true);
        setCancelable(true);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(mOnCitySelectedListener!=null){
                    // options1 indexes provinces and option2 indexes that province's child list.
                    // For example, options1 2 and option2 0 give the third province and its first
                    // child.
                    City province = provinces.get(options1);
                    City city = optionCitys.get(options1).get(option2);
                    mOnCitySelectedListener.pickCity(province,city);
                }
            }
        });
    }
    /**
     * Receives both levels so callers need not look the parent up again.
     */
    public interface OnCitySelectedListener{
        void pickCity(City province,City city);
    }
}
