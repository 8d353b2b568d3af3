/*
 * Computes, on demand, the erasure of one type parameter. It copies the given attributes with
 * defaultType set to the default type of annotatedType's classifier (null when there is no
 * classifier) and isRaw taken from qualifiers, then passes them to the resolver's eraser.
 */
package app.types.java

import descriptors.TypeParameterDescriptor
import javamodel.JavaTypeInfo
import types.TypeConstructor

public class DefaultTypeComputer(
    private val typeParameterResolver: TypeResolutionContext,
    private val typeParameter: TypeParameterDescriptor,
    private val attributes: JavaTypeAttributes,
    private val annotatedType: TypeConstructor,
    private val qualifiers: JavaTypeInfo
) : () -> Any? {

    override fun invoke(): Any? {
        val system = typeParameterResolver.eraser
        val upperBounds = annotatedType.classifier()
        val defaultProjectionType = upperBounds?.defaultType()
        val erasureTypeAttributes = attributes.copy(defaultType = defaultProjectionType).copy(isRaw = qualifiers.isRaw())
        return system.eraseTypeParameter(typeParameter, erasureTypeAttributes)
    }
}
