package partner.map

/**
 * 리스트 정렬 옵션
 */
enum class SortOrder(val label: String) {
    /**
     * The label is the text shown to the user for each option.
     */
    Distance("거리순"),
    Price("가격순")
}
