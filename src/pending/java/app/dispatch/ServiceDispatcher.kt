/*
 * Adapts many unrelated callback interfaces onto one object, where the integer kind fixed at
 * construction picks the branch each overridden method runs. Database and cursor results, session
 * events, JSON report objects, Tink key serializations, Firebase component containers, colour
 * values and Facebook SDK completion flags each enter through their own method and leave as that
 * method's return value or a forwarded call. The kind is the only state, and it never changes
 * after construction. No call order is needed between the methods.
 */
package app.dispatch

import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import com.google.crypto.tink.Key
import android.util.Base64
import android.util.JsonReader

import aead.AesGcmSivKeyData
import aead.AesGcmSivSerialization
import aead.AesGcmSivSettings

import appstate.AppStateEvent
import appstate.AppStateMonitor

import bytes.ImmutableBytes

import colorspace.ColorConstants
import colorspace.DoubleTransfer

import com.facebook.FacebookSdk
import com.facebook.appevents.`AppEventsManager$start$1`
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinkRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import components.CachedPins
import components.ComponentContainer

import encoding.Transform

import events.SessionEvent

import eventstore.EventStore

import executors.DirectExecutor

import fips.FipsSupport

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

import keyproto.AesGcmSivKeyMessage

import kotlin.jvm.internal.Ref

import mac.HmacKey

import macprimitive.HmacEngine

import report.BinaryImage
import report.RolloutAssignment
import report.RolloutVariant
import report.TextCharsets

import reportjson.ReportJsonParser

import secrets.SecretHolder

import selection.CollapsedCheck
import selection.CrossStatus
import selection.CursorMapper
import selection.Selection
import selection.SelectionAdjustment
import selection.SelectionAdjustments
import selection.SelectionRequest

import sessions.SessionEventEncoder
import sessions.SessionRegistry

import tasks.Task
import tasks.TaskContinuation

import transport.PayloadTransformer

import app.util.concatStrings

/**
 * Shared callback object; [kind] selects the behaviour each interface method runs.
 */
class ServiceDispatcher(@JvmField val kind: Int) :
    CachedPins, SelectionAdjustment, DoubleTransfer, FeatureManager.Callback, EventStore.Function,
    com.google.crypto.tink.internal.b_2.a_2, com.google.crypto.tink.internal.p_2.a_2,
    Transform.Callback, AppStateMonitor.Observer, ReportJsonParser.ObjectParser, TaskContinuation,
    PayloadTransformer {

    /**
     * Kinds 10 to 13 treat the input as a database or cursor. Any other kind treats it as a
     * SessionEvent and returns its encoded bytes, so passing anything else throws
     * ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            10 -> {
                val database = input as SQLiteDatabase
                val c = EventStore.ENCODING
                // The join lists only transport contexts that have at least one event, and
                // distinct stops a context with several events from appearing more than once. Each
                // row is turned into a list element by CursorMapper(8).
                val result: List<*> = EventStore.tryWithCursor(
                    database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>()
                    ), CursorMapper(8)) as List<*>
                return result
            }

            11 -> {
                val cursor = input as Cursor
                val c = EventStore.ENCODING
                // Reads the first column of the first row as a long. An empty cursor gives 0, so a
                // single-value query with no rows reads as zero.
                val result: Long = if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    0L
                }
                return result
            }

            12 -> {
                val cursor = input as Cursor
                val c = EventStore.ENCODING
                // True when the cursor has at least one row; the cursor position is not moved.
                val result: Boolean = if (cursor.count > 0) true else false
                return result
            }

            13 -> {
                val cursor = input as Cursor
                // Advances the cursor by one row and reports whether a row was there, so repeated
                // calls walk the result.
                val result: Boolean = cursor.moveToNext()
                return result
            }

        }

        // Reached by every kind not matched above.
        val event = input as SessionEvent
        val encoder = SessionEventEncoder.ENCODER
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            encoder.encode(event, byteArrayOutputStream)
        } catch (e: IOException) {
            // Encoding failures return whatever was written so far.
        }
        val byteArrayOutputStream2 = byteArrayOutputStream.toByteArray()
        return byteArrayOutputStream2
    }

    /**
     * With no previous selection the basic default adjustment is used. Otherwise only the dragged
     * handle's anchor is recomputed, and the other handle keeps its previous anchor.
     */
    override fun adjust(request: SelectionRequest): Selection {
        val previous = request.previousSelection
        if (previous == null) {
            return SelectionAdjustments.adjustWith(request, SelectionAdjustment.Defaults.Basic.INSTANCE)
        }

        val isStartHandle = request.isStartHandle
        val layout = request.layout
        var compared = previous.end
        val start = previous.start
        val adjusted: Selection.Anchor
        val newStart: Selection.Anchor
        val newEnd: Selection.Anchor
        // For the start handle, compared is reset to the old start, so the check below compares
        // the moved anchor with its own previous position and not with the other handle.
        if (isStartHandle) {
            adjusted = SelectionAdjustments.adjustAnchor(request, layout, start)
            newStart = adjusted
            newEnd = compared
            compared = start
        } else {
            adjusted = SelectionAdjustments.adjustAnchor(request, layout, compared)
            newStart = start
            newEnd = adjusted
        }
        // An anchor that did not move keeps the previous selection.
        if (adjusted == compared) {
            return previous
        }

        val crossed: CrossStatus =
            CrossStatus.CROSSED
        // Since && binds tighter than ||, the handles count as crossed when the layout reports
        // CROSSED, or when it reports COLLAPSED and the start offset lies past the end. For
        // example, COLLAPSED with start 7 and end 3 gives true.
        val handlesCrossed = if (layout.crossStatus() == crossed || layout.crossStatus() == CrossStatus.COLLAPSED && newStart.offset > newEnd.offset) {
            true
        } else {
            false
        }

        val selection = Selection(newStart, newEnd, handlesCrossed)

        // Within one selectable, a non-empty range is returned as is. Equal offsets fall through
        // to the break snapping below.
        if (newStart.selectableId == newEnd.selectableId) {
            if (newStart.offset != newEnd.offset) {
                return selection
            }
        } else {

            // Across selectables, snapping continues only when the earlier handle sits at offset 0
            // and the later one at the full text length. Which handle counts as earlier depends on
            // handlesCrossed, and any other placement returns the selection unchanged.
            if ((if (handlesCrossed) newStart else newEnd).offset != 0) {
                return selection
            }

            if (layout.info.layoutResult.input.text.length != (if (handlesCrossed) newEnd else newStart).offset) {
                return selection
            }
            val allCollapsed = Ref.BooleanRef()
            allCollapsed.element = true
            val check = CollapsedCheck(allCollapsed)
            if (!allCollapsed.element) {
                return selection
            }

        }

        val text = layout.info.layoutResult.input.text
        if (previous == null || text.length == 0) {
            return selection
        }

        // Snapping uses the layout's cursor offset within its text to pick a break position for
        // the moved handle.
        val currentText = layout.info.layoutResult.input.text
        val length = currentText.length
        val offset = layout.cursorOffset
        // At offset 0 the handle moves to the first following break. A moved start handle marks
        // the result crossed, and a moved end handle marks it uncrossed.
        return if (offset == 0) {
            val boundary = TextBreaks.findFollowingBreak(currentText, 0)
            if (isStartHandle) Selection.copyWith(
                selection,
                SelectionAdjustments.anchorAt(newStart, layout, boundary),
                null,
                true,
                2
            ) else Selection.copyWith(selection, null, SelectionAdjustments.anchorAt(newEnd, layout, boundary), false, 1)
        } else if (offset == length) {
            // At the text end the handle moves back to the last preceding break, and the crossed
            // flags are the reverse of the offset 0 case.
            val boundary = TextBreaks.findPrecedingBreak(currentText, length)
            if (isStartHandle) Selection.copyWith(
                selection,
                SelectionAdjustments.anchorAt(newStart, layout, boundary),
                null,
                false,
                2
            ) else Selection.copyWith(selection, null, SelectionAdjustments.anchorAt(newEnd, layout, boundary), true, 1)
        } else {
            val previousCrossed = if (previous.handlesCrossed) true else false
            // In the middle of the text, the start handle of an uncrossed selection (or the end
            // handle of a crossed one) snaps back to the preceding break, otherwise forward to the
            // following break, and the previous crossed flag is kept.
            val boundary = if (isStartHandle xor previousCrossed) TextBreaks.findPrecedingBreak(currentText, offset) else TextBreaks.findFollowingBreak(currentText, offset)
            // The start handle replaces only the start anchor and the end handle only the end
            // anchor, each with the break found above.
            if (isStartHandle) Selection.copyWith(selection, SelectionAdjustments.anchorAt(newStart, layout, boundary), null, previousCrossed, 2) else Selection.copyWith(
                selection,
                null,
                SelectionAdjustments.anchorAt(newEnd, layout, boundary),
                previousCrossed,
                1
            )
        }
    }

    /**
     * Kind 25 reads a rollout assignment, kind 26 delegates to the nested parser, and every other
     * kind reads a binary image object.
     */
    override fun parse(reader: JsonReader): Any {
        when (kind) {
            25 -> {
                val defaults = ReportJsonParser.DEFAULTS
                val builder = RolloutAssignment.Builder()
                var parameterKey: String? = null
                var parameterValue: String? = null
                reader.beginObject()
                // Keys may come in any order, and unknown keys are skipped with skipValue so extra
                // fields do not break parsing.
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "parameterKey" -> {
                            parameterKey = reader.nextString()
                                ?: throw NullPointerException("Null parameterKey")
                            builder.parameterKey = parameterKey
                        }

                        "templateVersion" -> builder.templateVersion = reader.nextLong()
                        "rolloutVariant" -> {
                            reader.beginObject()
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" ->
                                        variantId = reader.nextString()
                                            ?: throw NullPointerException("Null variantId")

                                    "rolloutId" ->
                                        rolloutId = reader.nextString()
                                            ?: throw NullPointerException("Null rolloutId")

                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // Builds a list of missing names. With both missing the message is
                            // "Missing required properties: rolloutId variantId".
                            var str2 = ""
                            if (rolloutId == null) {
                                str2 = " rolloutId"
                            }
                            if (variantId == null) {
                                str2 = str2 + " variantId"
                            }
                            if (!str2.isEmpty()) {
                                throw IllegalStateException("Missing required properties:" + str2)
                            }
                            builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                        }

                        "parameterValue" -> {
                            parameterValue = reader.nextString()
                                ?: throw NullPointerException("Null parameterValue")
                            builder.parameterValue = parameterValue
                        }

                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }

            26 -> {
                return ReportJsonParser.parseNested(reader)
            }

        }

        // The uuid is optional: base64 stays null when the key is absent, unlike the three
        // required fields checked below.
        var base64: String? = null
        val defaults = ReportJsonParser.DEFAULTS
        reader.beginObject()
        var baseAddress: Long? = null
        var name: String? = null
        var size: Long? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> name = reader.nextString()
                    ?: throw NullPointerException("Null name")

                "size" -> size = reader.nextLong()
                "uuid" -> {
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes are turned into text with
                    // TextCharsets.DEFAULT.
                    base64 = String(Base64.decode(reader.nextString(), 2), TextCharsets.DEFAULT)
                }

                "baseAddress" -> baseAddress = reader.nextLong()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Collects the names of missing required fields. For example, an object with only name
        // present fails with "Missing required properties: baseAddress size".
        var str4 = ""
        if (baseAddress == null) {
            str4 = " baseAddress"
        }
        if (size == null) {
            str4 = str4 + " size"
        }
        if (name == null) {
            str4 = concatStrings(str4, " name")
        }
        if (!str4.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + str4)
        }
        // After the check above, baseAddress, size and name are all set, so the fallback values
        // are not used.
        return BinaryImage(
            baseAddress ?: 0L,
            size ?: 0L,
            name.orEmpty(),
            base64
        )
    }

    /**
     * ApplicationInfo.minSdkVersion exists only from API 24 (N). Older devices, or a null
     * applicationInfo, give an empty string; otherwise the value is returned as decimal text, such
     * as "21".
     */
    override fun extract(context: Context): String {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        return if (applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationInfo.minSdkVersion.toString()
        } else {
            ""
        }
    }

    /**
     * The key is only cast and not read, so a non-HmacKey argument throws ClassCastException. A
     * new HmacEngine is returned only when the BoringCrypto compatibility check passes; otherwise
     * GeneralSecurityException is thrown.
     */
    override fun e(key: Key): Any? {
        key as HmacKey
        val mac = HmacEngine()
        if (!FipsSupport.Compatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()) {
            throw GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
        }
        return mac
    }

    /**
     * Returns -1 for every task; the task's result is not read.
     */
    override fun then(task: Task): Any {
        val sharedState = SessionRegistry.sharedState
        return -1
    }

    /**
     * Rejects any serialization whose a differs from the AesGcmSivKey type URL. It then parses the
     * key message, requires version 0 and a 16 or 32 byte key, maps the output prefix to a
     * variant, and builds key data from the key bytes, the chosen parameters and f.
     */
    override fun g(serialization: com.google.crypto.tink.internal.u_2): Key {
        val protoSerialization = serialization as com.google.crypto.tink.internal.s_2
        var variant: AesGcmSivSettings.Variant
        val serializer = AesGcmSivSerialization.SERIALIZER
        if (protoSerialization.a != "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
            throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
        }
        try {
            val keyMessage = AesGcmSivKeyMessage.parseFrom(protoSerialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a())
            if (keyMessage.version() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            variant = AesGcmSivSettings.Variant.NO_PREFIX
            // The key size is taken from the stored key bytes. For example, a 24-byte value throws
            // "Invalid key size 24; only 16-byte and 32-byte AES keys are supported".
            val length: Int = keyMessage.keyValue().size()
            if (length != 16 && length != 32) {
                throw InvalidAlgorithmParameterException(
                    String.format(
                        "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                        Integer.valueOf(length)
                    )
                )
            }
            val keySize: Int? = length
            val prefix = protoSerialization.e
            // Ordinals 1 and 2 and 4 select a prefixed variant and 3 keeps NO_PREFIX. Any other
            // ordinal throws with the prefix number in the message.
            when (prefix.ordinal) {
                1 -> variant = AesGcmSivSettings.Variant.TINK
                2 -> variant = AesGcmSivSettings.Variant.CRUNCHY
                3 -> {
                    // Keeps the default variant.
                }
                4 -> variant = AesGcmSivSettings.Variant.CRUNCHY
                else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + prefix.number())
            }
            if (keySize == null) {
                throw GeneralSecurityException("Key size is not set")
            }
            val parameters = AesGcmSivSettings(keySize, variant)
            val builder = AesGcmSivKeyData.Builder()
            builder.keyBytes = null
            builder.idRequirement = null
            builder.parameters = parameters
            val keyBytes: ByteArray = keyMessage.keyValue().D()
            // The key bytes are wrapped in a SecretHolder before being stored on the builder.
            builder.keyBytes = SecretHolder(6, ImmutableBytes.copyFrom(keyBytes))
            builder.idRequirement = protoSerialization.f
            return builder.build()
        } catch (e1: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing AesGcmSivKey failed")
        }
    }

    /**
     * Ignores every app state event.
     */
    override fun onChanged(event: AppStateEvent) {
    }

    /**
     * Kinds 0 to 5 pick a Firebase registrar factory, and any other kind goes to
     * FirebaseSessionsRegistrar.c. Kind 2 returns the direct executor rather than anything built
     * from the container.
     */
    override fun create(container: ComponentContainer): Any? {
        when (kind) {
            0 -> return AbtRegistrar.createAbtComponent(container)
            1 -> return ExecutorsRegistrar.a.get()
            2 -> {
                val scheduledExecutor = ExecutorsRegistrar.a
                return DirectExecutor.INSTANCE
            }
            3 -> return FirebaseDynamicLinkRegistrar.a(container)
            4 -> return FirebaseInstallationsRegistrar.a(container)
            5 -> return FirebaseSessionsRegistrar.b(container)
            else -> return FirebaseSessionsRegistrar.c(container)
        }
    }

    // Kind 3 applies the piecewise power curve; other kinds return the input unchanged.
    override fun transfer(d: Double): Double {
        if (kind != 3) {
            return d
        }
        val defaults = ColorConstants.DEFAULT_VALUES
        // Works on the magnitude so one curve serves both signs. For example, 0.5 is at least
        // 0.04045, so it becomes (0.5 × 0.94787 + 0.05213)^2.4 ≈ 0.5260^2.4 ≈ 0.214. Magnitudes
        // below 0.04045 use the linear scale instead.
        val abs: Double = Math.abs(d)
        var sign: Double
        if (abs >= 0.04045) {
            sign = Math.pow(abs * 0.9478672985781991 + 0.05213270142180095, 2.4)
        } else {
            sign = abs * 0.07739938080495357
        }
        // Restores the input's sign, so -0.5 gives about -0.214 and -0.01 gives about -0.000774.
        return Math.copySign(sign, d)
    }

    /**
     * Forwards the completion flag to one library hook chosen by kind. Kinds 5 to 8 each have
     * their own target, and every other kind goes to InstrumentManager.a.
     */
    override fun onCompleted(z: Boolean) {
        when (kind) {
            5 -> FacebookSdk.g(z)
            6 -> `AppEventsManager$start$1`.a(z)
            7 -> `AppEventsManager$start$1`.b(z)
            8 -> ActivityLifecycleTracker.d(z)
            else -> InstrumentManager.a(z)
        }
    }
}
