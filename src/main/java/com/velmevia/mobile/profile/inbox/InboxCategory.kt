/*
 * Inbox categories, each with a position index, an intent code and a label.
 */
package com.velmevia.mobile.profile.inbox

enum class InboxCategory(val index: Int, val code: Int, val label: String) {

  NOTICE(0, 100, "알림"),
  EVENT(1, 200, "혜택/이벤트");

  companion object
}
