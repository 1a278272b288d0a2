/*
 * Binds sale rows, each with an icon, three text lines and a reminder icon whose look comes from a
 * per-row value kept in SPUtil, and also writes calendar reminders. convert runs for each bound
 * row and sends reminder-icon taps to the OnclickSelf callback with that row's current position.
 * addEvent is public and separate from binding: on a background thread it writes two calendar
 * entries per day, for today and the next six days, through CalendarProviderUtil.
 */
package com.talrito.happycall.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.happycall.R;
import com.talrito.happycall.base.BaseApplication;
import com.talrito.happycall.bean.SaleBean;
import com.talrito.happycall.utils.CalendarProviderUtil;
import com.talrito.happycall.utils.SPUtil;
import com.talrito.happycall.view.RoundAngleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeSaleDataAdapter extends BaseQuickAdapter<SaleBean,BaseViewHolder>{
    public boolean isStart = false;
    public TimeSaleDataAdapter(int layoutResId, @Nullable List<SaleBean> data) {
        super(layoutResId, data);
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(final BaseViewHolder helper, final SaleBean item) {
        View view_line = helper.getView(R.id.view_line);
        RoundAngleImageView img = helper.getView(R.id.img);
        TextView text_1 = helper.getView(R.id.text_1);
        TextView text_2 = helper.getView(R.id.text_2);
        TextView text_3 = helper.getView(R.id.text_3);
        ImageView tixing = helper.getView(R.id.tixing);
            // The bean's icon becomes the background; for rows 0 to 3 the position-based image set
            // below is drawn on top of it.
            img.setBackground(BaseApplication.context.getDrawable(item.getIcom()));
            text_1.setText(item.getTitle_1());
            text_2.setText(item.getTitle_2());
            text_3.setText(item.getTitle_3());
            // Layout position is zero-based while the stored key is one-based, so row 0 reads
            // "activi_001" and row 3 reads "activi_004"; a key that was never written reads as
            // "0".
            int pos = helper.getLayoutPosition();
            String is_tixing = SPUtil.getString("activi_00"+(pos+1),"0");

            // The stored value picks the reminder icon: "0" and "1" give the two reminder images,
            // "2" gives a third image, and any other value gives a fourth.
            if(is_tixing.equals("0")){
                tixing.setBackground(mContext.getDrawable(R.mipmap.tixingwo));
            }else if(is_tixing.equals("1")){
                tixing.setBackground(mContext.getDrawable(R.mipmap.tixingwo_open));
            }else if(is_tixing.equals("2")){
                tixing.setBackground(mContext.getDrawable(R.mipmap.kaiqiang_001));
            }else{
                tixing.setBackground(mContext.getDrawable(R.mipmap.yiqiangguang_001));
            }
            if(pos==0){
                img.setImageResource(R.mipmap.huodong_001);
            }else if(pos==1){
                img.setImageResource(R.mipmap.huodong_002);
            }else if(pos==2){
                img.setImageResource(R.mipmap.huodong_003);
            }else if(pos==3){
                img.setImageResource(R.mipmap.huodong_004);
            }

        // The third line is painted gray and struck through; setFlags replaces the paint's whole
        // flag set, so anti-aliasing stays on only because ANTI_ALIAS_FLAG is part of the new set.
        text_3.getPaint().setColor(mContext.getResources().getColor(R.color.sale_gray_view));
            //抗锯齿
        text_3.getPaint().setAntiAlias(true);
        text_3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The divider is hidden only on the last row, so with four items only row 3 hides it; both
        // branches set it because row views are reused.
        if(helper.getLayoutPosition()==getData().size()-1){
            view_line.setVisibility(View.GONE);
        }else{
            view_line.setVisibility(View.VISIBLE);
        }

        // The position is read again at tap time rather than taken from bind time, so the callback
        // gets the row's position when it is clicked; taps do nothing while onclickSelf is null.
        tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getLayoutPosition();
                if(onclickSelf!=null){
                    onclickSelf.selfMthod(pos);
                }
            }
        });
        }
    /**
     * Adds calendar entries for today and the six following days, one at 19:00 and one at 22:00
     * each day, each lasting ten minutes. The work runs on a new thread and the method returns at
     * once; any parse or provider exception stops the remaining entries, keeps those already
     * written, and is only printed.
     */
    public void addEvent(final SaleBean item){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Today's date string supplies the two fixed times for today and, through its
                    // day field, the later days.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String time = format.format(new Date());
                    String startT = time+" "+"19:00:00";
                    String endT = time+" "+"22:00:00";


                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = sdf.parse(startT);
                    Date d2 = sdf.parse(endT);

                    long startL = d1.getTime();
                    long endL = d2.getTime();

                    // The end time is the start plus 10*60*1000 = 600000 ms, that is ten minutes;
                    // the half-second sleep spaces out the two provider writes.
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL,(startL+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL,endL+10*60*1000);

                    // The day field is read as a number, so "05" becomes 5 and later dates are
                    // built as year-month-6, year-month-7 and so on, which the pattern still
                    // parses. Because SimpleDateFormat is lenient by default, a day past the
                    // month's end, such as 31 + 1 = 32, rolls over into the next month.
                    int da = Integer.valueOf(time.split("-")[2]);

                    int da_1 = da+1;

                    // Year and month come from a new Date, separate from the one that produced
                    // time.
                    String time_1 = new SimpleDateFormat("yyyy-MM").format(new Date());
                    String startT1 = time_1+"-"+da_1+" "+"19:00:00";
                    String endT1 = time_1+"-"+da_1+" "+"22:00:00";
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d11 = sdf1.parse(startT1);
                    Date d22 = sdf1.parse(endT1);

                    long startL1 = d11.getTime();
                    long endL1 = d22.getTime();

                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL1,(startL1+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL1,endL1+10*60*1000);

                    // Days +2 through +6 repeat the same steps and share the sdf1 formatter.
                    int da_2 = da+2;
                    String startT2 = time_1+"-"+da_2+" "+"19:00:00";
                    String endT2 = time_1+"-"+da_2+" "+"22:00:00";
                    Date d111 = sdf1.parse(startT2);
                    Date d222 = sdf1.parse(endT2);

                    long startL2 = d111.getTime();
                    long endL2 = d222.getTime();

                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL2,(startL2+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL2,endL2+10*60*1000);

                    int da_3 = da+3;
                    String startT3 = time_1+"-"+da_3+" "+"19:00:00";
                    String endT3 = time_1+"-"+da_3+" "+"22:00:00";
                    Date d1_111 = sdf1.parse(startT3);
                    Date d2_222 = sdf1.parse(endT3);

                    long startL3 = d1_111.getTime();
                    long endL3 = d2_222.getTime();

                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL3,(startL3+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL3,endL3+10*60*1000);

                    int da_4 = da+4;
                    String startT4 = time_1+"-"+da_4+" "+"19:00:00";
                    String endT4 = time_1+"-"+da_4+" "+"22:00:00";
                    Date d1_1111 = sdf1.parse(startT4);
                    Date d2_2222 = sdf1.parse(endT4);

                    long startL4 = d1_1111.getTime();
                    long endL4 = d2_2222.getTime();

                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL4,(startL4+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL4,endL4+10*60*1000);

                    int da_5 = da+5;
                    String startT5 = time_1+"-"+da_5+" "+"19:00:00";
                    String endT5 = time_1+"-"+da_5+" "+"22:00:00";
                    Date d1_11111 = sdf1.parse(startT5);
                    Date d2_22222 = sdf1.parse(endT5);

                    long startL5 = d1_11111.getTime();
                    long endL5 = d2_22222.getTime();

                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL5,(startL5+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL5,endL5+10*60*1000);

                    int da_6 = da+6;
                    String startT6 = time_1+"-"+da_6+" "+"19:00:00";
                    String endT6 = time_1+"-"+da_6+" "+"22:00:00";
                    Date d1_111111 = sdf1.parse(startT6);
                    Date d2_222222 = sdf1.parse(endT6);

                    long startL6 = d1_111111.getTime();
                    long endL6 = d2_222222.getTime();

                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),startL6,(startL6+10*60*1000));
                    Thread.sleep(500);
                    CalendarProviderUtil.addEvent(mContext,"1金币秒杀-"+item.getTitle_1(),endL6,endL6+10*60*1000);


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();


    }
    /**
     * Callback for reminder-icon taps; it receives the tapped row's layout position.
     */
    public interface OnclickSelf{
        void selfMthod(int pos);
    }
    /**
     * Null until setOnclickSelf is called and replaceable at any time; the tap listener checks it
     * on each click.
     */
    public OnclickSelf onclickSelf;

    public void setOnclickSelf(OnclickSelf onclickSelf) {
        this.onclickSelf = onclickSelf;
    }
}
