/*
 * Uses the app's content provider only through the ContentResolver and the search suggestion URI.
 * It runs two inserts, an update matched by search string, a query and a delete. A ContentObserver
 * whose handler is on the main looper records whether a change notification arrived. The looper is
 * idled after the update, so the posted onChange runs before the flag is checked.
 */
package com.zoho.reports.data

import android.content.ContentValues
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.zoho.reports.data.LegacyDataTestSupport.app
import com.zoho.reports.data.LegacyDataTestSupport.rows
import com.zoho.reports.persistence.ZReportsContentProvider
import com.zoho.reports.persistence.ZReportsContentProvider.Table
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: the provider declared in the manifest, by URI: insert, query, update (which notifies), delete. */
@RunWith(RobolectricTestRunner::class)
class LegacyProviderTest {
    @Test
    fun rowsAreInsertedQueriedUpdatedAndDeletedByUri() {
        val resolver = app.contentResolver
        val uri = ZReportsContentProvider.SEARCH_SUGGESTION_URI
        var notified = false
        // notifyForDescendants is false, so only notifications for this exact URI set the flag.
        resolver.registerContentObserver(uri, false, object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                notified = true
            }
        })

        // The insert is expected to return the same URI it was given, with no row id appended.
        assertEquals(uri, resolver.insert(uri, ContentValues().apply { put(Table.SEARCH_STR, "revenue"); put(Table.SEARCH_TIME, 1L) }))
        resolver.insert(uri, ContentValues().apply { put(Table.SEARCH_STR, "regions"); put(Table.SEARCH_TIME, 2L) })
        // Only the revenue row matches the selection, so one row is updated and its time becomes
        // 3.
        assertEquals(1, resolver.update(uri, ContentValues().apply { put(Table.SEARCH_TIME, 3L) }, "${Table.SEARCH_STR}=?", arrayOf("revenue")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notified)
        // The rows are sorted by string so the check does not depend on the provider's row order.
        assertEquals(listOf("regions" to 2L, "revenue" to 3L),
            rows(uri).map { it.getAsString(Table.SEARCH_STR) to it.getAsLong(Table.SEARCH_TIME) }.sortedBy { it.first })

        assertEquals(1, resolver.delete(uri, "${Table.SEARCH_STR}=?", arrayOf("regions")))
        assertEquals(listOf("revenue"), rows(uri).map { it.getAsString(Table.SEARCH_STR) })
    }
}
