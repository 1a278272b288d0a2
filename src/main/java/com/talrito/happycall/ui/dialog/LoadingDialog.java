/*
 * Shows a transparent loading dialog with a spinning image. initView loads the animation from
 * R.anim.dialog_anim_voice and gives it a linear interpolator; show starts it on img_1 once the
 * dialog is shown. No data or listeners are set up.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseDialog;

public class LoadingDialog extends BaseDialog {
    ImageView img_1;
    Animation rotateAnimation;


    public LoadingDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    @Override
    protected void initView() {
        img_1 = findViewById(R.id.img_1);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_anim_voice);
        // Linear interpolation keeps the speed constant, with no easing at the start or end.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void show() {
        super.show();
        // Skips starting the animation if initView has not yet loaded it.
        if (rotateAnimation != null){
            img_1.startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog__loading_layout;
    }
}
