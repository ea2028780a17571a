package com.zoho.zanalytics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.ActivityZanalyticsSettingsBinding;
import com.zoho.zanalytics.databinding.JanalyticsFeedbackDialogBinding;
import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;
import com.zoho.zanalytics.databinding.ZanalyticsUserConsentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The feedback module's older screens, prompts and bindings, as the module runs them. */
@RunWith(RobolectricTestRunner.class)
public class OlderFeedbackScreensTest {

    @Test
    public void diagnosticsListShowsHeadersWithDividerAndItemsWithout() throws Exception {
        FeedbackTestSupport.startModule(null);
        Activity host = FeedbackTestSupport.startHost();
        DiagnosticAdapter adapter = new DiagnosticAdapter(Arrays.asList("HEADER:Device Details", "\nModel\nPixel"), host);
        DiagnosticAdapter.DiagnosticViewHolder header = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(header, 0);
        header.getBinding().executePendingBindings();
        SingleDiagnosticInfoBinding headerRow = (SingleDiagnosticInfoBinding) header.getBinding();
        assertEquals("Device Details", headerRow.textView.getText().toString());
        assertEquals(View.VISIBLE, headerRow.dividerView.getVisibility());
        DiagnosticAdapter.DiagnosticViewHolder item = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(item, 1);
        item.getBinding().executePendingBindings();
        SingleDiagnosticInfoBinding itemRow = (SingleDiagnosticInfoBinding) item.getBinding();
        assertEquals("\nModel\nPixel", itemRow.textView.getText().toString());
        assertEquals(View.GONE, itemRow.dividerView.getVisibility());
    }

    @Test
    public void settingsFeedbackAndConsentLayoutsBindTheirViews() throws Exception {
        FeedbackTestSupport.startModule(null);
        LayoutInflater inflater = LayoutInflater.from(FeedbackTestSupport.startHost());
        ActivityZanalyticsSettingsBinding settings = DataBindingUtil.inflate(inflater, R.layout.D, null, false);
        assertNotNull(settings.checkBox);
        JanalyticsFeedbackDialogBinding feedback = DataBindingUtil.inflate(inflater, R.layout.I, null, false);
        assertNotNull(feedback.editText);
        ZanalyticsUserConsentBinding consent = DataBindingUtil.inflate(inflater, R.layout.zanalytics_user_consent, null, false);
        consent.setModel(new UserConsentModel());
        consent.executePendingBindings();
        assertNotNull(consent.callBackSrc.getDrawable());
        assertNotNull(consent.bottomView.getDrawable());
    }
}
