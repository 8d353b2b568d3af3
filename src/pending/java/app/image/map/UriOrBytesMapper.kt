package app.image.map

import android.content.ContentResolver
import android.net.Uri
import d6.l_2
import java.nio.ByteBuffer

/**
 * Wraps byte arrays in a [ByteBuffer] (kind 0), or turns `android.resource` [Uri]s that name a
 * resource by type and entry into ones that carry the numeric resource id.
 */
class UriOrBytesMapper(val kind: Int) : Mapper<Any, Any?> {

    override fun map(data: Any, options: l_2): Any? {
        return when (kind) {
            0 -> ByteBuffer.wrap(data as ByteArray)
            else -> {
                val uri = data as Uri
                if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE && !uri.authority.isNullOrBlank() && uri.pathSegments.size == 2) {
                    val identifier = uri.authority ?: ""
                    val resources = options.a.packageManager.getResourcesForApplication(identifier)
                    val resourceId = resources.getIdentifier(uri.pathSegments[1], uri.pathSegments[0], identifier)
                    // getIdentifier returns 0 for an unknown name, so a bad URI throws
                    // IllegalStateException instead of producing an id that points nowhere.
                    check(resourceId != 0) { "Invalid android.resource URI: $uri" }
                    Uri.parse("android.resource://$identifier/$resourceId")
                } else {
                    null
                }
            }
        }
    }

}
