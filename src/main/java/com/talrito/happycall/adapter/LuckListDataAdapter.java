/*
 * Shows each log entry of a ChouJiangLIstBean as a list row, putting the entry title in a text
 * view and loading an image picked by the entry type with Glide; the base adapter calls convert
 * once per bound row and supplies mContext.
 */
package com.talrito.happycall.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.R;
import com.talrito.happycall.bean.ChouJiangLIstBean;

import java.util.List;

public class LuckListDataAdapter extends BaseQuickAdapter<ChouJiangLIstBean.LogBean,BaseViewHolder>{


    public LuckListDataAdapter(int layoutResId, @Nullable List<ChouJiangLIstBean.LogBean> data) {
        super(layoutResId, data);
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, final ChouJiangLIstBean.LogBean item) {
        TextView name = helper.getView(R.id.name);
        ImageView img = helper.getView(R.id.img);

        name.setText(""+item.getTitle());

        // Loading the coin image first gives every row an image even when the type is not "1", "2"
        // or "3"; a matching type then starts a second load into the same view.
        Glide.with(mContext).load(R.mipmap.shenmijinbi).into(img);
        if(item.getType().equals("1")){
            Glide.with(mContext).load(R.mipmap.shenmijinbi).into(img);
        }else if(item.getType().equals("2")){
            Glide.with(mContext).load(R.mipmap.shemmibaoxiang).into(img);
        }else if(item.getType().equals("3")){
            Glide.with(mContext).load(R.mipmap.shenmiliwu).into(img);
        }


    }
}
