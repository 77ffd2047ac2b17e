package tracking

typealias AnalyticsLogger = analytics.AnalyticsLogger
