/*
 * Shows FCM messages that carry a notification payload as system notifications that open
 * IntroActivity, and saves new registration tokens to preferences. For each message it creates a
 * high-importance channel on Android O and later, then builds the notification. The title falls
 * back to a string resource. A PendingIntent carries the message's deepLinkUrl and analyticsLabel
 * data, and the notification is then posted. Channel creation and posting share one lazily fetched
 * NotificationManager.
 */
package com.velmevia.mobile.thirdparty.firebase.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velmevia.mobile.R
import com.velmevia.mobile.intro.IntroActivity
import logging.AppLog

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * The channel and the builder use the same id, so they must match for notifications to land in
     * this channel.
     */
    private val notificationChannelId = "parking_share_notify_01"
    /**
     * The safe cast yields null instead of throwing, and each use is null-safe, so a null manager
     * skips both channel creation and posting.
     */
    private val notificationManagerProvider = lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLog.info(
            "FCM Service get message "
                    + ">> notification: ${remoteMessage.notification?.let { "{title: ${it.title}, body: ${it.body}}" }}"
                    + ", data: ${remoteMessage.data}"
        )

        // Messages that carry only data are logged and then dropped here.
        val notification = remoteMessage.notification ?: return

        // Calling createNotificationChannel with an existing id makes no duplicate, so doing it on
        // every message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManagerProvider.value?.apply {
                val ch = NotificationChannel(
                    notificationChannelId,
                    getString(R.string.notification_header),
                    NotificationManager.IMPORTANCE_HIGH
                )
                ch.lightColor = Color.BLUE
                ch.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                createNotificationChannel(ch)
            }
        }

        val notificationBuilder = NotificationCompat.Builder(
            this@MyFirebaseMessagingService,
            notificationChannelId
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setColor(ContextCompat.getColor(this@MyFirebaseMessagingService, R.color.colorAccent))
            .setContentTitle(notification.title ?: getString(R.string.notification_header))
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))
            .setVibrate(longArrayOf(1000, 1000))
            .setContentText(notification.body)
            .setAutoCancel(true)

        val intent = Intent(this@MyFirebaseMessagingService, IntroActivity::class.java).apply {
            action = "actionDeepLinkUrl"
            // A data key that is absent puts a null extra.
            putExtra("deepLinkUrl", remoteMessage.data["deepLinkUrl"])
            putExtra("analyticsLabel", remoteMessage.data["analyticsLabel"])
        }
        // The notification id doubles as the request code, so each notification keeps its own
        // PendingIntent and opens its own message's deep link.
        val notificationId = SystemClock.elapsedRealtime().toInt()
        // FLAG_UPDATE_CURRENT swaps in these extras if a PendingIntent with the same request code
        // exists, and Android 12 and later require a mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            this@MyFirebaseMessagingService,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(pendingIntent)

        // Exceptions from posting are logged, so a failed notify does not crash the service.
        try {
            notificationManagerProvider.value?.notify(
                notificationId,
                notificationBuilder.build()
            )
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }

    override fun onNewToken(token: String) {
        // Uses the same preferences file that the referral screen reads. The inner apply is
        // Kotlin's scope function for the editor, and the outer apply() writes both values
        // asynchronously, replacing any earlier token.
        getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
            .edit()
            .apply {
                putInt("gcm_registered_version", 334)
                putString("gcm_registration_id", token)
            }
            .apply()

        AppLog.info("FCM Service get new token : $token")
    }
}
