/*
 * A fixed-size popup listing city names from a caller-supplied list. Tapping a row dismisses the
 * popup and reports that city. The adapter is built over the same list the click handler indexes,
 * so after the city data changes the caller calls notificationDataChange to redraw.
 */
package com.tordalor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.City;

import java.util.ArrayList;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.utils.DensityUtils;
import jsd.lib.widget.pop.BasePopupWindow;

public class CityWindow extends BasePopupWindow {
    private ListView lvCity;
    private final LvCommonAdapter<City> mAdapter;
    private ArrayList<City> mCities;
    private OnCitySelectedListener mOnCitySelectedListener;

    public CityWindow(Context context,ArrayList<City> cities,final OnCitySelectedListener onCitySelectedListener) {
        // The popup is 100 by 200 dp, converted to pixels for the current screen density.
        super(LayoutInflater.from(context).inflate(R.layout.pop_city_list, null), 
                DensityUtils.dp2px(context,100), DensityUtils.dp2px(context,200));
        this.mCities = cities;
        this.mOnCitySelectedListener = onCitySelectedListener;
        lvCity = (ListView) findViewById(R.id.lvCity);
        // Each row shows only the city's area name, taken from item_pop_city's tvCity view.
        mAdapter = new LvCommonAdapter<City>(context,R.layout.item_pop_city,mCities) {
            @Override
            protected void convert(ViewHolder viewHolder, City item, int position) {
                TextView tvCity = (TextView) viewHolder.getView(R.id.tvCity);
                tvCity.setText(item.getAreaname());
            }
        };
        lvCity.setAdapter(mAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup closes before the callback runs. Position i indexes mCities directly,
                // because no header rows are added to the list.
                dismiss();
                if(onCitySelectedListener!=null){
                    onCitySelectedListener.onCity(mCities.get(i));
                }
            }
        });
    }

    /**
     * Redraws the rows from the adapter's data, for use after the city list has been changed.
     */
    public void notificationDataChange(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called once per tap with the tapped city.
     */
    public interface OnCitySelectedListener{
        void onCity(City city);
    }
}
