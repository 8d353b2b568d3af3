/*
 * Turns an integer resource id into an android.resource URI for the current package, or into null
 * when no resource entry exists for that id; resources and packageName are read from options.a.
 */
package app.image.map

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import d6.l_2

@Suppress(
    "ReplaceCallWithBinaryOperator",
    "ReplaceGetOrSet",
    "ReplacePutWithAssignment",
    "CanBeParameter",
    "MemberVisibilityCanBePrivate",
    "NAME_SHADOWING",
    "PrivatePropertyName",
    "SpellCheckingInspection",
    "UNUSED_PARAMETER",
    "unused",
)
@SuppressLint("DiscouragedApi")
class ResourceIdMapper : Mapper<Any, Any?> {
    override fun map(data: Any, options: l_2): Any? {
        return with(options.a) {
            // Any Number is accepted, and toInt truncates wider values.
            val resId = (data as Number).toInt()
            // Both a null entry name and NotFoundException mean the id has no resource, and both
            // yield null.
            if (try {
                    // Ensure this resource exists.
                    resources.getResourceEntryName(resId) == null
                } catch (e: Resources.NotFoundException) {
                    // This doesn't exist, return null.
                    true
                }
            ) {
                null
            } else {
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resId")
            }
        }
    }
}
