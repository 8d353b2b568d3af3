package app.support

object ServiceProviders {
    /**
     * Filled once, when this object is first used, from HashUtils.loadServices.
     */
    @JvmField
    val providers: Collection<xm.c0_2> =
        um.t_2.d0(um.o_2.S(um.k_2(HashUtils.loadServices()))) as Collection<xm.c0_2>
}
