/*
 * Exports view 701 of workspace 7 in three ways: as PDF through CallExport, as PNG through the
 * tasks ExportTask, and as PNG through the reportsWebView ExportTask built from a full export URL.
 * Each result is checked in the app's files folder. Both callbacks append to the shared results
 * list, so the assertions read its whole contents or its last entry. Each file is deleted before
 * the next export, so each length check shows the newer export wrote the file.
 */
package com.zoho.reports.data

import com.zoho.reports.data.LegacyDataTestSupport.app
import com.zoho.reports.phone.util.UrlConstant
import com.zoho.reports.reportsWebView.domain.interactors.CallExport
import com.zoho.reports.reportsWebView.domain.interactors.onExportfinishCallBack
import com.zoho.reports.tasks.ExportTask
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub
import com.zoho.reports.reportsWebView.domain.ExportTask as ImageExportTask

/** Job 3: a view exported as PDF and as an image through CallExport and both ExportTasks. */
@RunWith(RobolectricTestRunner::class)
class LegacyExportTest {
    private lateinit var server: ReportsServiceStub
    /**
     * Collects results in call order: successes as file-to-format pairs or bare files, and errors
     * as strings.
     */
    private val results = mutableListOf<Any>()

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        server.legacy.addWorkspace(7, 70, "Sales", false)
        server.legacy.addView(7, 701, "Report", "Revenue", 0)
        LegacyDataTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    private val callback = object : onExportfinishCallBack {
        override fun onSuccessfullexport(file: File, format: String) {
            results += file to format
        }

        override fun onErrorExport(errorMsg: String) {
            results += errorMsg
        }
    }

    @Test
    fun exportsLandInTheFilesFolderAndReachTheCallback() {
        // The inline executors make the export finish before execute() returns. The file is named
        // after the view id, with the format as its extension.
        CallExport({ it.run() }, { it.run() }, "pdf", null, "701", 2, callback).execute()
        val pdf = File(app.filesDir, "701.pdf")
        assertEquals(listOf(pdf to "pdf"), results)
        // A PDF file starts with the %PDF header, so this checks the content as well as the file's
        // presence.
        assertTrue(pdf.readText().startsWith("%PDF"))

        pdf.delete()
        ExportTask("701", "png", 1, "image", object : ExportTask.ExportCallback {
            override fun onSuccessfullExport(file: File) {
                results += file
            }

            override fun onError(errorMsg: String) {
                results += errorMsg
            }
        }).executeOnExecutor(java.util.concurrent.Executor { it.run() })
        assertEquals(File(app.filesDir, "701.png"), results.last())
        assertTrue(File(app.filesDir, "701.png").length() > 0)

        File(app.filesDir, "701.png").delete()
        // The query names view 701 and the IMAGE export type. The URL is built on the proxy URL
        // set during sign-in.
        val url = UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/export?authtoken=t&objId=701&exportType=IMAGE"
        // This task takes no callback, so only the written file can be checked.
        ImageExportTask(url, 1, "image", "701").executeOnExecutor(java.util.concurrent.Executor { it.run() })
        assertTrue(File(app.filesDir, "701.png").length() > 0)
    }
}
