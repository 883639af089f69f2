/*
 * A cancellable time picker whose mode and year range go straight to TimePickerView, passing the
 * chosen Date to an optional callback.
 */
package com.tordalor.widget;

import android.content.Context;

import com.bigkoo.pickerview.pickerview.TimePickerView;

import java.util.Date;

public class DateWheel extends TimePickerView {
    private OnDatePickListener mOnDatePickListener;

    public DateWheel(Context context, Type type,int startyear,int endyear,final OnDatePickListener onDatePickListener) {
        super(context, type,startyear,endyear);
        mOnDatePickListener = onDatePickListener;
        setCancelable(true);
        setOnTimeSelectListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A null listener makes a selection a no-op, and the picker still closes as the
                // library handles it.
                if(mOnDatePickListener!=null){
                    mOnDatePickListener.pickDate(date);
                }
            }
        });
    }
    
    public interface OnDatePickListener{
       /**
        * Receives the Date built by TimePickerView for the chosen values.
        */
       void pickDate(Date date);
    }
}
