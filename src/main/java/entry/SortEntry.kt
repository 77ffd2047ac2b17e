/*
 * A base class for entries that carry an integer rank; it is open for subclasses.
 */
package entry

open class SortEntry(val rank: Int)
