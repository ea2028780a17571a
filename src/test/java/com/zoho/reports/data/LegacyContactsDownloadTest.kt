/*
 * Checks that the contacts download service stores the server's contacts through the content
 * provider and marks the download finished in shared preferences, and that a photo fetch writes a
 * non-empty file. setUp adds two contacts to the server before signing in, so the service finds
 * them on its first run. tearDown closes the server after each test.
 */
package com.zoho.reports.data

import android.content.Intent
import com.zoho.reports.data.LegacyDataTestSupport.rows
import com.zoho.reports.persistence.ZReportsContentProvider
import com.zoho.reports.persistence.ZReportsContentProvider.Table
import com.zoho.reports.phone.AppGlobal
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.UrlConstant
import java.io.File
import com.zoho.reports.service.ContactsDownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 4: the contacts download service fetches the user's contacts and stores them; a contact's photo is kept in the files folder. */
@RunWith(RobolectricTestRunner::class)
class LegacyContactsDownloadTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        // The last argument comes back as the usage count of contact c1, which the test later
        // expects to be 3.
        server.legacy.addContact("c1", "Ann", "ann@example.com", 3)
        server.legacy.addContact("c2", "Bob", "bob@example.com", 1)
        LegacyDataTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun contactsAreFetchedAndStored() {
        // create() followed by handleIntent() runs the service's work on the test thread, so the
        // rows are stored before the next line queries them.
        Robolectric.buildIntentService(ContactsDownloadService::class.java, Intent()).create().handleIntent()

        // Sorting by contact id puts c1 (Ann) first, whatever order the provider returns the rows
        // in.
        val contacts = rows(ZReportsContentProvider.CONTACTS_URI).sortedBy { it.getAsString(Table.ZCONTACT_ID) }
        assertEquals(listOf("Ann" to "ann@example.com", "Bob" to "bob@example.com"),
            contacts.map { it.getAsString(Table.ZCONTACT_FIRST_NAME) to it.getAsString(Table.ZCONTACT_EMAIL_PRIMARY) })
        assertEquals(3, contacts[0].getAsInteger(Table.ZCONTACT_USAGE_COUNT))
        assertTrue(AppGlobal.appGlobalInstance.sharedPreferences.getBoolean("IsZContactsDownloadFinished", false))

        // contactsUrl is set before fetchUserPhoto, which the test expects to reach this server
        // through it. The URL gets a trailing slash.
        UrlConstant.contactsUrl = server.url() + "/"
        APIUtil.instance.fetchUserPhoto("c1")
        assertTrue(File(AppGlobal.appGlobalInstance.filesDir, "images/contactPhoto_c1.png").length() > 0)
    }
}
