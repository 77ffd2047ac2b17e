package ui

/** The login pages' link span: the same as util.ColoredClickableSpan. */
typealias TextClickSpan = util.ColoredClickableSpan
