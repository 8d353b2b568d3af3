package app.image.map

import d6.l_2
import okhttp3.HttpUrl

class DataExtractor : Mapper<Any, Any?> {
    override fun map(data: Any, options: l_2): Any? {
        // The cast is unconditional, so input other than HttpUrl throws ClassCastException.
        val certificates = (data as HttpUrl).toString()
        return certificates
    }
}
