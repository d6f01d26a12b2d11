/*
 * Turns touches on a RecyclerView into item click and long-click callbacks by feeding them to a
 * GestureDetector, without ever claiming the touch stream. Clicks are reported from
 * onInterceptTouchEvent when the detector confirms a tap, and long presses come from the
 * detector's own callback.
 */
package com.alvalix.ppob.common.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
	
    public interface OnItemClickListener {
    	void onItemClick(View view, int position);
    	void onItemLongClick(View view, int position);
    }
    public OnItemClickListener mListener;

    public GestureDetector mGestureDetector;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the finger-up of
                // a tap, which is what triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // Uses the constructor's listener argument, not mListener, so replacing mListener
                // changes clicks only.
                if (child != null && listener != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // Because of short-circuiting, the detector only receives events that land on a child
        // while mListener is set.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
        		mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }

        // Never intercepts, so child views still get every touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
