package com.common.pay.sub

import com.base.subscribe.module.renewal.RenewalManagerActivity

/** The app's entry to the subscription manager page of the subscribe SDK. */
class SubRenewalManagerActivity : RenewalManagerActivity()
