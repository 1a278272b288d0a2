/*
 * Plays a burst of small views that fly along random curved paths and vanish, and reports start
 * and finish through a callback. start() stores the settings and callback, and startAnimation()
 * calls callBack.start(). It then spawns a worker thread that builds one view and one quadratic
 * path per object. Each pair is wrapped in a ReadyView and posted to a handler on the main looper,
 * which attaches, sizes and animates the view. Each animator removes its view when done, and
 * callBack.over() fires once the layout has no children left.
 */
package com.talrito.happycall.ui.cameraview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrito.happycall.utils.Super;

import java.util.Random;

public class GoldAnimationView extends FrameLayout {

    private Random rand = new Random();
    private AnimationBuilder builder = new AnimationBuilder();
    private AnimationCallBack callBack;
    /**
     * Message code the worker uses for a ReadyView that is ready to attach and animate; it is the
     * only what value the handler acts on.
     */
    public final static int start_view_animation = 0;

    /**
     * Runs on the main looper, so attaching and animating happen on the UI thread even though the
     * worker thread sends the messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == start_view_animation) {
                ReadyView readyView = (ReadyView) msg.obj;
                addView(readyView.view);
                // addView gave the view default params; they are changed in place to a square of
                // builder size, 80 px by default.
                ViewGroup.LayoutParams layoutParams = readyView.view.getLayoutParams();
                layoutParams.height = readyView.size;
                layoutParams.width = readyView.size;
                startAnimation(readyView.view, readyView.path);
            }
        }

        private void startAnimation(final View v, final Path path) {
            // Animates the X and Y properties together, so the view's top-left corner follows the
            // path.
            ObjectAnimator oa = ObjectAnimator.ofFloat(v, View.X, View.Y, path);
            oa.setInterpolator(new AccelerateInterpolator());
            // Duration is random from 850 to 1749 ms, so the objects arrive at different times.
            oa.setDuration(new Random().nextInt(900) + 850);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    removeView(v);
                    // Counts every child of this layout, so over() fires only when the last view
                    // is gone; with objNumber 0 or less no view is added and over() is never
                    // called.
                    if (getChildCount() == 0) {
                        callBack.over();
                    }
                }
            });
            oa.start();
        }
    };


    public GoldAnimationView(Context context) {
        super(context);
    }

    public GoldAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startAnimation() {
        // With a null builder or callback nothing runs, not even callBack.start().
        if (builder==null || callBack==null){
            return;
        }
        // The worker keeps the settings of this call, whatever a later start() sets.
        final AnimationBuilder builder = this.builder;
        callBack.start();
        new Thread() {
            @Override
            public void run() {
                int halfScreenWidth = Super.getWidth()/2;
                int halfScreenHeight = Super.getHeight()/2;
                for (int i = 0; i < builder.objNumber; i++) {
                    View view = new View(getContext());
                    view.setBackgroundResource(builder.objSourceId);
                    Path path = new Path();
                    // Start x ranges from 50 to half the screen width plus 149, and start y from
                    // 300 to half the height plus 299; for a 1080 px wide screen, x falls in
                    // 50..689. nextInt throws if half the height is zero or less.
                    int randX = rand.nextInt(halfScreenWidth+100);
                    int randY = rand.nextInt(halfScreenHeight);
                    path.moveTo(randX+50, randY + 300);
                    if (builder.pointEnd != null) {
                        // Control point x is 0..599 and y is 200..1199; the path ends at pointEnd
                        // when one is set.
                        path.quadTo(rand.nextInt(600), rand.nextInt(1000) + 200, builder.pointEnd.x, builder.pointEnd.y);
                    } else {
                        // Without pointEnd, every path ends at (600, 0).
                        path.quadTo(rand.nextInt(600), rand.nextInt(1000) + 200, 600, 0);
                    }
                    ReadyView readyView = new ReadyView(view, path, new Point(), builder.size);
                    Message message = new Message();
                    message.obj = readyView;
                    message.what = start_view_animation;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Carries a built view, its path and its square size from the worker to the handler in
     * Message.obj.
     */
    public static class ReadyView {
        public View view;
        public Path path;
        public Point point;
        public int size;

        public ReadyView(View view, Path path, Point point, int size) {
            this.view = view;
            this.path = path;
            this.point = point;
            this.size = size;
        }
    }

    /**
     * Settings read by the worker: objNumber views with background resource objSourceId, each size
     * px square, each ending at pointEnd.
     */
    public static class AnimationBuilder {
        public int objNumber = 10;
        public int objSourceId = 0;
        public boolean scale = false;
        public PointF pointEnd;
        public int size = 80;

        public int getObjNumber() {
            return objNumber;
        }

        public void setObjNumber(int objNumber) {
            this.objNumber = objNumber;
        }

        public int getObjSourceId() {
            return objSourceId;
        }

        public void setObjSourceId(int objSourceId) {
            this.objSourceId = objSourceId;
        }

        public boolean isScale() {
            return scale;
        }

        public void setScale(boolean scale) {
            this.scale = scale;
        }
    }

    public interface AnimationCallBack {
        void start();

        void over();
    }

    public void start(AnimationBuilder builder, AnimationCallBack callBack) {
        this.builder = builder;
        this.callBack = callBack;
        startAnimation();
    }
}
