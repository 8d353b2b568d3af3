/*
 * Keeps the suspended state of the coroutine that waits for a vertical pointer drag to pass the
 * touch slop. Its fields carry that coroutine's locals across suspensions, and label records where
 * it resumes. invokeSuspend saves the resumed value and re-enters DragSlopDetector.detectDragSlop
 * with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zoom

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    c = "com.example.mobile.design.ui.components.DragGestureDetectorKt",
    f = "DragGestureDetector.kt",
    l = [166, 216],
    m = "awaitVerticalPointerSlopOrCancellation-gDDlDlE"
)
class DragSlopContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    @JvmField
    var onSlopReached: Function2<*, *, *>? = null

    @JvmField
    var slopState: PointerSlopState? = null

    @JvmField
    var awaitScope: s1.c_2? = null

    @JvmField
    var pointerRef: kotlin.jvm.internal.d0_2? = null

    @JvmField
    var dragEvent: s1.v_2? = null

    @JvmField
    var pointerType: Int = 0

    @JvmField
    var touchSlop: Float = 0f

    @JvmField
    var totalDelta: Float = 0f

    @JvmField
    var overSlop: Float = 0f

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Delegates with a null parent and then always throws, so usable instances come only from the
     * primary constructor.
     */
    constructor() : this(null) {
        throw NullPointerException()
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return DragSlopDetector.detectDragSlop(null, 0L, 0, null, this)
    }
}
