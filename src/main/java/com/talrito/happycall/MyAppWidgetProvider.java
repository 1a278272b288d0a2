/*
 * Drives a home-screen widget that shows an amount. onUpdate builds the widget layout with a tap
 * that opens StartActivity. send broadcasts a custom action carrying the amount, and onReceive
 * catches it, rewrites the text and reapplies the tap. send registers a receiver for that action
 * in the application context before broadcasting. All other broadcasts fall through to the
 * framework's default handling.
 */
package com.talrito.happycall;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.RemoteViews;

import com.talrito.happycall.ui.activity.StartActivity;

public class MyAppWidgetProvider extends AppWidgetProvider {
    private final static String TAG = "MyAppWidgetProvider";
    private static final String CLICK_ACTION = "learn.yfg.com.learnapplication.action.CLICK";
    /** The application context the update receiver is registered in; one receiver serves every send. */
    private static Context registeredIn;
    /**
     * 处理特定事件
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is absent, money is null, and concatenating it with an empty string makes
        // the widget show the text "null".
        String money=intent.getStringExtra("money");
        String action=intent.getAction();
        if (CLICK_ACTION.equals(action)) {
            // The view set is rebuilt from scratch each time, so the click intent must be set
            // again. updateAppWidget with a ComponentName replaces the views of every instance of
            // this provider.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.window_app_weight);
            remoteView.setTextViewText(R.id.money_name,money+"");
            remoteView.setOnClickPendingIntent(R.id.root_view, PendingIntent.getActivity(context, 0, new Intent(context, StartActivity.class), 0));

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, MyAppWidgetProvider.class);

            widgetManager.updateAppWidget(componentName, remoteView);
        } else {
            // AppWidgetProvider dispatches the system's widget broadcasts, such as update
            // requests, to onUpdate and the related callbacks.
            super.onReceive(context, intent);
        }
    }

    private Bitmap rotateBitmap(Context context , Bitmap bitmap, float rotate) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.window_app_weight);
        Intent toMainActivity = new Intent(context, StartActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, toMainActivity, 0);//通过使用悬挂式的Intent,将完整的Intent进行传递
        remoteView.setOnClickPendingIntent(R.id.root_view, pi);

        appWidgetManager.updateAppWidget(new ComponentName(context, MyAppWidgetProvider.class), remoteView);

    }

    /**
     * 发送广播，更新小部件上显示的金额
     */
    public void send(Context context,String money){
        //注册广播，只注册一次
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLICK_ACTION);
        // The static field remembers which application context holds the receiver. Later sends
        // from any component of the same app skip registration, and only a different application
        // context registers again.
        if (registeredIn != context.getApplicationContext()) {
            registeredIn = context.getApplicationContext();
            registeredIn.registerReceiver(new MyAppWidgetProvider(), filter);
        }
        // 创建一个Intent
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(CLICK_ACTION);
        intent.putExtra("money", money);
        // 发送广播
        context.sendBroadcast(intent);
    }
}
