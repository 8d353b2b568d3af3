/*
 * With kind 0, maps a Uri with no scheme or the file scheme to a File after path checks, returning
 * null otherwise; any other kind parses a String into a Uri.
 */
package app.image.map

import android.net.Uri
import d6.l_2
import i6.f_2
import java.io.File
import tj.w_2
import vm.n_2

class UriMapper(val kind: Int) : Mapper<Any, Any?> {

    override fun map(data: Any, options: l_2): Any? {
        return when (kind) {
            0 -> {
                val uri = data as Uri

                // Only URIs without a scheme or with the `file` scheme are mapped to files.
                if (f_2.e(uri) || (uri.scheme ?: "file") != "file") {
                    return null
                }

                val path = uri.path.orEmpty()
                if (!n_2.B0(path, '/') || w_2.f1(uri.pathSegments) == null) {
                    return null
                }
                if (uri.scheme == "file") {
                    // A file-scheme Uri keeps only its path; a schemeless one uses its whole
                    // string, so "/data/a.png" becomes File("/data/a.png").
                    uri.path?.let(::File)
                } else {
                    File(uri.toString())
                }
            }
            else -> Uri.parse(data as String)
        }
    }

}
