/*
 * Resumes a receiver with a result. For an i_2 receiver it builds a state value from the result
 * and then takes one of three paths, chosen by its d field and by the value from g2_2.a(). Any
 * other receiver simply gets resumeWith(result). The two top-level values are named objects built
 * with o0_2.
 */
@file:JvmName("DispatchedContinuationKt")

package app.support


import app.support.a0_2
import app.support.i_2

import nc.o0_2

import xm.g2_2
import xm.l2_2
import xm.o1_2

@JvmField
val UNDEFINED = o0_2("UNDEFINED")

@JvmField
val REUSABLE_CLAIMED = o0_2("REUSABLE_CLAIMED")

fun <T> wj.d_2<in T>.resumeCancellableWith(
    result: Any?,
    onCancellation: fk.l_2<in Throwable, sj.n_2>?,
) {
    when (this) {
        is i_2 -> {
            val failure = sj.h_2.a(result)
            // state is result unchanged when sj.h_2.a gives null, or result wrapped with
            // onCancellation through xm.u_2 when one is given. Otherwise the non-null value goes
            // to xm.t_2 with false.
            val state: Any? = if (failure == null) {
                if (onCancellation != null) xm.u_2(result, onCancellation) else result
            } else {
                xm.t_2(failure, false)
            }
            val delegate = this.e
            val dispatcher = this.d
            // Both early paths store the state in f and set c to 1 before handing this over to O0
            // or T0, and both return without resuming here.
            if (dispatcher.Q0()) {
                this.f = state
                this.c = 1
                dispatcher.O0(delegate.context, this)
                return
            }
            val eventLoop = g2_2.a()
            if (eventLoop.V0()) {
                this.f = state
                this.c = 1
                eventLoop.T0(this)
                return
            }
            // U0(true) is paired with S0(true) in the finally block, so the pair stays balanced
            // even when a throwable reaches the catch.
            eventLoop.U0(true)
            try {
                val job = delegate.context.P(o1_2.b_2.a)
                // When job is non-null and b() is false, the cause from B() goes to c with the
                // state, and the receiver resumes with that failure instead of result.
                if (job != null && !job.b()) {
                    val cause = job.B()
                    this.c(cause, state)
                    this.resumeWith(kotlin.Result.failure(cause))
                } else {
                    val context = delegate.context
                    val countOrElement = a0_2.c(context, this.g)
                    val undispatchedCompletion: l2_2? =
                        if (countOrElement !== a0_2.a_6) {
                            xm.y_2.c(delegate, context, countOrElement)
                        } else {
                            null
                        }
                    try {
                        delegate.resumeWith(result)
                    } finally {
                        // a0_2.a runs even if resumeWith throws, unless undispatchedCompletion is
                        // non-null and r0() returns false.
                        if (undispatchedCompletion == null || undispatchedCompletion.r0()) {
                            a0_2.a(context, countOrElement)
                        }
                    }
                }
                // Repeats until X0 returns false.
                while (eventLoop.X0()) {
                    // process queued unconfined events
                }
            } catch (e: Throwable) {
                // Any throwable from the steps above goes to h with a null second argument instead
                // of propagating.
                this.h(e, null)
            } finally {
                eventLoop.S0(true)
            }
        }
        else -> resumeWith(result)
    }
}
