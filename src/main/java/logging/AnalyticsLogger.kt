package logging

typealias AnalyticsLogger = analytics.AnalyticsLogger
