/*
 * Follows the periodic reminder from start to end. Application startup starts NotificationService,
 * and the service schedules a repeating alarm. The alarm's broadcast reaches
 * NotificationPublisher, which posts notification 11, and opening MainActivity clears it. Each
 * step takes its input from the one before it, through the shadows' records of started services,
 * scheduled alarms and saved pending intents.
 */
package com.telvadex.appmusic.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.telvadex.appmusic.activities.MainActivity;
import com.telvadex.jingle.R;
import com.torridex.bingoforkids.applications.NotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void reminderIsScheduledPostedAndCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        // The test itself starts no service, so this intent comes from the application's own
        // startup.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, started).create();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Repeats every 14 days: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms.
        assertEquals(14L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger falls between 06:10 and 20:10 local time, on minute 10.
        assertTrue(when.get(Calendar.HOUR_OF_DAY) >= 6 && when.get(Calendar.HOUR_OF_DAY) <= 20);
        assertEquals(10, when.get(Calendar.MINUTE));

        // Sending the saved intent by hand acts as the alarm firing; idling the looper delivers it
        // to the receiver.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(),
                broadcast.getComponent().getClassName());
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager =
                (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(11);
        assertEquals(app.getString(R.string.app_name), shadowOf(posted).getContentTitle());
        assertEquals(app.getString(R.string.description_app_share_mail),
                shadowOf(posted).getContentText());
        assertEquals(R.drawable.ic_app, posted.getSmallIcon().getResId());
        // The notification clears itself when tapped, and tapping it opens MainActivity.
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // Opening the main screen removes the posted reminder.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(manager).getNotification(11));
    }
}
