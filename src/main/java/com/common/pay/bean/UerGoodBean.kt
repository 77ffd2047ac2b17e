package com.common.pay.bean

/** A user review on the subscription page: avatar drawable, name and message string resources. */
class UerGoodBean(val header: Int, val name: Int, val msg: Int)
