/*
 * Adds an event with an alarm reminder to the device calendar through CalendarContract, creating a
 * local calendar first if the provider lists none. addEvent stores the shared static
 * contentResolver before calling isHaveCalender and addCalendar, and both of them depend on it.
 * The event goes into the first calendar found, and its id from the returned URI is then used to
 * attach the reminder.
 */
package com.talrito.happycall.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import java.util.TimeZone;

public class CalendarProviderUtil {

    // 日历账户信息的uri
    private static Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
    // 日历事件的uri
    private static Uri eventUri = CalendarContract.Events.CONTENT_URI;
    // 事件提醒的uri
    private static Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
    /**
     * Set on each addEvent call; the private helpers read it and fail if it is still null.
     */
    private static ContentResolver contentResolver;

    /**
     * Returns the _ID of the first row in the provider's default order, or -1 when the query
     * returns null or no rows.
     */
    private static int isHaveCalender() {
        // 查询第一个日历账户的id，没有则返回-1
        Cursor calendarCursor = contentResolver.query(calendarUri, null, null,
                null, null);

        if (calendarCursor == null)
            return -1;

        try {
            if (calendarCursor.getCount() == 0)
                return -1;
            calendarCursor.moveToFirst();
            return calendarCursor.getInt(calendarCursor
                    .getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            // The finally block closes the cursor on both return paths.
            calendarCursor.close();
        }
    }

    /**
     * Returns the new calendar's row id, or -1 when the provider rejects the insert.
     */
    private static long addCalendar() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", "我的日历表");
        contentValues.put("account_name", "myAccount");
        contentValues.put("account_type", "myType");
        contentValues.put("calendar_displayName", "myDisplayName");
        contentValues.put("visible", 1);
        contentValues.put("calendar_color", Color.BLUE);
        contentValues.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
        contentValues.put("sync_events", 1);
        contentValues.put("calendar_timezone", timeZone.getID());
        contentValues.put("ownerAccount", "myAccount");
        contentValues.put("canOrganizerRespond", 0);
        // A local calendar is created as its sync adapter, which the provider takes from the URI.
        Uri uri = contentResolver.insert(calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "myAccount")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "myType").build(), contentValues);
        if (uri == null) {
            return -1;
        } else
            return ContentUris.parseId(uri);
    }

    public static void addEvent(Context context,String content,long timeStart,long timeEnd) {

        contentResolver = context.getContentResolver();
        int calenderId = isHaveCalender();
        if (calenderId == -1) {
            // The returned id is ignored and the calendar is queried again; if creation failed,
            // the event is inserted with calendar_id -1.
            addCalendar();
            calenderId = isHaveCalender();
        }
        ContentValues eventValues = new ContentValues();
        // CalendarContract takes start and end as milliseconds since the epoch in UTC.
        eventValues.put("dtstart", timeStart);
        eventValues.put("dtend", timeEnd);
        eventValues.put("title", content);
        eventValues.put("description", content);
        eventValues.put("calendar_id", calenderId);
        // 使用上海时区注册事件
        eventValues.put("eventTimezone", "Asia/Shanghai");
        Uri eventUri = contentResolver.insert(CalendarProviderUtil.eventUri, eventValues);
        if (eventUri == null){
            Toast.makeText(context,"添加event失败",Toast.LENGTH_SHORT).show();
            return;
        }

        // 从返回uri中获取事件id 为添加事件提醒做准备
        long eventId = ContentUris.parseId(eventUri);
        ContentValues reminderValues = new ContentValues();
        // 这表示哪个事件。在ContentResolver insert方法插入日历事件时返回的eventid，请注意区分事件id和event_id
        reminderValues.put("event_id", eventId);
        // 表示在事件发生前多少分钟进行提醒
        reminderValues.put("minutes", 5);
        reminderValues.put("method", CalendarContract.Reminders.METHOD_ALARM);
        Uri reminderUri = contentResolver.insert(CalendarProviderUtil.reminderUri, reminderValues);
        // A failed reminder only shows a toast; the event inserted above stays in the calendar.
        if (reminderUri == null){
            Toast.makeText(context,"添加reminder失败",Toast.LENGTH_SHORT).show();
        }
    }
}
