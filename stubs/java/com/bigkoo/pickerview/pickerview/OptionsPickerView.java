// Stand-in for the local fork of Android-PickerView (com.bigkoo.pickerview.pickerview, not served
// by any registry): a bottom dialog with Android's NumberPicker columns, 取消 and 确定.
package com.bigkoo.pickerview.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Items show their toString(). 确定 closes the dialog and reports the chosen indexes (the second
 * is 0 without a second column, the third always 0).
 */
public class OptionsPickerView<T> extends Dialog {

    private final NumberPicker mOptions1;
    private final NumberPicker mOptions2;
    private final TextView mTvCancel;
    private final TextView mTvSubmit;
    private ArrayList<ArrayList<T>> mOptions2Items;
    /** Index of the first-column item whose children the second column lists. */
    private int mOptions2Parent;
    private boolean mCyclic = true;
    private OnOptionsSelectListener mOnOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        mTvCancel = button(context, "取消", bar);
        mTvSubmit = button(context, "确定", bar);
        mTvCancel.setGravity(Gravity.START);
        mTvSubmit.setGravity(Gravity.END);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        mOptions1 = new NumberPicker(context);
        mOptions2 = new NumberPicker(context);
        mOptions2.setVisibility(View.GONE);
        for (NumberPicker picker : new NumberPicker[]{mOptions1, mOptions2}) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);

        // The second column always lists the children of the first column's choice.
        mOptions1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOptions2Items != null) {
                    mOptions2Parent = newVal;
                    fill(mOptions2, mOptions2Items.get(newVal));
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnOptionsSelectListener != null) {
                    // A first column changed in code (setValue) leaves the second one stale: its child 0 then.
                    int options1 = mOptions1.getValue();
                    int option2 = mOptions2Items != null && options1 == mOptions2Parent ? mOptions2.getValue() : 0;
                    mOnOptionsSelectListener.onOptionsSelect(options1, option2, 0);
                }
            }
        });
    }

    private static TextView button(Context context, String text, LinearLayout bar) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private void fill(NumberPicker picker, ArrayList<T> items) {
        String[] labels = items.isEmpty() ? new String[]{""} : new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setWrapSelectorWheel(mCyclic);
    }

    public void setPicker(ArrayList<T> options1Items) {
        fill(mOptions1, options1Items);
    }

    /**
     * Two columns: options2Items.get(i) holds the children of options1Items.get(i). The columns are
     * always linked, whatever linkage says.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        mOptions2Items = options2Items;
        mOptions2Parent = 0;
        fill(mOptions1, options1Items);
        fill(mOptions2, options2Items.get(0));
        mOptions2.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the columns wrap around from the last item to the first.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        mOptions1.setWrapSelectorWheel(cyclic);
        mOptions2.setWrapSelectorWheel(cyclic);
    }

    public void setSubmitTextColor(int color) {
        mTvSubmit.setTextColor(color);
    }

    public void setCancleTextColor(int color) {
        mTvCancel.setTextColor(color);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mOnOptionsSelectListener = listener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
