package tracking

typealias Analytics = analytics.Analytics
