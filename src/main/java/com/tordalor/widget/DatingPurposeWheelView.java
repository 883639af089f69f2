/*
 * A single-column, non-cyclic picker of nine fixed purposes with ids 1 to 9, in the same shape as
 * ConstellationWheel. The wheel labels each entry with its purpose through toString. The chosen
 * entry goes to an optional callback, and getConstellationName turns a stored id string back into
 * its purpose text.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 交友目的
 */
public class DatingPurposeWheelView extends OptionsPickerView {
    /**
     * Built once in the constructor and shared by the click handler and the name lookup.
     */
    private final ArrayList<Constellation> constellations;
    private OnConstellationPickListener mOnConstellationPickListener;
    public DatingPurposeWheelView(Context context, OnConstellationPickListener onConstellationPickListener) {
        super(context);
        mOnConstellationPickListener = onConstellationPickListener;
        
        constellations = new ArrayList<>();
        // Ids equal the list position plus one, e.g. id 4 is at index 3.
        constellations.add(new Constellation(1, "结婚"));
        constellations.add(new Constellation(2, "交男女朋友"));
        constellations.add(new Constellation(3, "排解寂寞"));
        constellations.add(new Constellation(4, "纯友谊"));
        constellations.add(new Constellation(5, "找合适的人做合适的事"));
        constellations.add(new Constellation(6, "短期恋爱"));
        constellations.add(new Constellation(7, "聊友"));
        constellations.add(new Constellation(8, "长期约饭友"));
        constellations.add(new Constellation(9, "寻找刺激"));
     
        // Labels come from toString, which returns purpose.
        setPicker(constellations);
        setCancelable(true);
        // Non-cyclic, so the wheel stops at the first and last entries.
        setCyclic(false);
        setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(mOnConstellationPickListener!=null){
                    // options1 indexes the list directly, so index 8 gives id 9.
                    mOnConstellationPickListener.pickConstellation(constellations.get(options1));
                }
            }
        });
    }
    
    public interface OnConstellationPickListener{
        void pickConstellation(Constellation constellation);
    }
    
    /**
     * Non-static inner class holding an id and a purpose text. The constructor parameter code is
     * stored as id.
     */
    public class Constellation{
        int id;
        String purpose;
        public Constellation(int code, String purpose) {
            this.id = code;
            this.purpose = purpose;
        }

        @Override
        public String toString() {
            return this.purpose;
        }
        
        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Matches the id's decimal string against code, e.g. "3" returns the third purpose. A null or
     * unknown code, or one with padding such as "03", gives "".
     */
    public String getConstellationName(String code){
        for (int i = 0; i < constellations.size(); i++) {
            if((""+constellations.get(i).getId()).equals(code)){
                return constellations.get(i).getPurpose();
            }
        }
        return "";
    }
}
