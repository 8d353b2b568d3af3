package app.zoom

/** One row of an [ItemList]: its text and how the row is marked. */
data class BulletItem(val text: String, val type: Type = Type.DOT) {
    enum class Type { DOT, NUMBERED }
}
