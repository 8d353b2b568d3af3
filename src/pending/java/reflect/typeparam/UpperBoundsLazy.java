package reflect.typeparam;

/**
 * Defers reading the holder's upper bounds until invoke runs; this class caches nothing, so each
 * call reads them again.
 */
public final class UpperBoundsLazy implements fk.ComposeCallback0 {
    public final reflect.typeparam.TypeParameterHolder typeParameter;

    public UpperBoundsLazy(reflect.typeparam.TypeParameterHolder typeParameterHolder) {
        this.typeParameter = typeParameterHolder;
    }

    // Builds the scope of the type parameter from its declared upper bounds.
    @Override
    public final Object invoke() {
        reflect.typeparam.TypeParameterHolder holder = this.typeParameter;
        // The label carries the descriptor's name, so a parameter named T gives "Scope for type
        // parameter T".
        String scopeName = "Scope for type parameter " + holder.descriptor.name();
        return em.ScopeFactory.Default.create(holder.javaTypeParameter.getUpperBounds(), scopeName);
    }
}
