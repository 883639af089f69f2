/*
 * Same per-type contract: a layout id, a type test and binding of one item.
 */
package jsd.lib.adapter.rvadapter;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
