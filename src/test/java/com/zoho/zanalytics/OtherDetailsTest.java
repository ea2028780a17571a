/*
 * Drives the support screen under Robolectric from the feedback form into its two detail lists and
 * checks what each list shows. A support property and a three-line log file are set before the
 * dialog opens. As a result, the diagnostic list has a user section ahead of the device section,
 * and the trace list has one row per log line. The private row helper reads the text of one bound
 * row.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;
import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zoho.zanalytics.FeedbackTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OtherDetailsTest {

    @Test
    public void diagnosticsAndTraceAreListedFromTheFeedbackForm() throws Exception {
        startModule(null);
        ShakeForFeedback.setSupportProperty("Plan", "Premium");
        ShakeForFeedback.attachUriFile(Uri.fromFile(file("app.log", "started\nloaded dashboards\nsynced\n")));
        Activity host = startHost();
        ShakeForFeedback.showSupportDialog();
        SupportActivity support = startSupport(host);
        FeedbackLayoutBinding form = screen(support);

        form.diagnosticInfoButton.performClick();
        OtherDetailsLayoutBinding details = screen(support);
        assertEquals("Diagnostic info", support.binding.titleView.getText().toString());
        assertEquals(SupportUtils.getDiagnostics().size(), details.recyclerView.getAdapter().getItemCount());
        assertEquals("User Details", row(details.recyclerView, 0).trim());
        // The property row holds the key and value joined by a newline, and it sits between the
        // user and device headings at positions 0 and 2.
        assertEquals("Plan\nPremium", row(details.recyclerView, 1).trim());
        assertEquals("Device Details", row(details.recyclerView, 2).trim());

        support.onBackPressed();
        form = screen(support);
        form.logsInfoButton.performClick();
        OtherDetailsLayoutBinding trace = screen(support);
        // The trace rows arrive after the screen is shown, so the wait checks both that an adapter
        // exists and that it holds the log's three lines before any row is read.
        runUntil(() -> trace.recyclerView.getAdapter() != null && trace.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("Trace", support.binding.titleView.getText().toString());
        assertEquals("loaded dashboards", row(trace.recyclerView, 1));
    }

    private static String row(RecyclerView list, int position) {
        // Pending work runs first so the RecyclerView has laid out its rows;
        // findViewHolderForAdapterPosition gives no holder for a position that has not been laid
        // out.
        idle();
        SingleDiagnosticInfoBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
        return row.textView.getText().toString();
    }
}
