/*
 * Base class for full-width dialogs. onCreate sets the subclass layout, makes the window match the
 * parent's width with a 0.8 dim, and then calls initView, initData and setListener in that order.
 * The us_close flag set at construction decides whether key presses go to the normal Dialog
 * handling. The nested interfaces are callback shapes that subclasses use to report results.
 */
package com.talrito.happycall.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    /**
     * Defaults to true, so keys, back included, behave normally unless the three-argument
     * constructor passes false.
     */
    private boolean us_close=true;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, int themeResId, boolean us_close) {
        super(context, themeResId);
        this.us_close=us_close;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        Window window = getWindow();
        if (window!=null){
            WindowManager.LayoutParams params = window.getAttributes();
            params.width= ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount=0.8f;
            window.setAttributes(params);
        }

        // Views must exist before initData binds values to them and before setListener attaches
        // handlers.
        initView();
        initData();
        setListener();

    }

    protected abstract int getLayout();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();


    public interface Call{
        void call(Object object);
    }

    public interface CallDialog{
        void ok(Object object);
        void cancle(Object object);
    }

    public interface CallDialogNext{
        void ok(Object object);
        void cancle(Object object);
        void next(Object object);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(us_close){
            return super.onKeyDown(keyCode, event);
        }else{
            // With us_close false, the dialog handles no key itself, back included, so the user
            // cannot dismiss the dialog with a key.
            return false;
        }
    }

}
