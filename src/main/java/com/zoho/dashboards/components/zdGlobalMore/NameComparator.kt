/*
 * Sorts ListDataModal items by name from A to Z, ignoring case.
 */
package com.zoho.dashboards.components.zdGlobalMore

import com.zoho.dashboards.common.ListDataModal

class NameComparator<T> : Comparator<ListDataModal> {
    override fun compare(o1:ListDataModal? , o2: ListDataModal?): Int {
        // Lowercasing makes "Beta" sort after "alpha".
        var lhs = o1!!.name!!.lowercase()
        var rhs = o2!!.name!!.lowercase()
        return compareValues(lhs, rhs)
    }
}
