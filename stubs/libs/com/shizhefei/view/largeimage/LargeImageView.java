// Stand-in for the long-image view of the com.shizhefei LargeImage library, which no registry
// here serves. Written from the app's calls (XML inflation, setImage(int)): shows the image
// resource scaled to the view's width and scrolls it vertically when it is taller than the view.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LargeImageView extends View {

    private Drawable image;
    private float lastY;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows this drawable resource, from its top. */
    public void setImage(int resId) {
        image = getContext().getDrawable(resId);
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    /** The image's height when scaled to the view's width. */
    private int scaledHeight(int width) {
        if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0) {
            return 0;
        }
        return (int) ((long) width * image.getIntrinsicHeight() / image.getIntrinsicWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && image != null) {
            width = image.getIntrinsicWidth();
        }
        int height = resolveSize(scaledHeight(width), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        image.setBounds(0, 0, getWidth(), scaledHeight(getWidth()));
        image.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - event.getY());
                lastY = event.getY();
                int max = Math.max(0, scaledHeight(getWidth()) - getHeight());
                scrollTo(0, Math.max(0, Math.min(max, getScrollY() + dy)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
