/*
 * Wraps a getter, an optional setter and a property as an f_2. It passes the owner, the getter's
 * visibility, the property name and a setter-present flag to the superclass, and keeps all three.
 */
package app.descriptor

import app.descriptor.f_2
import vk.b_2
import vk.e_2
import vk.l0_2
import vk.q0_2
import wk.h_2

class AccessorPropertyDescriptor : f_2 {
    val getterDescriptor: q0_2
    val setterDescriptor: q0_2?
    val propertyDescriptor: l0_2

    constructor(ownerDescriptor: e_2, getterDesc: q0_2, setterDesc: q0_2?, propertyDesc: l0_2) : super(
        ownerDescriptor, h_2.a_2.a, getterDesc.k(), getterDesc.visibility,
        setterDesc != null, propertyDesc.name, getterDesc.i(), null, b_2.a_2.DECLARATION, false, null) {
        this.getterDescriptor = getterDesc
        this.setterDescriptor = setterDesc
        this.propertyDescriptor = propertyDesc
    }
}
