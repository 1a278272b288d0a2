/*
 * Gives every screen the same creation order and one loading dialog, made on first use and shared
 * by showLoading and closeLoading. That dialog is closed in onDestroy before the activity is torn
 * down.
 */
package com.talrito.happycall.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrito.happycall.ui.dialog.LoadingDialog;

/**
 * Base activity that sets getLayout() as the content and then runs initView, initData and
 * setListener, like BaseFragment and BaseDialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so views exist when they are looked up. initData and
        // setListener then run with the views ready.
        setContentView(getLayout());
        initView();
        initData();
        setListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public void showLoading() {
        // No dialog is shown on a finishing activity, and the isShowing check makes repeated calls
        // do nothing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        closeLoading();
        super.onDestroy();
    }
}
