/*
 * Stand-in for the old BaseRecyclerViewAdapterHelper API (no registry serves it): a touch
 * listener for a RecyclerView that reports a tap on a child view registered with
 * BaseViewHolder.addOnClickListener. Not the real library.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatchChildClick(e);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private boolean dispatchChildClick(MotionEvent e) {
        View itemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return false;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(itemView);
        for (int id : holder.getChildClickViewIds()) {
            View child = itemView.findViewById(id);
            if (child != null && child.isShown() && contains(child, e.getX(), e.getY())) {
                SimpleOnItemChildClick((BaseQuickAdapter) recyclerView.getAdapter(), child, holder.getAdapterPosition());
                return true;
            }
        }
        return false;
    }

    /** Whether the point, in the RecyclerView's coordinates, falls on the child view. */
    private boolean contains(View child, float x, float y) {
        float left = 0, top = 0;
        for (View v = child; v != recyclerView; v = (View) v.getParent()) {
            left += v.getX();
            top += v.getY();
        }
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
