// Stand-in for the local fork of Android-PickerView (com.bigkoo.pickerview.pickerview, not served
// by any registry): a bottom dialog with Android's DatePicker and 确定.
package com.bigkoo.pickerview.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day between 1 January of startYear and 31 December of endYear; 确定 closes the dialog and
 * reports that day at 00:00.
 */
public class TimePickerView extends Dialog {

    /**
     * Which fields are picked; the DatePicker shows year, month and day.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final DatePicker mDatePicker;
    private OnTimeSelectListener mOnTimeSelectListener;

    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        mDatePicker = new DatePicker(context);
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(startYear, Calendar.JANUARY, 1);
        mDatePicker.setMinDate(bound.getTimeInMillis());
        bound.set(endYear, Calendar.DECEMBER, 31);
        mDatePicker.setMaxDate(bound.getTimeInMillis());

        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextSize(16);
        submit.setGravity(Gravity.END);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnTimeSelectListener != null) {
                    Calendar day = Calendar.getInstance();
                    day.clear();
                    day.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                    mOnTimeSelectListener.onTimeSelect(day.getTime());
                }
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(submit);
        root.addView(mDatePicker);
        setContentView(root);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mOnTimeSelectListener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
