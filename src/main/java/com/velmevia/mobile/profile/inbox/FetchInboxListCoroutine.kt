package com.velmevia.mobile.profile.inbox

import app.network.api.InboxApi
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import inbox.InboxItem
import inbox.InboxListHolder
import inbox.InboxListValue
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import services.DataServiceHolder
import app.util2.DateFormatUtil
import java.util.Date

internal suspend fun ProducerScope<Result<InboxListValue?>>.fetchInboxList(
    category: Int,
    page: Int,
    label: String,
    holder: InboxListHolder,
    prevReadAt: Date?
) {
  // The service is created once and cached in DataServiceHolder; later calls reuse it without
  // locking.
  val api = DataServiceHolder.service ?: synchronized(DataServiceHolder::class.java) {
    ApiSettingsV2.getInstance().getService(true).create(InboxApi::class.java)
        .also { DataServiceHolder.service = it }
  }
  val req = api.getInbox(category, page, label.ifEmpty { null })
  // A request for the same URL is still pending
  if (req.request().url == holder.response?.request()?.url) {
    // A duplicate request sends nothing and just keeps the producer open until the collector
    // cancels.
    awaitClose()
    return
  } else {
    holder.response = req
  }
  val res = req.response()
  val error = res.error
  if (error != null) {
    trySend(Result.Failure(error.code, error.message))
  } else {
    val data = res.data
    if (data != null) {
      val inboxes = data.inboxes
      // With a label filter, the caller's prevReadAt decides badges instead of the server value.
      val lastReadAt = if (label.isEmpty()) data.lastReadAt else prevReadAt
      val items = inboxes.map {
        InboxItem(
            id = it.inboxId,
            title = it.title,
            content = it.content,
            deepLinkUrl = it.deepLinkUrl,
            date = DateFormatUtil.formatDate(it.createdAt, 5),
            badge = it.createdAt.after(lastReadAt ?: Date(0)),
            createAt = it.createdAt
        )
      }
      val listData = InboxListValue(
          type = InboxCategory.values().find { it.code == category.toInt() } ?: InboxCategory.NOTICE,
          nextKey = data.nextKey,
          lastReadAt = data.lastReadAt,
          anyBadges = items.any { it.badge },
          items = items
      )
      trySend(Result.Success(listData))
    } else {
      trySend(Result.Success(null))
    }
  }
  // Cleared only after a result is sent, so the same URL can be requested again afterwards.
  holder.response = null
  awaitClose()
}
