/*
 * A full-screen popup listing four fixed report types with string ids "1" to "4". Tapping a row
 * dismisses the popup and passes that type to an optional callback. It inflates the same list and
 * row layouts as CityWindow, so the view ids keep their city names.
 */
package com.tordalor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.R;

import java.util.ArrayList;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.widget.pop.BasePopupWindow;

public class JubaoWindow extends BasePopupWindow {

    public JubaoWindow(Context context,final OnTypeSelectedListener onTypeSelectedListener) {
        // Reuses the city list layouts.
        super(LayoutInflater.from(context).inflate(R.layout.pop_city_list, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Row position equals list index, so id "1" is at position 0. Ids are strings, not ints as
        // in the wheel classes.
        final ArrayList<JubaoType> jubaoTypes = new ArrayList<>();
        jubaoTypes.add(new JubaoType("1","色情"));
        jubaoTypes.add(new JubaoType("2","政治敏感"));
        jubaoTypes.add(new JubaoType("3","违法(暴力恐怖，违禁品等)"));
        jubaoTypes.add(new JubaoType("4","广告骚扰"));

        final ListView lvCity = (ListView) findViewById(R.id.lvCity);
        lvCity.setAdapter(new LvCommonAdapter<JubaoType>(context,R.layout.item_pop_city,jubaoTypes) {
            @Override
            protected void convert(ViewHolder viewHolder, JubaoType item, int position) {
                TextView tvCity = (TextView) viewHolder.getView(R.id.tvCity);
                // The row label reads the name field directly rather than through toString or
                // getName.
                tvCity.setText(item.name);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The popup closes before the callback runs, and jubaoTypes.get(i) maps the tapped
                // position to its type.
                dismiss();
                if(onTypeSelectedListener!=null){
                    onTypeSelectedListener.onType(jubaoTypes.get(i));
                }
            }
        });
    }

    public interface OnTypeSelectedListener{
        void onType(JubaoType jubaoType);
    }
    
    /**
     * Non-static inner class, so each JubaoType is tied to an enclosing JubaoWindow. Callers read
     * its id and name through the getters.
     */
    public class JubaoType{
        String id;
        String name;

        public JubaoType(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
