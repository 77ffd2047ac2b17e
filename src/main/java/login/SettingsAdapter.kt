/*
 * Shows a list of settings rows in a RecyclerView, using a text or radio layout for each item.
 * getItemViewType turns each item's type into its enum ordinal. onCreateViewHolder inflates the
 * matching layout and builds its binding only after finding every required child view, throwing if
 * one is absent. onBindViewHolder hands the item at that position to the holder's bind, which
 * fills the title and divider and sends clicks to ItemClickListener for text rows or
 * RadioClickListener for radio rows.
 */
package login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.product.base.ui.FontTextView
import com.quarolia.zsjl.R
import common.RadioClickListener
import databinding.RadioItemBinding
import databinding.TextItemBinding

class SettingsAdapter(private val items: List<SettingsItem>) : RecyclerView.Adapter<SettingsAdapter.ItemViewHolder>() {

    /**
     * Shared holder type, so onBindViewHolder can call bind without knowing the row kind; each
     * subclass casts the item itself.
     */
    abstract class ItemViewHolder(view: ConstraintLayout) : RecyclerView.ViewHolder(view) {
        abstract fun <T> bind(position: Int, item: T)
    }

    class TextViewHolder(private val binding: TextItemBinding) :
        ItemViewHolder(binding.root) {
        /**
         * The cast holds because onCreateViewHolder chose this holder from the item's own type; a
         * mismatched item would throw ClassCastException.
         */
        override fun <T> bind(position: Int, item: T) {
            (item as TextItem).let {
                binding.title.text = it.title
                // Only the divider follows the item's visible flag; the row itself always shows.
                binding.divider.visibility = if (it.visible) View.VISIBLE else View.GONE
                // The position is captured at bind time and passed to the item's callback on
                // click.
                binding.root.setOnClickListener(ItemClickListener(position, it))
            }
        }
    }

    class RadioViewHolder(private val binding: RadioItemBinding) : ItemViewHolder(binding.root) {

        override fun <T> bind(position: Int, item: T) {
            (item as RadioItem).let {
                binding.title.text = it.title
                binding.divider.visibility = if (it.visible) View.VISIBLE else View.GONE
                binding.radioButton.isChecked = it.checked
                // A new listener is attached on every bind, replacing the one left from the view's
                // previous item.
                binding.radioButton.setOnClickListener(RadioClickListener(position, 2, it))
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(position, items[position])

    override fun getItemCount() = items.size
    /**
     * Example: TEXT gives 0 and Radio gives 1, which onCreateViewHolder compares against
     * TEXT.ordinal.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal // enum类的ordinal()值，就是其常量在枚举中定义的顺序

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // id of the first required child view that is missing from the inflated layout
        var missingId = R.id.item_title
        if (viewType == ItemType.TEXT.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_item_text, parent, false)
            // the image view is required but not kept in the binding
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.item_arrow) != null) {
                val divider = ViewBindings.findChildViewById<View>(view, R.id.item_divider)
                if (divider != null) {
                    // If the title is missing, missingId keeps its initial item_title value, so
                    // finding the arrow and divider but no title ends in the throw naming
                    // item_title.
                    val title = ViewBindings.findChildViewById<FontTextView>(view, R.id.item_title)
                    if (title != null) {
                        return TextViewHolder(TextItemBinding(view as ConstraintLayout, divider, title))
                    }
                } else {
                    missingId = R.id.item_divider
                }
            } else {
                missingId = R.id.item_arrow
            }
            // Every failed lookup reaches this throw; the message names the first missing view in
            // check order.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Any view type other than TEXT's ordinal falls through to the radio layout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_item_radio, parent, false)
        val divider = ViewBindings.findChildViewById<View>(view, R.id.item_divider)
        if (divider != null) {
            val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.item_radio)
            if (radioButton != null) {
                val title = ViewBindings.findChildViewById<FontTextView>(view, R.id.item_title)
                if (title != null) {
                    return RadioViewHolder(RadioItemBinding(view as ConstraintLayout, divider, radioButton, title))
                }
            } else {
                missingId = R.id.item_radio
            }
        } else {
            missingId = R.id.item_divider
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
