/*
 * A single-column picker listing twelve named entries coded 1 through 12, passing the chosen entry
 * to an optional callback. The wheel shows each entry through toString, which returns its name.
 * getConstellationName maps a stored code string back to that name.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class ConstellationWheel extends OptionsPickerView {
    /**
     * Built once in the constructor and read by both the click handler and getConstellationName.
     */
    private final ArrayList<Constellation> constellations;
    private OnConstellationPickListener mOnConstellationPickListener;
    public ConstellationWheel(Context context,OnConstellationPickListener onConstellationPickListener) {
        super(context);
        mOnConstellationPickListener = onConstellationPickListener;
        
        constellations = new ArrayList<>();
        // Codes are the list position plus one, so code 5 sits at index 4.
        constellations.add(new Constellation(1, "白羊座"));
        constellations.add(new Constellation(2, "金牛座"));
        constellations.add(new Constellation(3, "双子座"));
        constellations.add(new Constellation(4, "巨蟹座"));
        constellations.add(new Constellation(5, "狮子座"));
        constellations.add(new Constellation(6, "处女座"));
        constellations.add(new Constellation(7, "天秤座"));
        constellations.add(new Constellation(8, "天蝎座"));
        constellations.add(new Constellation(9, "射手座"));
        constellations.add(new Constellation(10, "摩羯座"));
        constellations.add(new Constellation(11, "水瓶座"));
        constellations.add(new Constellation(12, "双鱼座"));
     
        // The wheel labels entries with toString, so changing toString changes what is shown.
        setPicker(constellations);
        setCancelable(true);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(mOnConstellationPickListener!=null){
                    // options1 is the wheel index into constellations, so index 0 yields the entry
                    // with code 1.
                    mOnConstellationPickListener.pickConstellation(constellations.get(options1));
                }
            }
        });
    }
    public interface OnConstellationPickListener{
        void pickConstellation(Constellation constellation);
    }
    
    /**
     * An inner, non-static class, so instances are tied to an enclosing ConstellationWheel. code
     * and name are package-visible as well as having accessors.
     */
    public class Constellation{
        int code;
        String name;
        public Constellation(int code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
        
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Compares the code's decimal string with the argument. For example, "7" matches code 7 and
     * returns the seventh name. "07", " 7", an unknown code or null match nothing and give "".
     */
    public String getConstellationName(String code){
        for (int i = 0; i < constellations.size(); i++) {
            if((""+constellations.get(i).getCode()).equals(code)){
                return constellations.get(i).getName();
            }
        }
        return "";
    }
}
