/*
 * Hosts an ad view supplied from outside. setAdLayout stores it, show attaches it to ad_layout,
 * dismiss detaches it, and the close image dismisses.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseDialog;

public class InsertAdDialog extends BaseDialog {
    private ImageView close;
    private FrameLayout ad_layout;
    private View view;

    public InsertAdDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    @Override
    protected void initView() {
        close=findViewById(R.id.close);
        ad_layout=findViewById(R.id.ad_layout);
    }

    /**
     * Must be called before show, because show adds this view to ad_layout.
     */
    public void setAdLayout(View view){
        this.view=view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, and ad_layout must already be bound by initView.
        ad_layout.addView(view);
    }

    @Override
    public void dismiss() {
        // A view that still has a parent cannot be added to another, so removing it here lets the
        // stored view be attached again on the next show.
        ad_layout.removeAllViews();
        super.dismiss();
    }

    @Override
    protected void setListener() {
        close.setOnClickListener(view -> dismiss());
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_insert;
    }
}
