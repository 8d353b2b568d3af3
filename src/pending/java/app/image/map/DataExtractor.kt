package app.image.map

import d6.l_2
import `in`.r_2

class DataExtractor : Mapper<Any, Any?> {
    override fun map(data: Any, options: l_2): Any? {
        // The cast is unconditional, so input other than r_2 throws ClassCastException.
        val certificates = (data as r_2).i
        return certificates
    }
}
