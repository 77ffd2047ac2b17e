/*
 * A callback that finishes the fragment's activity when run; a detached fragment has no activity,
 * and then nothing happens.
 */
package app.ui.callback

import product.SingleProductFragment

/** Closing the lifetime-VIP dialog ends the purchase page: nothing is left to buy. */
class ForeverVipDialogCallback(val fragment: SingleProductFragment) : Function0<Any?> {
    override fun invoke(): Any? {
        fragment.activity?.finish()
        return Unit
    }
}
