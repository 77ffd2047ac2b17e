package com.common.pay.bean

/** A VIP feature on the subscription page: its label (string resource) and icon (drawable resource). */
class VipFeatureBean(val info: Int, val icon: Int)
