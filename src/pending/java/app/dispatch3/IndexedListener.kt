package app.dispatch3

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.application.GlobalApplication.NetworkStateCallback
import com.velmevia.mobile.design.imageViewPager.ImageLoadListener
import com.velmevia.mobile.intro.login.ResetPasswordActivity
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.main.MenuController
import com.velmevia.mobile.main.MenuItemHandler
import com.velmevia.mobile.profile.ProfileActivity
import java.io.File
import java.util.concurrent.Semaphore
import app.sqlite.TableInvalidator
import app.sqlite.QueryExecutor
import app.sqlite.TableObserver
import feedback.ToastHelper
import app.common.ViewUtils
import app.main.callback.BaseMapActivity
import app.ui.punch.OverlayManager

/** Runs one of several deferred actions, chosen by [type], on [target]. */
class IndexedListener(
    @JvmField val type: Int,
    @JvmField val target: Any
) : Runnable {
    /**
     * Any type without its own branch, including 17, falls to the else branch, which casts target
     * to MenuItemHandler, so a wrong type number fails there with a ClassCastException.
     */
    override fun run() {
        val zero = 0
        // Stays true unless type 22 finds the delegation key in the manifest metadata.
        var flag = true
        when (type) {
            0 -> {
                ((target as Toolbar).M)?.b?.collapseActionView()
            }
            1 -> {
                (target as PartnerParkinglotDetail).refresh()
            }
            2 -> {
                p0.o_2.a(target as p0.o_2)
            }
            3 -> {
                // Compares the current semantics nodes with the stored copies and sends the resulting events.
                val owner = target as y1.w_2
                owner.d.a(true)
                val enabled = owner.E()
                val view = owner.d
                if (enabled) {
                    owner.M(view.semanticsOwner.a(), owner.L)
                }
                if (owner.z != null) {
                    owner.N(view.semanticsOwner.a(), owner.L)
                }
                val newSemanticsInfo = owner.y()
                val scopes = owner.O
                // The previous pass's scopes are copied before the list is cleared, so lookups
                // below can find an existing scope while the list is rebuilt with only the ids
                // still present.
                val arrayList = ArrayList(scopes)
                scopes.clear()
                val oldSemanticsInfo = owner.K
                for (id in newSemanticsInfo.keys) {
                    val oldGroup = oldSemanticsInfo[id] as y1.w_2.h_2?
                    val newGroup = newSemanticsInfo[id]
                    // Every key comes from newSemanticsInfo, so this throws only if a stored group
                    // has no node.
                    val semanticsNode = newGroup?.a ?: throw IllegalStateException("no value for specified key")
                    val nodeId = semanticsNode.g
                    val properties = semanticsNode.d
                    // A node with no stored copy is new: only its text is reported, and none of
                    // the change checks below run for it.
                    if (oldGroup == null) {
                        for (entry in properties) {
                            if (entry.key == d2.v_2.u) {
                                val list = d2.m_2.a(properties, d2.v_2.u)
                                owner.O(nodeId, list?.firstOrNull().toString())
                            }
                        }
                        continue
                    }
                    val oldProperties = oldGroup.b
                    var propertyChanged = false
                    for (entry in properties) {
                        val key = entry.key
                        if (key == d2.v_2.o || key == d2.v_2.p) {
                            var scope = y1.e0_2.b(id, arrayList)
                            val created: Boolean
                            if (scope != null) {
                                created = false
                            } else {
                                // No scope from the previous pass exists for this id, so one is
                                // created and is always handled further below.
                                scope = y1.m2_2(id, scopes)
                                created = true
                            }
                            // The scope is added before the value checks, so the lookup with !!
                            // further down always finds it for this id.
                            scopes.add(scope)
                            // An existing scope with an unchanged value needs no event. A new
                            // scope is never skipped here.
                            if (!created && entry.value == d2.m_2.a(oldProperties, key)) {
                                continue
                            }
                        } else if (entry.value == d2.m_2.a(oldProperties, key)) {
                            continue
                        }
                        if (key == d2.v_2.u) {
                            val oldText = d2.m_2.a(oldProperties, d2.v_2.u)?.firstOrNull()
                            val newText = d2.m_2.a(properties, d2.v_2.u)?.firstOrNull()
                            if (oldText != newText) {
                                owner.O(nodeId, newText.toString())
                            }
                        } else if (key == d2.v_2.d_4) {
                            val title = entry.value as String
                            // A title is reported with 8 only when the old properties already had
                            // it. A title that first appears is reported with 16 at the end of the
                            // pass, and one that disappears with 32.
                            if (oldProperties.a.containsKey(d2.v_2.d_4)) {
                                owner.S(id, 8, title)
                            }
                        } else if (key == d2.v_2.b_4 || key == d2.v_2.B) {
                            y1.w_2.R(owner, owner.L(id), 2048, 64, 8)
                            y1.w_2.R(owner, owner.L(id), 2048, zero, 8)
                        } else if (key == d2.v_2.c_4) {
                            y1.w_2.R(owner, owner.L(id), 2048, 64, 8)
                            y1.w_2.R(owner, owner.L(id), 2048, zero, 8)
                        } else if (key == d2.v_2.A) {
                            val role = d2.m_2.a(semanticsNode.h(), d2.v_2.s)
                            // When the role is missing or does not match 4, only the two
                            // content-change notifications are sent.
                            if (role == null || !d2.i_2.a(role.a, 4)) {
                                y1.w_2.R(owner, owner.L(id), 2048, 64, 8)
                                y1.w_2.R(owner, owner.L(id), 2048, zero, 8)
                            } else if (d2.m_2.a(semanticsNode.h(), d2.v_2.A) == true) {
                                val event = owner.s(owner.L(id), 4)
                                val node = d2.r_2(semanticsNode.a_6, true, semanticsNode.c_4, properties)
                                val description = d2.m_2.a(node.h(), d2.v_2.a_6)?.joinToString(",")
                                val text = d2.m_2.a(node.h(), d2.v_2.u)?.joinToString(",")
                                if (description != null) {
                                    event.contentDescription = description
                                }
                                if (text != null) {
                                    event.text.add(text)
                                }
                                owner.P(event)
                            } else {
                                y1.w_2.R(owner, owner.L(id), 2048, zero, 8)
                            }
                        } else if (key == d2.v_2.a_6) {
                            val virtualId = owner.L(id)
                            @Suppress("UNCHECKED_CAST")
                            owner.Q(virtualId, 2048, 4, entry.value as List<String>)
                        } else if (key == d2.v_2.x) {
                            // Only nodes whose properties hold k_2.h get the detailed text diff.
                            // Others get a single notification with 2.
                            if (properties.a.containsKey(d2.k_2.h)) {
                                val oldText: CharSequence = d2.m_2.a(oldProperties, d2.v_2.x) ?: ""
                                val newText: CharSequence = d2.m_2.a(properties, d2.v_2.x) ?: ""
                                val trimmedText = y1.w_2.Y(newText)
                                val oldLength = oldText.length
                                val newLength = newText.length
                                // Prefix and suffix are bounded by the shorter text. For example,
                                // with old "abcd" and new "abXcd", the prefix is 2 ("ab") and the
                                // suffix is 2 ("cd"). That gives removed 4-2-2 = 0, added 5-2-2 =
                                // 1, and fromIndex 2.
                                val minLength = if (oldLength > newLength) newLength else oldLength
                                var prefixLength = 0
                                while (prefixLength < minLength && oldText[prefixLength] == newText[prefixLength]) {
                                    prefixLength++
                                }
                                var suffixLength = 0
                                // The suffix limit of minLength - prefixLength keeps the suffix
                                // from overlapping the prefix. For old "aa" and new "aaa", the
                                // prefix is 2 and the suffix is 0, so 0 characters are removed and
                                // 1 is added.
                                while (suffixLength < minLength - prefixLength &&
                                    oldText[oldLength - 1 - suffixLength] == newText[newLength - 1 - suffixLength]
                                ) {
                                    suffixLength++
                                }
                                val removedCount = oldLength - suffixLength - prefixLength
                                val addedCount = newLength - suffixLength - prefixLength
                                val oldNode = oldGroup.a
                                // Whether key C appeared or disappeared between the old and the new node.
                                val keyAdded = oldNode.d.a.containsKey(d2.k_2.h) &&
                                    !oldNode.h().a.containsKey(d2.v_2.C) &&
                                    semanticsNode.h().a.containsKey(d2.v_2.C)
                                val keyRemoved = oldNode.d.a.containsKey(d2.k_2.h) &&
                                    oldNode.h().a.containsKey(d2.v_2.C) &&
                                    !semanticsNode.h().a.containsKey(d2.v_2.C)
                                val event: AccessibilityEvent
                                // The diff event is used only when key C neither appeared nor
                                // disappeared. Otherwise the event covers the whole new text, from
                                // 0 to newLength.
                                if (!keyAdded && !keyRemoved) {
                                    event = owner.s(owner.L(id), 16)
                                    event.fromIndex = prefixLength
                                    event.removedCount = removedCount
                                    event.addedCount = addedCount
                                    event.beforeText = oldText
                                    event.text.add(trimmedText)
                                } else {
                                    event = owner.u(owner.L(id), zero, zero, newLength, trimmedText)
                                }
                                event.className = "android.widget.EditText"
                                owner.P(event)
                                // The same event object is sent a second time, now carrying the
                                // selection range.
                                if (keyAdded || keyRemoved) {
                                    val range = properties.e(d2.v_2.y).a
                                    // The range Long packs two Ints: the upper 32 bits become
                                    // fromIndex and the lower 32 bits become toIndex. For example,
                                    // (3 shl 32) or 7 gives 3 and 7.
                                    event.fromIndex = (range shr 32).toInt()
                                    event.toIndex = (range and 0xffffffffL).toInt()
                                    owner.P(event)
                                }
                            } else {
                                y1.w_2.R(owner, owner.L(id), 2048, 2, 8)
                            }
                        } else if (key == d2.v_2.y) {
                            // With no text property, the length is 0.
                            val text = d2.m_2.a(properties, d2.v_2.x)?.a ?: ""
                            val selection = properties.e(d2.v_2.y)
                            val virtualId = owner.L(id)
                            val range = selection.a
                            owner.P(
                                owner.u(
                                    virtualId, (range shr 32).toInt(), (range and 0xffffffffL).toInt(), text.length,
                                    y1.w_2.Y(text)
                                )
                            )
                            owner.T(nodeId)
                        } else if (key == d2.v_2.o || key == d2.v_2.p) {
                            owner.H(semanticsNode.c_4)
                            val scope = y1.e0_2.b(id, scopes)!!
                            scope.e = d2.m_2.a(properties, d2.v_2.o)
                            scope.f = d2.m_2.a(properties, d2.v_2.p)
                            if (scope.b.contains(scope)) {
                                owner.d.snapshotObserver.a(scope, owner.P, y1.x_2(owner, scope))
                            }
                        } else if (key == d2.v_2.k) {
                            if (entry.value as Boolean) {
                                owner.P(owner.s(owner.L(nodeId), 8))
                            }
                            y1.w_2.R(owner, owner.L(nodeId), 2048, zero, 8)
                        } else if (key == d2.k_2.u) {
                            val newActions = properties.e(d2.k_2.u)
                            val oldActions = d2.m_2.a(oldProperties, d2.k_2.u)
                            if (oldActions != null) {
                                val newLabels = LinkedHashSet<Any?>()
                                for (index in 0 until newActions.size) {
                                    newLabels.add(null)
                                }
                                val oldLabels = LinkedHashSet<Any?>()
                                for (index in 0 until oldActions.size) {
                                    oldLabels.add(null)
                                }
                                propertyChanged = !(newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels))
                                continue
                            }
                            if (newActions.isNotEmpty()) {
                                propertyChanged = true
                            }
                        } else {
                            // Two a_2 values count as equal when their a fields match and their b
                            // fields are either both null or both non-null.
                            if (entry.value is d2.a_2<*>) {
                                val action = entry.value as d2.a_2<*>
                                val oldValue = d2.m_2.a(oldProperties, key)
                                if (action === oldValue) {
                                    propertyChanged = false
                                    continue
                                }
                                if (oldValue is d2.a_2<*>) {
                                    if (action.a == oldValue.a) {
                                        val oldAction = oldValue.b
                                        val newAction = action.b
                                        // This holds exactly when newAction and oldAction are both
                                        // null or both non-null.
                                        if ((newAction != null || oldAction == null) &&
                                            (newAction == null || oldAction != null)
                                        ) {
                                            propertyChanged = false
                                            continue
                                        }
                                    }
                                }
                            }
                            propertyChanged = true
                        }
                    }
                    // Even when no property value changed, a key that was removed from the node
                    // still triggers a notification.
                    if (!propertyChanged) {
                        var keyMissing = false
                        for (entry in oldProperties) {
                            if (!semanticsNode.h().a.containsKey(entry.key)) {
                                keyMissing = true
                                break
                            }
                        }
                        if (!keyMissing) {
                            continue
                        }
                    }
                    y1.w_2.R(owner, owner.L(id), 2048, zero, 8)
                }
                // Ids are collected first and removed after the loop, so trackedIds is not changed
                // while it is being iterated.
                val removedIds = w.b_2<Int>(0)
                val trackedIds = owner.E
                val iterator = trackedIds.a_2()
                while (iterator.hasNext()) {
                    val id = (iterator.next() as Number).toInt()
                    val node = owner.y()[id]?.a
                    if (node != null && node.h().a.containsKey(d2.v_2.d_4)) {
                        continue
                    }
                    removedIds.add(id)
                    val oldGroup = oldSemanticsInfo[id] as y1.w_2.h_2?
                    val title = oldGroup?.b?.let { d2.m_2.a(it, d2.v_2.d_4) }
                    owner.S(id, 32, title)
                }
                for (index in 0 until removedIds.c) {
                    trackedIds.remove(removedIds.b[index])
                }
                // The stored copies are replaced with the current nodes, so the next pass compares
                // against this one.
                oldSemanticsInfo.clear()
                for (entry in owner.y().entries) {
                    val config = entry.value.a.h()
                    // The appearance event is sent only when add reports the id as newly tracked,
                    // so it fires once per appearance.
                    if (config.a.containsKey(d2.v_2.d_4) && trackedIds.add(entry.key)) {
                        owner.S(entry.key, 16, entry.value.a.d.e(d2.v_2.d_4))
                    }
                    oldSemanticsInfo[entry.key] = y1.w_2.h_2(entry.value.a, owner.y())
                }
                owner.L = y1.w_2.h_2(view.semanticsOwner.a(), owner.y())
                owner.M = false
            }
            4 -> {
                val textInput = target as l2.g0_2
                // n is cleared before the queued commands are read.
                textInput.n = null
                var restartInput: Boolean? = null
                var showKeyboard: Boolean? = null
                val commands = textInput.m
                val size = commands.c
                if (size > 0) {
                    val content = commands.a
                    var index = 0
                    // Commands are applied in order, and later ones override earlier ones.
                    do {
                        val command = content[index] as l2.g0_2.a_2
                        when (command.ordinal) {
                            0 -> {
                                restartInput = true
                                showKeyboard = true
                            }
                            1 -> {
                                restartInput = false
                                showKeyboard = false
                            }
                            2, 3 -> {
                                // After a command 1 (restart false), show and hide commands are
                                // ignored until a later command 0 resets the state.
                                if (restartInput != false) {
                                    showKeyboard = command == l2.g0_2.a_2.ShowKeyboard
                                }
                            }
                        }
                    } while (++index < size)
                }
                // The queue is cleared after reading, so each command is applied only once.
                commands.h()
                // A restart that shows the keyboard runs before the show call.
                if (restartInput == true) {
                    textInput.b_4.e()
                }
                val show = showKeyboard
                if (show != null) {
                    if (show) {
                        textInput.b_4.h()
                    } else {
                        textInput.b_4.f()
                    }
                }
                // A restart that hides the keyboard runs after the hide call.
                if (restartInput == false) {
                    textInput.b_4.e()
                }
            }
            5 -> {
                // Recreates the activity; below API 28 through the reflective path when it is available.
                val activity = target as Activity
                // A finishing activity is never recreated.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // On API 26 and 27 the reflective method f must exist. On lower versions
                        // only e or d has to exist.
                        val needsMethod = sdkInt == 26 || sdkInt == 27
                        val method = f3.e_2.f
                        // If any required reflective field is missing, or if handle or receiver is
                        // null, the plain recreate at the end runs instead.
                        if ((!needsMethod || method != null) && (f3.e_2.e != null || f3.e_2.d != null)) {
                            try {
                                val handle = f3.e_2.c.get(activity)
                                if (handle != null) {
                                    val receiver = f3.e_2.b.get(activity)
                                    if (receiver != null) {
                                        val application = activity.application
                                        val callbacks = f3.e_2.a_2(activity)
                                        // The callbacks are registered before recreating and
                                        // removed through a post in the finally block, so removal
                                        // is queued even when the call throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = f3.e_2.g
                                        handler.post(f3.b_2(callbacks, handle))
                                        try {
                                            if (sdkInt != 26 && sdkInt != 27) {
                                                activity.recreate()
                                            } else {
                                                method.invoke(
                                                    receiver, handle, null, null, zero, false, null, null, false, false
                                                )
                                            }
                                        } finally {
                                            // If the call throws, the catch below swallows it and
                                            // execution falls through to the plain recreate.
                                            handler.post(f3.c_2(application, callbacks))
                                        }
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        // This fallback runs for every case that did not return above.
                        activity.recreate()
                    }
                }
            }
            6 -> {
                (target as androidx.emoji2.text.g_2.b_2).c()
            }
            7 -> {
                Fragment.d(target as Fragment)
            }
            8 -> {
                val lifecycleOwner = target as androidx.lifecycle.b0_2
                // ON_PAUSE is dispatched before ON_STOP. ON_STOP is sent only once c has been set,
                // either here or earlier.
                if (lifecycleOwner.b == 0) {
                    lifecycleOwner.c = true
                    lifecycleOwner.f.f(androidx.lifecycle.l_2.a_2.ON_PAUSE)
                }
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    lifecycleOwner.f.f(androidx.lifecycle.l_2.a_2.ON_STOP)
                    lifecycleOwner.d = true
                }
            }
            9 -> {
                target as TableInvalidator
                throw UninitializedPropertyAccessException("lateinit property observer has not been initialized")
            }
            10 -> {
                target as QueryExecutor
                throw NullPointerException()
            }
            11 -> {
                target as TableObserver
                throw NullPointerException()
            }
            12 -> {
                val host = target as j6.b0_2
                val semaphore: Semaphore = host.J
                val consumer = host.p
                // With no consumer nothing runs. An interrupted acquire skips the consumer call.
                if (consumer != null) {
                    try {
                        semaphore.acquire()
                        consumer.t(host.b.d())
                    } catch (e: InterruptedException) {
                    } finally {
                        semaphore.release()
                    }
                }
            }
            13 -> {
                CodelessMatcher.a(target as CodelessMatcher)
            }
            14 -> {
                FacebookWebFallbackDialog.d(target as FacebookWebFallbackDialog)
            }
            15 -> {
                FetchedAppSettingsManager.b(target as FetchedAppSettingsManager.FetchedAppSettingsCallback)
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                FileLruCache.b(target as Array<File>)
            }
            18 -> {
                val task = target as SideSheetBehavior<*>.d_2
                task.b = false
                val behavior = task.`this$0`
                val helper = behavior.i
                if (helper != null && helper.g()) {
                    task.a(task.a)
                } else if (behavior.h == 2) {
                    behavior.x(task.a)
                }
            }
            19 -> {
                (target as TextInputLayout).d.requestLayout()
            }
            20 -> {
                (target as com.google.android.material.timepicker.c_2).i()
            }
            21 -> {
                (target as hd.d_2).d(false)
            }
            22 -> {
                val context = (target as FirebaseMessaging).d
                // Once the preference flag is true, this whole setup is skipped.
                if (!(context.applicationContext ?: context)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)
                ) {
                    try {
                        val appContext = context.applicationContext
                        val packageManager: PackageManager? = appContext.packageManager
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to
                            // be filled in.
                            val applicationInfo: ApplicationInfo? =
                                packageManager.getApplicationInfo(
                                    appContext.packageName,
                                    128
                                )
                            if (applicationInfo != null) {
                                val bundle = applicationInfo.metaData
                                if (bundle != null
                                    && bundle.containsKey("firebase_messaging_notification_delegation_enabled")
                                ) {
                                    // A missing package or a missing key leaves flag at its
                                    // default of true.
                                    flag =
                                        applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                    // Only API 29 and above use flag. Below that, j_2.e is called with null
                    // instead.
                    if (Build.VERSION.SDK_INT >= 29) {
                        md.t_2(context, flag, com.google.android.gms.tasks.TaskCompletionSource<Void>()).run()
                    } else {
                        com.google.android.gms.tasks.Tasks.forResult<Void>(null)
                    }
                }
            }
            23 -> {
                val request = target as md.j0_2.a_2
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.a.action + " finishing."
                )
                request.b.d(null)
            }
            24 -> {
                val globalApplication = target as GlobalApplication
                // If the service is unavailable, no callback is registered. The empty builder
                // keeps its default capabilities.
                val connectivityManager = globalApplication.getSystemService("connectivity") as ConnectivityManager?
                connectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    NetworkStateCallback(
                        globalApplication
                    )
                )
            }
            25 -> {
                val holder = (target as ImageLoadListener).holder
                ViewUtils.setVisible(holder.loadingView, false)
                holder.loadingView.clearAnimation()
            }
            26 -> {
                (target as ResetPasswordActivity).sendResetEmail()
            }
            27 -> {
                val activity = (target as MainActivity.TooltipCallback).`this$0`
                activity.overlayManager = OverlayManager(activity)
                val dZoneList = activity.tutorial.createPopups(true)
                val binding = activity.binding
                val dZoneRect = OverlayManager.PopupConfig.PopupBounds()
                dZoneRect.left = -ViewUtils.dpToPx(10f)
                dZoneRect.top = -ViewUtils.dpToPx(2f)
                dZoneRect.right = -ViewUtils.dpToPx(4f)
                dZoneRect.bottom = -ViewUtils.dpToPx(2f)
                val dZoneAnchorView = binding.filterButton
                val dZoneAnchorOffsetY = ViewUtils.dpToPx(4f)
                val popup = OverlayManager.PopupConfig()
                popup.offsetX = 0
                popup.offsetY = 0
                popup.anchorView = dZoneAnchorView
                popup.text = "월정기권, 공영 등 원하는 \n주차장 정보만 확인해 보세요."
                popup.textColor = Int.MIN_VALUE
                popup.backgroundColor = Int.MIN_VALUE
                popup.textAlignment = 0
                popup.gravity = 2
                popup.anchorOffset = dZoneAnchorOffsetY
                popup.bounds = dZoneRect
                popup.maxWidth = Int.MIN_VALUE
                popup.arrowGravity = 2
                popup.dimAmount = 0.1f
                popup.dismissOnTouch = false
                popup.animationStyle = 0
                popup.listener = null
                dZoneList.add(popup)
                activity.overlayManager.show(dZoneList)
                ViewUtils.setVisible(activity.tutorial.binding.overlayView, true)
            }
            28 -> {
                val baseMapActivity = target as BaseMapActivity
                if (baseMapActivity.locationHelper.isLocationEnabled()) {
                    // Without a map this returns early, leaving targetPosition unchanged.
                    val map = baseMapActivity.naverMap ?: return
                    baseMapActivity.targetPosition = null
                    map.locationTrackingMode = com.naver.maps.map.LocationTrackingMode.Follow
                } else {
                    val locationHelper = baseMapActivity.locationHelper
                    ToastHelper.show(locationHelper.context, R.string.error_no_location_service_available, 1)
                    val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    locationHelper.settingsLauncher.b(intent)
                }
            }
            else -> {
                val handler = target as MenuItemHandler
                MenuController.open(handler.context, ProfileActivity::class.java)
            }
        }
    }
}
