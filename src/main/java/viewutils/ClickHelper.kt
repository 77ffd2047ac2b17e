package viewutils

/** One helper with g6.ClickHelper. */
typealias ClickHelper = g6.ClickHelper
