/*
 * Base fragment that inflates the subclass layout in onCreateView and then runs initView, initData
 * and setListener. It saves its hidden flag, and when it is recreated it hides or shows itself
 * again in a transaction, so a restored fragment keeps its earlier visibility. Loading calls are
 * forwarded to the host BaseActivity, and onHiddenChanged is turned into the onFragmentShow hook.
 */
package com.talrito.happycall.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseFragment extends Fragment {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    protected ViewGroup container;
    public View mRootView;
    private BaseActivity mActivity;
    protected LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state exists only on recreation. A missing key reads as false, which shows the
        // fragment.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            // The cast requires a BaseActivity host; any other activity throws ClassCastException
            // here.
            mActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        mRootView = null;
        mRootView = inflater.inflate(getLayout(), container, false);
        // Errors from initView are printed and swallowed, and initData and setListener still run,
        // possibly against views that were not fully set up.
        try{
            initView();
        }catch (Exception e){
            e.printStackTrace();
        }
        initData();
        setListener();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is inverted, so hidden=true arrives as onFragmentShow(false).
        onFragmentShow(!hidden);
    }

    public void onFragmentShow(boolean isShow) {

    }

    protected abstract int getLayout();

    protected abstract void initView() throws Exception;

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Searches only mRootView, which is null before onCreateView, so an earlier call throws
     * NullPointerException. The result is cast unchecked to the caller's expected view type.
     */
    public final <VIEW extends View> VIEW findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Does nothing until onAttach has stored the host activity.
     */
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    public void closeLoading() {
        if (mActivity != null) {
            mActivity.closeLoading();
        }
    }
}
