/*
 * Sorts ListDataModal items oldest first; a null item or time makes the !! operators throw
 * NullPointerException.
 */
package com.zoho.dashboards.components.zdGlobalMore

import com.zoho.dashboards.common.ListDataModal

class ModifiedTimeComparator<T> : Comparator<ListDataModal> {
    override fun compare(o1:ListDataModal? , o2: ListDataModal?): Int {
        // Orders by the later of the last accessed and modified times
        var modifiedTimeInSecondsForO1 = if (o1?.lastAccessedTime!! > o1?.modifiedTime!!) o1?.lastAccessedTime!! else o1?.modifiedTime!!
        var modifiedTimeInSecondsForO2 = if (o2?.lastAccessedTime!! > o2?.modifiedTime!!) o2?.lastAccessedTime!! else o2?.modifiedTime!!
        // Example: times 50 and 45 give a positive result, so o1 sorts after o2.
        return compareValues(modifiedTimeInSecondsForO1, modifiedTimeInSecondsForO2)
    }
}
