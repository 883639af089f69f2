/*
 * A single-column, non-cyclic picker offering the ages 18 to 60 as text labels, passing the chosen
 * label to an optional callback.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.OptionsPickerView;
import com.tordalor.R;

import java.util.ArrayList;

public class AgeWheel extends OptionsPickerView{

    public AgeWheel(final Context context,final OnAgeSelectedListener onAgeSelectedListener) {
        super(context);
        
        final ArrayList<String> ages = new ArrayList<>();
        // The bounds are inclusive, giving 43 entries: index 0 is "18岁" and index 42 is "60岁".
        for(int i=18;i<=60;i++){
            ages.add(i+"岁");
        }
        setPicker(ages);  
        setCancelable(true);
        setCyclic(false);
        setSubmitTextColor(context.getResources().getColor(R.color.main));
        setCancleTextColor(context.getResources().getColor(R.color.txtcolor_gray));
        setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(onAgeSelectedListener!=null){
                    // options1 is the wheel index into ages. The callback receives the label with
                    // its suffix, so a caller wanting a number must strip it.
                    onAgeSelectedListener.onAgeSelected(ages.get(options1));
                }
            }
        });
    }
    
    public interface OnAgeSelectedListener{
        void onAgeSelected(String age);
    }
}
