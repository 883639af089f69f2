/*
 * Inflates list rows and caches their child views. get either returns the holder stored in a
 * recycled row's tag or inflates the layout and attaches a new holder as the tag. getView
 * remembers each findViewById result so later binds of the same row skip the lookup, and the set
 * helpers return the holder so calls can be chained.
 */
package jsd.lib.adapter.lvadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache for list adapters; kept as the row view's tag.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    final View mConvertView;
    /**
     * Layout the row was inflated from; get compares it so a row built for another delegate's
     * layout is not rebound with this one.
     */
    final int mLayoutId;

    private ViewHolder(View itemView, int layoutId) {
        mConvertView = itemView;
        mLayoutId = layoutId;
        itemView.setTag(this);
    }

    /**
     * Reuses convertView's holder when it was inflated from the same layout, else inflates a new row.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        // attachToRoot is false because the ListView adds the row itself; passing parent still
        // applies the layout's own layout parameters.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
}
