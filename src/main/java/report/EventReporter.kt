package report

typealias EventReporter = analytics.AnalyticsLogger
