/*
 * Three states: Idle, Loading, or MpassDetail holding an autopayParkSeq value.
 */
package creditcard

sealed class MpassState{
    object Idle : MpassState()
    data class MpassDetail(val autopayParkSeq : Long) : MpassState()
    object Loading : MpassState()
}
