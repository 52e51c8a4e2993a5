package com.telvadex.appmusic.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torridex.bingoforkids.applications.NotificationPublisher;

import java.util.Calendar;
import java.util.Random;

public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        pushLocal();
    }

    protected void pushLocal() {
        // CREATE CALENDAR WITH DELAY TIME
        Calendar calendar = Calendar.getInstance();

        // nextInt(15) gives 0..14, so the hour is 6 to 20; the alarm is set for ten past that hour
        // today, or tomorrow when that time has already passed.
        int delay = new Random().nextInt(15) + 6;

        calendar.set(Calendar.HOUR_OF_DAY, delay);
        calendar.set(Calendar.MINUTE, 10);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // CREATE NOTIFICATION PUBLISHER AND PENDING INTENT
        Intent notificationIntent = new Intent(getBaseContext(), NotificationPublisher.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(getBaseContext(), 1, notificationIntent, 0);

        // SET ALARM TO REPEAT NOTIFICATION EVERY 14 DAYS AT CALCULATED TIME
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 1209600000 ms is 14 days (14 × 86,400,000). Request code 1 with the same intent gives
        // the same PendingIntent, so each onCreate replaces the earlier alarm instead of adding
        // one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1209600000L, broadcast);
    }

}
