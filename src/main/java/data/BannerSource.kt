/*
 * Static resource lists for the subscription pages: banner drawables, five VIP feature entries,
 * three goods and three product banners, all built once when the object is first used.
 */
package data

import com.common.pay.R
import com.common.pay.bean.UerGoodBean
import com.common.pay.bean.VipFeatureBean
import product.ProductBanner

/** The fixed pictures and texts of the subscription pages. */
object BannerSource {
    /**
     * The same three drawables reappear, in the same order, in productBanners.
     */
    val banners = listOf(R.drawable.img_sub_banner_1, R.drawable.img_sub_banner_2, R.drawable.img_sub_banner_3)

    /**
     * Each entry pairs a text resource with an icon, numbered 1 to 5 in both; productBanners
     * reuses the first three texts as its titles.
     */
    val vipFeatures = listOf(
        VipFeatureBean(R.string.pay_vip_feature_1, R.drawable.ic_sub_vip_feature_1),
        VipFeatureBean(R.string.pay_vip_feature_2, R.drawable.ic_sub_vip_feature_2),
        VipFeatureBean(R.string.pay_vip_feature_3, R.drawable.ic_sub_vip_feature_3),
        VipFeatureBean(R.string.pay_vip_feature_4, R.drawable.ic_sub_vip_feature_4),
        VipFeatureBean(R.string.pay_vip_feature_5, R.drawable.ic_sub_vip_feature_5),
    )

    /**
     * Each entry pairs a header drawable with a name string and a message string.
     */
    val goods = listOf(
        UerGoodBean(R.drawable.img_sub_good_header_1, R.string.pay_good_name_1, R.string.pay_good_msg_1),
        UerGoodBean(R.drawable.img_sub_good_header_2, R.string.pay_good_name_2, R.string.pay_good_msg_2),
        UerGoodBean(R.drawable.img_sub_good_header_3, R.string.pay_good_name_3, R.string.pay_good_msg_3),
    )

    /** The product page's banners: each picture with its title and description. */
    val productBanners = listOf(
        ProductBanner(R.drawable.img_sub_banner_1, R.string.pay_vip_feature_1, R.string.pay_banner_desc_1),
        ProductBanner(R.drawable.img_sub_banner_2, R.string.pay_vip_feature_2, R.string.pay_banner_desc_2),
        ProductBanner(R.drawable.img_sub_banner_3, R.string.pay_vip_feature_3, R.string.pay_banner_desc_3),
    )
}
