/*
 * Two pages whose IndexProvider index is their code: List 0, Detail 1.
 */
package partner.map

import app.zoom.IndexProvider

enum class PageType(
    private val code: Int
) : IndexProvider {
    List(0), Detail(1);

    override val index: Int
        get() = code

}
