/*
 * Builds an alert dialog with the renewal terms. With a product, the message is filled in with its
 * renewal period and its subscribe price formatted by Sku.yuan. With a null product, the plain
 * message is used instead.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.base.subscribe.base.SubBaseProtocolDialog
import com.base.subscribe.bean.ProductEntity
import com.quarolia.zsjl.R
import com.tools.pay.entity.Sku

/** The auto-renewal terms of product; agreeing runs the page's onAgree. */
class RenewalProtocolDialog(private val product: ProductEntity?) : SubBaseProtocolDialog() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val message = product?.let {
            ctx.getString(R.string.renewal_protocol_message, it.getRenewalPeriod(), Sku.yuan(it.sku.subscribePrice))
        } ?: ctx.getString(R.string.renewal_protocol_message_plain)
        // Only the positive button acts: it calls onAgree from the base dialog if one is set. The
        // cancel button has no listener and just closes the dialog.
        return AlertDialog.Builder(ctx)
            .setTitle(com.base.subscribe.R.string.string_protocol_renewal)
            .setMessage(message)
            .setPositiveButton(R.string.renewal_protocol_agree) { _, _ -> onAgree?.invoke() }
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
    }
}
