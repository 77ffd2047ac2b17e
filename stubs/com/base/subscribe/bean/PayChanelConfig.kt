// Stand-in for the subscribe SDK's list of pay channels a page offers (0 WeChat, 1 Alipay).
package com.base.subscribe.bean

class PayChanelConfig(val supportPayChanelList: List<Int>)
