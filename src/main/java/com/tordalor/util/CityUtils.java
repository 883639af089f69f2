/*
 * Looks up a display name for an area id in the city.txt asset and prefixes it with the name of
 * that area's parent entry. Each call reads and parses the whole asset again; nothing is cached
 * between calls.
 */
package com.tordalor.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalor.bean.City;

import java.util.List;

import jsd.lib.utils.FileUtils;

public final class CityUtils {
    
    /**
     * Scans every entry for an areaid equal to id, then scans again for the entry whose areaid
     * equals that entry's rootid. For example, child "B" with rootid "1" and parent "A" with
     * areaid "1" gives "A B". If no entry or no parent matches, the result is "". If several
     * match, the last match wins.
     */
    public static String getCityNameById(Context context,String id){
        String cityJson = FileUtils.getFileFromAssets(context, "city.txt");
        Gson gson = new Gson();
        List<City> citys = gson.fromJson(cityJson, new TypeToken<List<City>>(){}.getType());
        String cityName = "";
        for (int i = 0; i < citys.size(); i++) {
            City city = citys.get(i);
            String areaid = city.getAreaid();
            if (areaid.equals(id)) {
                String rootid = city.getRootid();
                for(int j = 0;j<citys.size();j++){
                    City pro = citys.get(j);
                    if(rootid.equals(pro.getAreaid())){
                        cityName = pro.getAreaname()+" "+city.getAreaname();
                    }
                }
            }
        }
        return cityName;
    }
}
