/*
 * Contract for packing an x and y float pair into one Long and reading each coordinate back out.
 */
package app.zoom

interface UnitConverter {
    fun getOffsetX(offset: Long): Float
    fun getOffsetY(offset: Long): Float
    fun packOffset(x: Float, y: Float): Long
}
