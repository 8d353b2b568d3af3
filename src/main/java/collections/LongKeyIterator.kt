package collections

import android.annotation.SuppressLint
import android.util.LongSparseArray
import kotlin.collections.LongIterator

/**
 * ## Long Key Iterator
 *
 * Long을 Key 값으로 사용하고 있는 SparseArray의 반복자
 *
 * * SparseArray의 Key를 순회할 때 사용합니다.
 *
 * @property array SparseArray
 * @property index 현재 작업 Index
 * @constructor Create LongKeyIterator
 */
class LongKeyIterator(private val array: LongSparseArray<Any>) : LongIterator() {
    /**
     * Position of the next key to return; nextLong advances it, so keys come out in index order
     * from 0.
     */
    private var index = 0

    @SuppressLint("ClassVerificationFailure")
    override fun nextLong(): Long = array.keyAt(index++)

    @SuppressLint("ClassVerificationFailure")
    override fun hasNext(): Boolean = index < array.size()
}
