/*
 * Holds a focus state k, starting at Inactive, and acts on it by walking ancestor nodes, moving
 * from each layout node to its parent through z(). K collects properties from ancestors up to the
 * nearest node with bit 0x400, L checks them while the state is Active or Captured, M hands
 * ancestor nodes to focusOwner.k, and J picks among these by state.
 */
package androidx.compose.ui.focus

import a1.e_2
import a1.m_2
import a1.n_2
import a1.o_2
import a1.v_2
import ae.l_2
import q1.i_2
import r1.l0_2
import r1.w0_2
import r1.x0_2
import r1.z_2
import x0.f_2

class FocusTargetModifierNode : f_2.c_2(), w0_2, q1.f_2 {

    var k: v_2 = v_2.Inactive

    override fun B() {
        val previousFocusState = k
        L()
        // a1.f_2.b(this) runs only when k after L differs from its value before.
        if (previousFocusState != k) {
            a1.f_2.b(this)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> i_2<T>.F(): T {
        val ownNode = this@FocusTargetModifierNode.a
        // If ownNode.j is false, require throws IllegalArgumentException first, so the check after
        // it is never the one that fails.
        require(ownNode.j)
        check(ownNode.j)
        // walk up the ancestors until one of them provides this local
        var node: f_2.c_2? = ownNode.d
        var layoutNode: z_2? = r1.i_2.e(this@FocusTargetModifierNode)
        while (layoutNode != null) {
            // Layout nodes whose B.e.c bits lack 0x20 are skipped whole; the search moves to the
            // parent from z().
            if ((layoutNode.B.e.c and 0x20) != 0) {
                while (node != null) {
                    if ((node.b and 0x20) != 0 && node is q1.f_2) {
                        // The nearest matching ancestor answers, so it shadows any farther one
                        // providing the same local.
                        if (node.n().c(this)) {
                            return node.n().f(this) as T
                        }
                    }
                    node = node.d
                }
            }
            layoutNode = layoutNode.z()
            node = layoutNode?.B?.d
        }
        // no ancestor provides it, so fall back to the default value
        return this.a.invoke()
    }

    override fun J() {
        when (k) {
            v_2.Active, v_2.Captured -> r1.i_2.f(this).focusOwner.l(true)
            v_2.ActiveParent -> {
                M()
                k = v_2.Inactive
            }
            v_2.Inactive -> M()
            else -> {}
        }
    }

    fun K(): n_2 {
        val properties = n_2()
        check(a.j)
        // collect properties from the ancestors, stopping at the nearest focus target
        var node: f_2.c_2? = a.d
        var layoutNode: z_2? = r1.i_2.e(this)
        while (layoutNode != null) {
            if ((layoutNode.B.e.c and 0xc00) != 0) {
                while (node != null) {
                    val kindSet = node.b
                    if ((kindSet and 0xc00) != 0) {
                        // The walk stops at the nearest ancestor with bit 0x400, so properties
                        // above it are never collected; other matching nodes must be o_2 or check
                        // throws.
                        if ((kindSet and 0x400) != 0) {
                            return properties
                        }
                        check(node is o_2)
                        node.a(properties)
                    }
                    node = node.d
                }
            }
            layoutNode = layoutNode.z()
            node = layoutNode?.B?.d
        }
        return properties
    }

    fun L() {
        when (k) {
            v_2.Active, v_2.Captured -> {
                // Assigned inside the lambda given to x0_2.a; if that lambda has not run by the
                // next line, reading it throws UninitializedPropertyAccessException.
                lateinit var focusProperties: m_2
                x0_2.a(this) {
                    focusProperties = K()
                }
                if (!focusProperties.a()) {
                    r1.i_2.f(this).focusOwner.l(true)
                }
            }
            else -> {}
        }
    }

    fun M() {
        check(a.j)
        // notify the event nodes of the ancestors that are not focus targets themselves
        var node: f_2.c_2? = a.d
        var layoutNode: z_2? = r1.i_2.e(this)
        while (layoutNode != null) {
            if ((layoutNode.B.e.c and 0x1400) != 0) {
                while (node != null) {
                    val kindSet = node.b
                    // Unlike K, nodes with bit 0x400 are skipped but the walk goes on past them.
                    if ((kindSet and 0x1400) != 0 && (kindSet and 0x400) == 0) {
                        check(node is e_2)
                        r1.i_2.f(this).focusOwner.k(node)
                    }
                    node = node.d
                }
            }
            layoutNode = layoutNode.z()
            node = layoutNode?.B?.d
        }
    }

    override fun n(): l_2 = q1.b_2.a

    object FocusTargetModifierElement : l0_2<FocusTargetModifierNode>() {
        override fun a(): FocusTargetModifierNode {
            return FocusTargetModifierNode()
        }

        override fun e(node: FocusTargetModifierNode): FocusTargetModifierNode {
            return node
        }

        /**
         * Identity equality and a fixed hash make every use of this element compare equal, and e
         * returns the existing node unchanged.
         */
        override fun equals(other: Any?): Boolean = other === this

        override fun hashCode(): Int = 1739042953
    }
}
