package com.quarolia.zsjl.home

/** What Home shows: the picture settings of the continuous shot and the watermark texts. */
data class HomeState(
    val picturesCount: Int,
    val columnRow: Int,
    val headType: Int,
    val watermarkName: String,
    val watermarkTitle: String,
    val watermarkRemark: String,
)
