/*
 * A callback that asks the product fragment to redraw its user state, then returns Unit.
 */
package app.ui.callback

import product.SingleProductFragment

/** Kind 0: closing the auto-renewal success dialog shows the page again with the new VIP state. */
class ProductFragmentCallback(val fragment: SingleProductFragment, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        fragment.showUserState()
        return Unit
    }
}
