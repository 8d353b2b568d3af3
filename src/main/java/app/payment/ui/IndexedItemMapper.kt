package app.payment.ui

// 인덱스로 목록 항목을 꺼내 mapper 결과를 돌려주는 클래스
class IndexedItemMapper(
    private val items: List<Any>,
    private val mapper: (Any) -> Any?
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        val index = it
        // Throws when the index is outside items; the mapper sees only existing elements.
        val item = items[index]
        return mapper(item)
    }
}
