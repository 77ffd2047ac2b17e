/*
 * Builds product cards for a subscription page. ProductViewHolder.onProductBound works from a
 * ProductEntity: it resizes parts of the price text already in tvProductPrice, builds the card
 * title from the sku's type, trial fields and customBusinessType, and fills a description that may
 * carry a struck-through original price from Analytics. onCreateViewHolder sizes or shifts the
 * card by how many products the adapter holds.
 */
package app.pay.ui

import android.content.res.Resources
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity
import com.common.pay.R
import app.pay.analytics.Analytics
import app.pay.utils.DensityUtils

class SubProductAdapter : SubBaseProductAdapter("page1") {
    class ProductViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Looked up once, on first use, then kept for the life of the holder.
         */
        val customName by lazy {
            view.findViewById<TextView>(R.id.sub_custom_name)
        }
        val subCustomDescribe by lazy {
            view.findViewById<TextView>(R.id.sub_custom_describe)
        }

        /**
         * Works on whatever text tvProductPrice holds when called, so the price must already be
         * set; text not starting with the currency symbol is left unchanged.
         */
        override fun onProductBound(product: ProductEntity) {
            val productPrice = tvProductPrice?.text.toString()

            val sign = itemView.context.getString(R.string.pay_str_sub_money_symbol)
            val indexSign = productPrice.indexOf(sign)
            val indexLine = productPrice.indexOf("/")
            // Price starting with the currency symbol: size the symbol, the amount and the period part separately
            if (indexSign == 0) {
                val string = SpannableString(productPrice)
                val priceSign = AbsoluteSizeSpan(16, true)
                val mainPrice = AbsoluteSizeSpan(30, true)
                val otherPrice = AbsoluteSizeSpan(12, true)

                // Example with symbol "$" and price "$9.99/mo": the symbol at 0..1 gets 16dp, the
                // amount at 1..5 gets 30dp and "/mo" at 5..8 gets 12dp; with no slash the amount
                // runs to the end. Spans end at sign.length because the symbol sits at index 0,
                // and the true flag makes sizes dip.
                if (indexLine > -1) {
                    string.setSpan(priceSign, indexSign, sign.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(mainPrice, sign.length, indexLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(otherPrice, indexLine, productPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    string.setSpan(priceSign, indexSign, sign.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(mainPrice, sign.length, productPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE )
                }
                tvProductPrice?.text = string
            }

            val sku = product.sku
            tvCountDown?.paint?.isFakeBoldText = true

            val context = itemView.context
            // For skuType 2 with onTrial 1, a trialDays of 3 becomes "3" followed by the v_s_u_d
            // string, while 1 or less uses v_s_u_d_o; a showPrice of 0 then picks v_s_f_t_d over
            // v_s_f_d as the wrapping format.
            customName.text = if (sku.skuType == 2) {
                if (sku.onTrial == 1) {
                    // Subscription with a trial period
                    val trialDays = if (sku.trialDays > 1) {
                        sku.trialDays.toString() + context.getString(R.string.v_s_u_d)
                    } else {
                        context.getString(R.string.v_s_u_d_o)
                    }
                    if (sku.showPrice == 0L) {
                        context.getString(R.string.v_s_f_t_d, trialDays)
                    } else {
                        context.getString(R.string.v_s_f_d, trialDays)
                    }
                } else {
                    // Several codes share a title, such as 0 and 122 or 5 and 120; code 1 fills
                    // its format with "3"; any code not listed gives an empty title.
                    when (sku.customBusinessType) {
                        0, 122 -> context.getString(R.string.mzsyxj_pay_v_s_u_y_o)
                        1 -> context.getString(R.string.mzsyxj_pay_v_s_u_m_h, "3")
                        2, 121 -> context.getString(R.string.mzsyxj_pay_v_s_u_m_o)
                        3 -> context.getString(R.string.mzsyxj_pay_v_s_u_d_o)
                        4, 123 -> context.getString(R.string.mzsyxj_pay_v_s_u_f)
                        5, 120 -> context.getString(R.string.mzsyxj_pay_v_s_u_w_o)
                        else -> ""
                    }
                }
            } else {
                // Outside skuType 2, only codes 0 to 5 get a title, and code 4 reuses the string
                // from the subscription branch.
                when (sku.customBusinessType) {
                    0 -> context.getString(R.string.mzsyxj_pay_v_s_y)
                    1 -> context.getString(R.string.mzsyxj_pay_v_s_m_z)
                    2 -> context.getString(R.string.mzsyxj_pay_v_s_m)
                    3 -> context.getString(R.string.mzsyxj_pay_v_s_d)
                    4 -> context.getString(R.string.mzsyxj_pay_v_s_u_f)
                    5 -> context.getString(R.string.mzsyxj_pay_v_s_w)
                    else -> ""
                }
            }

            subCustomDescribe.run {
                val posinfo = sku.customBusinessType
                // Assigning flags replaces all of the paint's flags on each bind, so a recycled
                // view loses the strike-through unless this card is code 2 or 5 with
                // showOriginPrice true.
                paint.apply {
                    flags = if (Analytics.showOriginPrice(sku) && (posinfo == 5 || posinfo == 2)) {
                        Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    } else {
                        Paint.ANTI_ALIAS_FLAG
                    }
                }

                // Codes 2 and 5 test the same condition as the strike-through, so struck text only
                // ever shows the origin-price string built from originPrice and formatPrice; codes
                // 0, 1 and unlisted ones share the year text.
                text = when (posinfo) {
                    0, 1 -> itemView.context.getString(R.string.pay_year_des)
                    2 -> {
                        if (Analytics.showOriginPrice(sku)) {
                            itemView.context.getString(
                                R.string.pay_strike_origin_price_info,
                                Analytics.originPrice(sku),
                                Analytics.formatPrice(sku, itemView.context, false)
                            )
                        } else {
                            itemView.context.getString(R.string.pay_day_des)
                        }
                    }

                    3 -> itemView.context.getString(R.string.pay_day_des)
                    4 -> itemView.context.getString(R.string.pay_forever_des)
                    5 -> {
                        if (Analytics.showOriginPrice(sku)) {
                            itemView.context.getString(
                                R.string.pay_strike_origin_price_info,
                                Analytics.originPrice(sku),
                                Analytics.formatPrice(sku, itemView.context, false)
                            )
                        } else {
                            itemView.context.getString(R.string.pay_day_des)
                        }
                    }

                    else -> itemView.context.getString(R.string.pay_year_des)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val create =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_sub_product_item, parent, false)
        // Sizing happens only when a holder is created, against the product count at that moment,
        // and reused holders keep it; more than three products get a fixed width, two or three
        // keep the inflated size.
        if (products.size > 3) {
            create.layoutParams.width = parent.context.resources.getDimensionPixelSize(R.dimen.pay_dp_104)
        } else if (products.size == 1) {
            // Shifts a single card right: with a 1080px screen and dp2px returning 48, 24 and 12
            // for 16, 8 and 4dp, width is 540 - 48 = 492, dp4 is (492 - 24) / 2 = 234 and
            // translationX is 246. The width comes from the system display, not the parent.
            val width = Resources.getSystem().displayMetrics.widthPixels / 2 - DensityUtils.dp2px(parent.context,16f)
            val dp4 = (width - DensityUtils.dp2px(parent.context, 8f)) / 2
            create.translationX = (dp4 + DensityUtils.dp2px(parent.context,4f)).toFloat()
        }
        return ProductViewHolder(create)
    }
}
