package b4

typealias AnalyticsLogger = analytics.AnalyticsLogger
