/*
 * A single-column, non-cyclic picker of eight fixed attitudes with ids 1 to 8, shaped like
 * ConstellationWheel. Each entry's toString supplies its wheel label. The chosen entry goes to an
 * optional callback, and getConstellationName maps a stored id string back to the attitude text.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 情感态度
 */
public class EmotionalAttitudeWheelView extends OptionsPickerView {
    /**
     * Filled once in the constructor and read by the click handler and the name lookup.
     */
    private final ArrayList<Constellation> constellations;
    private OnConstellationPickListener mOnConstellationPickListener;
    public EmotionalAttitudeWheelView(Context context, OnConstellationPickListener onConstellationPickListener) {
        super(context);
        mOnConstellationPickListener = onConstellationPickListener;
        
        constellations = new ArrayList<>();
        // Ids are the list position plus one, so id 6 sits at index 5.
        constellations.add(new Constellation(1, "经历过许多，现在只想简单"));
        constellations.add(new Constellation(2, "顺其自然"));
        constellations.add(new Constellation(3, "可接受开放式关系"));
        constellations.add(new Constellation(4, "希望找一个成熟异性"));
        constellations.add(new Constellation(5, "不想认真，随便谈谈"));
        constellations.add(new Constellation(6, "只接受以结婚为目的的感情"));
        constellations.add(new Constellation(7, "换个人重新开始才能忘记过去"));
        constellations.add(new Constellation(8, "只想多尝试多经历"));
     
        // The wheel shows toString, which returns the attitude text.
        setPicker(constellations);
        setCancelable(true);
        // Non-cyclic, so scrolling stops at both ends of the eight entries.
        setCyclic(false);
        setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(mOnConstellationPickListener!=null){
                    // options1 is the wheel index, so index 0 passes the entry with id 1.
                    mOnConstellationPickListener.pickConstellation(constellations.get(options1));
                }
            }
        });
    }
    
    public interface OnConstellationPickListener{
        void pickConstellation(Constellation constellation);
    }
    
    /**
     * Non-static inner class pairing an id with attitude text. The constructor's code and name
     * become id and attitude.
     */
    public class Constellation{
        int id;
        String attitude;
        public Constellation(int code, String name) {
            this.id = code;
            this.attitude = name;
        }

        @Override
        public String toString() {
            return this.attitude;
        }
        
        public String getAttitude() {
            return attitude;
        }

        public void setAttitude(String attitude) {
            this.attitude = attitude;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Compares each id's decimal string with code, e.g. "8" returns the last attitude. No match,
     * including null or "08", gives "".
     */
    public String getConstellationName(String code){
        for (int i = 0; i < constellations.size(); i++) {
            if((""+constellations.get(i).getId()).equals(code)){
                return constellations.get(i).getAttitude();
            }
        }
        return "";
    }
}
