/*
 * Offers a non-cyclic, cancelable single-column picker of three fixed marital-status entries and
 * reports the chosen entry through a listener. The same list backs both the picker and
 * getConstellationName, which maps a numeric code string back to its label.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class MaritalStatusWheelView extends OptionsPickerView {

    private OnConstellationPickListener mOnConstellationPickListener;
    /**
     * The order is fixed: ids 1, 2 and 3 sit at indices 0, 1 and 2, and onOptionsSelect relies on
     * this to turn a wheel position into an entry.
     */
    private final ArrayList<Constellation> constellations;

    public MaritalStatusWheelView(Context context, OnConstellationPickListener onConstellationPickListener) {
        super(context);
        mOnConstellationPickListener = onConstellationPickListener;
        constellations = new ArrayList<>();
        constellations.add(new Constellation(1, "未婚"));
        constellations.add(new Constellation(2, "丧偶"));
        constellations.add(new Constellation(3, "离异"));
        setPicker(constellations);
        setCancelable(true);
        setCyclic(false);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the row index of the first wheel, and the other two indices are
                // ignored. For example, selecting the second row gives options1 = 1 and passes the
                // entry with id 2.
                if (mOnConstellationPickListener != null)
                    mOnConstellationPickListener.pickConstellation(constellations.get(options1));
            }
        });
    }

    /**
     * Scans linearly and compares each id, turned into text, with code. "3" yields the third
     * label, while "03", an unknown code or null matches nothing and yields "".
     */
    public String getConstellationName(String code) {
        for (int i = 0; i < constellations.size(); i++) {
            if (("" + constellations.get(i).getId()).equals(code)) {
                return constellations.get(i).getinfo();
            }
        }
        return "";
    }

    public interface OnConstellationPickListener {
        void pickConstellation(Constellation constellation);
    }

    public class Constellation {

        int id;

        String info;

        /**
         * The picker shows each entry through toString, so info is the text seen on the wheel.
         */
        @Override
        public String toString() {
            return info;
        }

        public Constellation(int code, String info) {
            this.id = code;
            this.info = info;
        }

        public String getinfo() {
            return info;
        }

        public void setinfo(String info) {
            this.info = info;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
