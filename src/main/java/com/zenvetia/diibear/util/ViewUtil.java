package com.zenvetia.diibear.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View lookups and touch areas.
 */
public class ViewUtil {

    public static <T extends View> T findView(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Lets a view take touches up to the given pixels beyond its left, top, right and bottom
     * edges. Views of one parent each keep their own area.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left -= left;
                area.top -= top;
                area.right += right;
                area.bottom += bottom;
                final TouchDelegate previous = parent.getTouchDelegate();
                parent.setTouchDelegate(new TouchDelegate(area, view) {
                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        return super.onTouchEvent(event) || (previous != null && previous.onTouchEvent(event));
                    }
                });
            }
        });
    }
}
