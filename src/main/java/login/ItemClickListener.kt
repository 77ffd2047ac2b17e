/*
 * Forwards a row click to the text item's optional callback with its position.
 */
package login

import android.view.View

class ItemClickListener(private val position: Int, private val item: TextItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        item.clickListener?.invoke(position, item)
    }
}
