/*
 * Stand-in for the old BaseRecyclerViewAdapterHelper API (no registry serves it). The app drags
 * nothing, so this is BaseQuickAdapter under the name its adapters extend. Not the real library.
 */
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T> extends BaseQuickAdapter<T> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
