/*
 * Shows the profile passed in by the launching screen (avatar, name and id) and offers back and
 * logout buttons. initView binds the views that initData fills from Intent extras, and setListener
 * attaches the clicks. Logout goes through Http; on success the uid returned by the server
 * replaces the stored uid and the "uid" request header, then the screen closes.
 */
package com.talrito.happycall.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrito.happycall.AppConfig;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseActivity;
import com.talrito.happycall.bean.CreateApp;
import com.talrito.happycall.http.Http;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.utils.ToastUtils;
import com.solnolio.httplib.base.HttpLib;
import com.solnolio.httplib.base.HttpLibResult;

public class MineInfoActivity extends BaseActivity {
    private ImageView icon,logout,return_btn;
    private TextView user_name,user_id;

    @Override
    protected void initView() {
        this.icon = findViewById(R.id.icon);
        this.user_name = findViewById(R.id.user_name);
        this.user_id = findViewById(R.id.user_id);
        this.logout = findViewById(R.id.logout);
        this.return_btn = findViewById(R.id.return_btn);
    }

    @Override
    protected void initData() {
        // The caller must put the extras "icon", "user_name" and "user_id"; any that is missing
        // comes back null.
        String iconUrl = getIntent().getStringExtra("icon");
        String user_name_text = getIntent().getStringExtra("user_name");
        String user_id_text = getIntent().getStringExtra("user_id");
        // circleCrop is set as the default request option, so the avatar is drawn cropped to a
        // circle.
        Glide.with(this).applyDefaultRequestOptions(new RequestOptions().circleCrop()).load(iconUrl).into(icon);
        this.user_name.setText(user_name_text);
        this.user_id.setText(user_id_text);
    }

    @Override
    protected void setListener() {
        this.logout.setOnClickListener((v)->{
            Http.getInstance().logout(new HttpLibResult<CreateApp>() {
                @Override
                public void success(CreateApp data) {
                    // Saving the returned uid and pushing it into the HttpLib config header means
                    // later requests carry the uid the server gave on logout, not the previous
                    // user's.
                    SPUtil.put(AppConfig.User.UID, data.getUid());
                    HttpLib.updateConfigHeader("uid",data.getUid());
                    ToastUtils.makeToast(MineInfoActivity.this, "退出成功");
                    MineInfoActivity.this.finish();
                }

                // Only the data-carrying success callback acts; over and the no-argument success
                // do nothing.
                @Override
                public void over() {

                }

                @Override
                public void success() {

                }
            });
        });
        this.return_btn.setOnClickListener((v)->{
            MineInfoActivity.this.finish();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_info;
    }
}
