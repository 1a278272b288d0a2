/*
 * Builds a bottom tab bar with a fragment area above it once the first layout gives a real size,
 * and switches fragments when a tab is touched. The OnMainTabLayoutInitCallBack must be registered
 * before that layout. onLayout reports the size to it and calls initView() to create the bar and
 * container. It then pulls the tab entries, fragments and manager from the callback. Tab item
 * views are kept in itemModels, parallel to mainSelectBars, and thisSelectIndex marks the
 * highlighted tab and visible fragment, starting at 0.
 */
package com.talrito.happycall.ui.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MainTabLayout extends FrameLayout {
    private int viewWidth;
    private int viewHeight = 0;
    private FrameLayout barLayout;
    private FrameLayout fragmentLayout;
    /**
     * Id given to the fragment container; every fragment transaction here targets it, and restored
     * fragments are matched against it.
     */
    public final static int mainFragmentLayoutViewId = 1;
    private MainSelectBar[] mainSelectBars;
    private ItemModel[] itemModels;
    /**
     * Index of the highlighted tab and the shown fragment; it starts at 0, matching the first
     * item's selected look and fragment 0 being shown first.
     */
    private int thisSelectIndex = 0;
    /**
     * Each flag gives the selected icon or title color only to the first item ever built, since
     * neither flag is set back to true.
     */
    private boolean isInitMainBars = true;
    private boolean isInitMainBars2 = true;
    private Fragment[] fragments;
    private FragmentManager fragmentSuperManager;

    private OnMainTabLayoutInitCallBack onMainTabLayoutInitCallBack;

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 获取View尺寸
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Once both sizes are captured, later layouts skip this block, even with a new size, so
        // the bar keeps the first measured geometry.
        if (viewWidth==0 || viewHeight==0){
            viewWidth=getWidth();
            viewHeight=getHeight();
            // Nothing is built until a layout pass gives the real size.
            if (viewWidth==0 || viewHeight==0){
                return;
            }
            // The callback also supplies the tab entries, fragments and manager used below, so it
            // has to be set before the first sized layout.
            if (onMainTabLayoutInitCallBack!=null){
                onMainTabLayoutInitCallBack.size(viewWidth,viewHeight);
            }
            initView();
            setMainSelectBars(onMainTabLayoutInitCallBack.getMainSelectBars());
            Fragment[] onMainTabLayoutFragment = onMainTabLayoutInitCallBack.getFragment();
            setFragments(onMainTabLayoutInitCallBack.getSuperFragmentManager(),onMainTabLayoutFragment);
        }
    }

    private void initView() {
        setBackgroundColor(Color.parseColor("#080D29"));
        // The null checks keep a second call from adding another bar or container.
        if (barLayout==null){
            barLayout=new FrameLayout(getContext());
            addView(barLayout);
            LayoutParams barLayoutParams = (LayoutParams) barLayout.getLayoutParams();
            // For a 1000 px tall view, the bar is 71 px high with a top margin of 930, so it sits
            // at the bottom while the fragment area takes the top 930 px.
            barLayoutParams.height=(int)(viewHeight*0.07)+1;
            barLayoutParams.topMargin=(int)(viewHeight-0.07*viewHeight);
        }
        if (fragmentLayout==null){
            fragmentLayout=new FrameLayout(getContext());
            addView(fragmentLayout);
            fragmentLayout.setId(mainFragmentLayoutViewId);
            LayoutParams fragmentLayoutParams = (LayoutParams) fragmentLayout.getLayoutParams();
            fragmentLayoutParams.height=(int)(viewHeight*0.93);
        }

    }

    public void updateMainSelectBars() {
        if (mainSelectBars == null || mainSelectBars.length == 0) {
            return;
        }
        itemModels = new ItemModel[mainSelectBars.length];
        for (int i = 0; i < mainSelectBars.length; i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            TextView mark = new TextView(getContext());
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            itemModels[i] = new ItemModel(frameLayout, title, icon, mark, i);
            barLayout.addView(itemModels[i].layout);
            LayoutParams frameLayoutParams = (LayoutParams) itemModels[i].layout.getLayoutParams();
            // Items split the width evenly: at 1080 px with four entries, each is 270 px wide at
            // left margins 0, 270, 540 and 810; any remainder from the division stays empty at the
            // right.
            frameLayoutParams.width = viewWidth / mainSelectBars.length;
            frameLayoutParams.height = LayoutParams.MATCH_PARENT;
            frameLayoutParams.leftMargin = (viewWidth / mainSelectBars.length) * i;
            itemModels[i].layout.addView(itemModels[i].icon);
            LayoutParams iconLayoutParams = (LayoutParams) itemModels[i].icon.getLayoutParams();
            iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The icon is half the bar height cut to int: 35 px for a 1000 px tall view.
            iconLayoutParams.width = (int) (viewHeight * 0.07 - viewHeight * 0.07 * 0.5);
            iconLayoutParams.height = (int) (viewHeight * 0.07 - viewHeight * 0.07 * 0.5);
            iconLayoutParams.topMargin = 13;
            if (isInitMainBars) {
                itemModels[i].icon.setImageResource(mainSelectBars[i].selectIcon);
                isInitMainBars = false;
            } else {
                itemModels[i].icon.setImageResource(mainSelectBars[i].icon);
            }
            itemModels[i].layout.addView(itemModels[i].title);
            LayoutParams titleLayoutParams = (LayoutParams) itemModels[i].title.getLayoutParams();
            titleLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            titleLayoutParams.width = LayoutParams.WRAP_CONTENT;
            titleLayoutParams.height = LayoutParams.WRAP_CONTENT;
            titleLayoutParams.bottomMargin = 5;
            itemModels[i].title.setText(mainSelectBars[i].title);
            itemModels[i].title.setTextSize(11.0f);
            // #CBB683 marks the selected title and #636BA4 the others; the touch listener swaps
            // the same two colors.
            if (isInitMainBars2){
                itemModels[i].title.setTextColor(Color.parseColor("#CBB683"));
                isInitMainBars2=false;
            }else{
                itemModels[i].title.setTextColor(Color.parseColor("#636BA4"));
            }
            setTouchListener(itemModels[i]);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(ItemModel model) {
        model.layout.setOnTouchListener((view, event) -> {
            // Only ACTION_DOWN switches tabs, and a touch on the current tab changes nothing;
            // returning true consumes every event on the item.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (thisSelectIndex != model.index) {
                    itemModels[thisSelectIndex].icon.setImageResource(mainSelectBars[thisSelectIndex].icon);
                    itemModels[model.index].icon.setImageResource(mainSelectBars[model.index].selectIcon);
                    itemModels[thisSelectIndex].title.setTextColor(Color.parseColor("#636BA4"));
                    itemModels[model.index].title.setTextColor(Color.parseColor("#CBB683"));
                    //判断选中Fragment事件
                    if (fragments != null && fragments.length > model.index) {
                        FragmentTransaction ft = fragmentSuperManager.beginTransaction();
                        ft.show(fragments[model.index]);
                        ft.hide(fragments[thisSelectIndex]);
                        ft.commit();
                    }
                    thisSelectIndex = model.index;
                }
            }
            return true;
        });
    }

    private void setMainSelectBars(MainSelectBar[] mainSelectBars) {
        this.mainSelectBars = mainSelectBars;
        // Items are built only the first time; later calls just replace the entries the touch
        // listener reads icons from. With null or empty entries nothing is built and itemModels
        // stays null, so a later call still builds.
        if (itemModels == null) {
            updateMainSelectBars();
        }
    }

    public void setFragments(FragmentManager superManager,Fragment[] f) {
        this.fragments = f;
        this.fragmentSuperManager=superManager;
        {
            if (superManager != null) {
                // Each fragment is added in its own transaction. One final transaction then shows
                // fragment 0 and hides the rest, in line with thisSelectIndex. With a null
                // manager, the fragments are stored but never added. Fragments the manager restored
                // into the container when the screen was recreated give way to these.
                FragmentTransaction clear = superManager.beginTransaction();
                // Matches by container id, so fragments in other containers are left alone.
                for (Fragment old : superManager.getFragments()) {
                    if (old.getId() == fragmentLayout.getId()) clear.remove(old);
                }
                clear.commit();
                // f must be non-null here since it is iterated. commit() only schedules each
                // transaction, and the manager runs them in commit order, so the show/hide pass
                // below finds all fragments added.
                for (Fragment fragment : f) {
                    FragmentTransaction ft = superManager.beginTransaction();
                    ft.add(fragmentLayout.getId(), fragment);
                    ft.commit();
                }
                FragmentTransaction ft = superManager.beginTransaction();
                for (int i = 0; i < f.length; i++) {
                    if (i == 0) {
                        ft.show(f[i]);
                    } else {
                        ft.hide(f[i]);
                    }
                }
                ft.commit();
            }
        }
    }

    public void setOnMainTabLayoutSizeCallBack(OnMainTabLayoutInitCallBack call){
        this.onMainTabLayoutInitCallBack=call;
    }

    /**
     * View holders for one tab item; index lets the touch listener find the matching entry in
     * mainSelectBars and fragments.
     */
    private static class ItemModel {
        private FrameLayout layout;
        private TextView title;
        private ImageView icon;
        private TextView mark;
        private int index;

        public ItemModel(FrameLayout layout, TextView title, ImageView icon, TextView mark, int index) {
            this.title = title;
            this.icon = icon;
            this.mark = mark;
            this.layout = layout;
            this.index = index;
        }
    }

    /**
     * Supplies what the layout needs at its first sized layout: size() is reported first, then
     * each getter is called once.
     */
    public interface OnMainTabLayoutInitCallBack{
        void size(int width, int height);
        MainSelectBar[] getMainSelectBars();
        Fragment[] getFragment();
        FragmentManager getSuperFragmentManager();
    }
}
