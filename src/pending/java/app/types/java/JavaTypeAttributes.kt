/*
 * Holds the settings used when erasing a Java type: how the type is used, flexibility, rawness,
 * use as an annotation parameter, a default type and the type parameters already visited.
 */
package app.types.java

import descriptors.TypeParameterDescriptor
import types.ErasureAttributes
import types.SimpleType
import types.TypeUsage

public data class JavaTypeAttributes(
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    override val defaultType: SimpleType? = null
) : ErasureAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {

    /**
     * A null set becomes a one-element set; otherwise the parameter is added to a new set.
     */
    override fun withVisitedType(visitedType: TypeParameterDescriptor): ErasureAttributes =
        copy(visitedTypeParameters = visitedTypeParameters?.let { it + visitedType } ?: setOf(visitedType))

    /**
     * visitedTypeParameters is left out here and in hashCode, so copies that differ only in
     * visited parameters compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is JavaTypeAttributes) {
            other.defaultType == this.defaultType &&
                other.howThisTypeIsUsed == this.howThisTypeIsUsed &&
                other.flexibility == this.flexibility &&
                other.isRaw == this.isRaw &&
                other.isForAnnotationParameter == this.isForAnnotationParameter
        } else {
            false
        }
    }

    override fun hashCode(): Int {

        var result = defaultType?.hashCode() ?: 0

        // Adding result to 31 times itself makes each step result = 32 * result + field hash.
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0

        return result
    }
}
