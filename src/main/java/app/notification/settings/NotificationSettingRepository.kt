package app.notification.settings

/**
 * The repository NotificationSettingViewModel keeps. It holds no state: the settings are fetched
 * by FetchNotificationContinuation and sent by UpdateNotificationContinuation.
 */
class NotificationSettingRepository
