/*
 * Plain holder for the subscription page's views: two ViewPager2 pagers with their banner
 * indicators, the VIP feature list, the two payment-channel radio buttons, and the protocol and
 * renewal texts. It looks nothing up itself.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lib.banner.indictor.BannerIndicator

class SubPageBinding(
    val root: ConstraintLayout,
    val subPageBannerView: ViewPager2,
    val subPageDotsIndicator: BannerIndicator,
    val subPageGoodIndicator: BannerIndicator,
    val subPageIvTopBg: ImageView,
    val subPageIvVipCompare: ImageView,
    val subPageRvVipFeature: RecyclerView,
    val subPageTopPlaceholder: View,
    val subPageVp2Good: ViewPager2,
    val subPaymentChannelWx: RadioButton,
    val subPaymentChannelZfb: RadioButton,
    val subRenewalPriceUnderProduct: AppCompatTextView,
    val tvProtocol: AppCompatTextView,
)
