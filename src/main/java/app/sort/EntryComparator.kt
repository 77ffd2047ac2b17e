/*
 * Orders entries by ascending rank, with equal ranks comparing as equal.
 */
package app.sort

import entry.SortEntry

class EntryComparator : Comparator<SortEntry> {
    override fun compare(lhs: SortEntry, rhs: SortEntry): Int {
        return lhs.rank.compareTo(rhs.rank)
    }
}
