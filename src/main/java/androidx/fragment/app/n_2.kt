package androidx.fragment.app

import androidx.compose.runtime.Composer

/**
 * Statics merged by R8 into one class: the analytics event names, the ticket-type and
 * auto-billing status codes, and the step Compose layouts run after placing their node.
 */
class n_2 {

    companion object {
        /**
         * Event category of an EventBuilder index; parameter keys are prefixed with it. R8 kept
         * only the indexes, so the names follow the screen each index is logged from.
         */
        @JvmStatic
        fun n(index: Int): String = when (index) {
            1 -> "ticket"
            2 -> "monthly"
            3 -> "share"
            4 -> "purchase"
            5 -> "search_result"
            6 -> "search_place"
            7 -> "my_parkinglot"
            8 -> "filter"
            9 -> "filter_apply"
            10 -> "onboarding"
            11 -> "join"
            12 -> "menu_item"
            15 -> "pin_info"
            16 -> "menu"
            17 -> "filter_time"
            19 -> "ticket_shortcut"
            20 -> "refund"
            24 -> "deeplink"
            25 -> "inbox"
            26 -> "inbox_link"
            28 -> "marketing"
            29 -> "search"
            30 -> "notice"
            31 -> "marketing_popup"
            32 -> "push_agree"
            34 -> "partner_map"
            else -> "event$index"
        }

        /** Event name: the category, followed by "_" and the label when there is one. */
        @JvmStatic
        fun g(index: Int, label: String?): String =
            if (label.isNullOrEmpty()) n(index) else n(index) + "_" + label

        /**
         * Runs the modifier materializer on the new node, then opens the content group
         * (2058660585) as the inlined Layout does.
         */
        @JvmStatic
        fun <U> B(flags: Int, materializer: Function3<U, Composer, Int, Unit>, updater: U, composer: Composer, key: Int) {
            materializer.invoke(updater, composer, flags)
            composer.startReplaceableGroup(key)
        }
    }
}
