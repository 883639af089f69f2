/*
 * Specialises the RecyclerView MultiItemTypeAdapter for a single item layout: the constructor
 * registers one delegate accepting every item, so all items use view type 0 and are bound by the
 * subclass's convert.
 */
package jsd.lib.adapter.rvadapter;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter with one item layout; subclasses bind each item in convert.
 */
public abstract class RvCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public RvCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // The qualified this calls the outer abstract convert rather than recursing into
                // this delegate's method of the same signature.
                RvCommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
