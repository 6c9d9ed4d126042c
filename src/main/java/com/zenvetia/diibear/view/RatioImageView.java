/*
 * Measures normally, then, once a ratio is set, replaces the height with width × heightRatio /
 * widthRatio.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose height follows its width in a set ratio; setRatio(1, 1) makes it square.
 */
public class RatioImageView extends AppCompatImageView {
    /**
     * Both stay 0 until setRatio, which leaves normal measuring in effect.
     */
    private float widthRatio;
    private float heightRatio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float widthRatio, float heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        // Triggers a new measure so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero or negative part keeps the measured height and avoids dividing by zero.
        if (widthRatio > 0 && heightRatio > 0) {
            int width = getMeasuredWidth();
            // A width of 300 with a 4:3 ratio gives a height of 225. The fraction is dropped, not
            // rounded.
            setMeasuredDimension(width, (int) (width * heightRatio / widthRatio));
        }
    }
}
