package com.zoho.dashboards.components.zdGlobalMore

import com.zoho.dashboards.common.ListDataModal

class ModifiedTimeDescendingComparator<T> : Comparator<ListDataModal> {
    override fun compare(o1:ListDataModal? , o2: ListDataModal?): Int {
        // Orders by the later of the last accessed and modified times, newest first
        var modifiedTimeInSecondsForO1 = if (o2?.lastAccessedTime!! > o2?.modifiedTime!!) o2?.lastAccessedTime!! else o2?.modifiedTime!!
        var modifiedTimeInSecondsForO2 = if (o1?.lastAccessedTime!! > o1?.modifiedTime!!) o1?.lastAccessedTime!! else o1?.modifiedTime!!
        // The variable named for O1 holds o2's time, and this swap puts newer items first. A null
        // item or a null time throws.
        return compareValues(modifiedTimeInSecondsForO1, modifiedTimeInSecondsForO2)
    }
}
