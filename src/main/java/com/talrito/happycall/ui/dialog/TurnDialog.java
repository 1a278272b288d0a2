/*
 * Asks the user to confirm spending coins on a named item, with an embedded ad and confirm and
 * close buttons. The constructor keeps the amount and item name, initData writes them into the two
 * titles and places the shared DialogAd into ad_layout, and setListener reports "" on confirm or
 * "close" on close through the given Call. dismiss releases the ad.
 */
package com.talrito.happycall.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrito.happycall.R;
import com.talrito.happycall.adutils.DialogAd;
import com.talrito.happycall.base.BaseDialog;

public class TurnDialog extends BaseDialog {

    private Call call;
    private ImageView submit;
    private TextView close_btn;
    private CountDownTimer countDownTimer;
    private FrameLayout ad_layout;
    private TextView title_name, title_002;
    /**
     * Shown verbatim inside the first title, e.g. "100" gives "是否使用100金币".
     */
    private String show_award;
    /**
     * Shown inside the 【】 brackets of the second title.
     */
    private String name_title;

    public TurnDialog(Context context, String show_award, String name_title, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
        this.show_award = show_award;
        this.name_title = name_title;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_video_ad_day_over;
    }

    @Override
    protected void initView() {
        // Cancel and outside touches are off, so only the buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        submit = findViewById(R.id.submit);
        title_name = findViewById(R.id.title_name);
        close_btn = findViewById(R.id.close_btn);
        ad_layout = findViewById(R.id.ad_layout);
        title_002 = findViewById(R.id.title_002);
    }

    @Override
    protected void initData() {
        title_name.setText("是否使用" + show_award + "金币");
        title_002.setText("兑换【" + name_title + "】");
        // No countdown here: the close icon is set at once and the button stays enabled from the
        // start.
        close_btn.setBackgroundResource(R.mipmap.dialog_number_back_close);
        DialogAd.getInstance().show(ad_layout);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(view -> {
            // Confirm reports "" before dismissing, while close dismisses before reporting
            // "close".
            call.call("");
            dismiss();
        });

        close_btn.setOnClickListener(view -> {
            dismiss();
            call.call("close");
        });
    }

    @Override
    public void dismiss() {
        DialogAd.getInstance().close();
        super.dismiss();
        DialogAd.getInstance().close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns false without calling super, so back does not close this dialog.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
