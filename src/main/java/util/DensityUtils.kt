package util

typealias DensityUtils = app.pay.utils.DensityUtils
