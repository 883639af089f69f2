/*
 * Loads an area list from the asset city.txt as JSON and keeps the top-level entries. It shows
 * their names in a small fixed-size list popup and reports the tapped entry through
 * OnProvinceSelectedListener.
 */
package com.tordalor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalor.R;
import com.tordalor.bean.City;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.utils.DensityUtils;
import jsd.lib.utils.FileUtils;
import jsd.lib.widget.pop.BasePopupWindow;

public class ProvinceWindow extends BasePopupWindow {

    private ArrayList<City> mCities;
    private ListView lvCity;
    private OnProvinceSelectedListener onProvinceSelectedListener;

    public ProvinceWindow(final Context context, final OnProvinceSelectedListener onProvinceSelectedListener) {
        // The popup is 100 dp wide and 200 dp tall, converted to pixels for the device's density.
        super(LayoutInflater.from(context).inflate(R.layout.pop_city_list, null), DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 200));
        this.onProvinceSelectedListener = onProvinceSelectedListener;
        mCities = new ArrayList<>();
        String cityJson = FileUtils.getFileFromAssets(context, "city.txt");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds City
        // objects rather than plain maps.
        List<City> citys = gson.fromJson(cityJson, new TypeToken<List<City>>() {
        }.getType());
        for (int i = 0; i < citys.size(); i++) {
            City city = citys.get(i);
            String rootid = city.getRootid();
            String areaname = city.getAreaname();
            // Only entries whose rootid is "0" are kept, and among those, any whose name contains
            // "其他" are dropped. Entries with any other rootid are skipped.
            if ("0".equals(rootid) && !areaname.contains("其他")) {
                mCities.add(city);
            }
        }
        lvCity = (ListView) findViewById(R.id.lvCity);
        // The adapter and the click handler share mCities, so a row position is directly an index
        // into it.
        lvCity.setAdapter(new LvCommonAdapter<City>(context, R.layout.item_pop_city, mCities) {
            @Override
            protected void convert(ViewHolder viewHolder, City item, int position) {
                TextView tvCity = (TextView) viewHolder.getView(R.id.tvCity);
                tvCity.setText(item.getAreaname());
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, so the listener runs with the popup already closed.
                dismiss();
                if(onProvinceSelectedListener != null){
                    onProvinceSelectedListener.onProvince(mCities.get(position));
                }
            }
        });
    }

    public interface OnProvinceSelectedListener {
        void onProvince(City city);
    }
}
