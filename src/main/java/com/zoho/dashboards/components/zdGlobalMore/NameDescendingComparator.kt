/*
 * Sorts ListDataModal items by name from Z to A, ignoring case; a null item or name throws
 * NullPointerException.
 */
package com.zoho.dashboards.components.zdGlobalMore

import com.zoho.dashboards.common.ListDataModal

class NameDescendingComparator<T> : Comparator<ListDataModal> {
    override fun compare(o1:ListDataModal? , o2: ListDataModal?): Int {
        var lhs = o2!!.name!!.lowercase()
        var rhs = o1!!.name!!.lowercase()
        return compareValues(lhs, rhs)
    }
}
