/*
 * Specialises MultiItemTypeAdapter for lists with one row layout: the constructor registers a
 * single delegate that accepts every item, so all rows share view type 0, are inflated from
 * layoutId and are bound by the subclass.
 */
package jsd.lib.adapter.lvadapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter with one row layout; subclasses bind each row in convert.
 */
public abstract class LvCommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public LvCommonAdapter(Context context, final int layoutId, List<T> datas) {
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
                // The qualified this reaches the outer abstract convert; a plain call would
                // resolve to this delegate's own convert and recurse.
                LvCommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
