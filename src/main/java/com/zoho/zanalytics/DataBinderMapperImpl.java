/*
 * Turns an inflated layout into its generated binding class. getDataBinder first resolves the
 * layout id, under either of its ids, to a layout name. It then checks the root view's tag against
 * that name and picks the portrait or landscape binding from the tag's prefix. getLayoutId works
 * the other way, from a tag to the first id of its layout. convertBrIdToString gives the
 * data-binding runtime the name for each bindable id. Two dialog layouts skip the tag check
 * entirely.
 */
package com.zoho.zanalytics;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.databinding.ActivityZanalyticsSettingsBindingImpl;
import com.zoho.zanalytics.databinding.EmailPromptDialogBinding;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSendBindingImpl;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSwitchBindingImpl;
import com.zoho.zanalytics.databinding.FeedbackLayoutBindingImpl;
import com.zoho.zanalytics.databinding.FeedbackLayoutBindingLandImpl;
import com.zoho.zanalytics.databinding.JanalyticsFeedbackDialogBindingImpl;
import com.zoho.zanalytics.databinding.OtherDetailsLayoutBindingImpl;
import com.zoho.zanalytics.databinding.ReportBugLayoutBindingImpl;
import com.zoho.zanalytics.databinding.ReportBugLayoutBindingLandImpl;
import com.zoho.zanalytics.databinding.ReportDialogBindingImpl;
import com.zoho.zanalytics.databinding.SentimentDialogBinding;
import com.zoho.zanalytics.databinding.ShakeDialogBinding;
import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBindingImpl;
import com.zoho.zanalytics.databinding.SupportDialogBindingImpl;
import com.zoho.zanalytics.databinding.SupportLayoutBindingImpl;
import com.zoho.zanalytics.databinding.ZanalyticsUserConsentBindingImpl;

/**
 * This module's data-binding mapper: from a layout (by either of its names) and the tag of the
 * inflated root ("layout/name_0", or "layout-land/name_0" for a landscape variant) to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by BR id, so the order must match BR's constants: index 10 is "fileName" because
     * BR.fileName is 10. A new bindable property needs its name inserted at its BR position.
     */
    private static final String[] BR_NAMES = {"_all", "accentColor", "attachIcon", "attachment",
            "backIcon", "backgroundDrawable", "clearIcon", "diagnosticText", "emailPromptModel",
            "feedbackModel", "fileName", "fileSize", "info", "model", "primaryColor", "saveIcon",
            "scribbleIcon", "secondaryColor", "supportModel", "text", "textColor", "tintColor",
            "userConsentModel"};

    /**
     * Both ids on a line answer the same name; a layout listed with one id is matched only by that
     * id. Null means this mapper builds no tagged binding for the layout.
     */
    private static String layoutName(int layoutId) {
        if (layoutId == R.layout.support_layout || layoutId == R.layout.m0) return "support_layout";
        if (layoutId == R.layout.feedback_layout || layoutId == R.layout.G) return "feedback_layout";
        if (layoutId == R.layout.report_bug_layout || layoutId == R.layout.e0) return "report_bug_layout";
        if (layoutId == R.layout.other_details_layout || layoutId == R.layout.d0) return "other_details_layout";
        if (layoutId == R.layout.single_attachment || layoutId == R.layout.j0) return "single_attachment";
        if (layoutId == R.layout.single_diagnostic_info) return "single_diagnostic_info";
        if (layoutId == R.layout.support_dialog || layoutId == R.layout.l0) return "support_dialog";
        if (layoutId == R.layout.report_dialog || layoutId == R.layout.f0) return "report_dialog";
        if (layoutId == R.layout.email_prompt_dialog_for_send || layoutId == R.layout.E) return "email_prompt_dialog_for_send";
        if (layoutId == R.layout.email_prompt_dialog_for_switch || layoutId == R.layout.F) return "email_prompt_dialog_for_switch";
        if (layoutId == R.layout.activity_zanalytics_settings || layoutId == R.layout.D) return "activity_zanalytics_settings";
        if (layoutId == R.layout.janalytics_feedback_dialog || layoutId == R.layout.I) return "janalytics_feedback_dialog";
        if (layoutId == R.layout.zanalytics_user_consent) return "zanalytics_user_consent";
        if (layoutId == R.layout.shake_for_feedback_activity) return "shake_for_feedback_activity";
        if (layoutId == R.layout.sentiment_layout) return "sentiment_layout";
        if (layoutId == R.layout.email_prompt_dialog) return "email_prompt_dialog";
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // These two bindings are built straight from the view, so their roots need no tag.
        if (layoutId == R.layout.sentiment_dialog) return new SentimentDialogBinding(component, view);
        if (layoutId == R.layout.shake_dialog) return new ShakeDialogBinding(component, view);
        String name = layoutName(layoutId);
        // An unknown layout yields null rather than an exception.
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        // A tagged layout must keep its tag on the root; without it the binding cannot tell which
        // variant was inflated.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: for feedback_layout, the tag "layout-land/feedback_layout_0" sets land,
        // "layout/feedback_layout_0" leaves it false, and any other tag throws.
        boolean land = ("layout-land/" + name + "_0").equals(tag);
        if (!land && !("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Only feedback_layout and report_bug_layout have landscape bindings; for the other
        // layouts a land tag still builds their single binding.
        switch (name) {
            case "support_layout":
                return new SupportLayoutBindingImpl(component, view);
            case "feedback_layout":
                return land ? new FeedbackLayoutBindingLandImpl(component, view) : new FeedbackLayoutBindingImpl(component, view);
            case "report_bug_layout":
                return land ? new ReportBugLayoutBindingLandImpl(component, view) : new ReportBugLayoutBindingImpl(component, view);
            case "other_details_layout":
                return new OtherDetailsLayoutBindingImpl(component, view);
            case "single_attachment":
                return new SingleAttachmentBindingImpl(component, view);
            case "single_diagnostic_info":
                return new SingleDiagnosticInfoBindingImpl(component, view);
            case "support_dialog":
                return new SupportDialogBindingImpl(component, view);
            case "report_dialog":
                return new ReportDialogBindingImpl(component, view);
            case "email_prompt_dialog_for_send":
                return new EmailPromptDialogForSendBindingImpl(component, view);
            case "activity_zanalytics_settings":
                return new ActivityZanalyticsSettingsBindingImpl(component, view);
            case "janalytics_feedback_dialog":
                return new JanalyticsFeedbackDialogBindingImpl(component, view);
            case "zanalytics_user_consent":
                return new ZanalyticsUserConsentBindingImpl(component, view);
            case "shake_for_feedback_activity":
                return new ShakeBinding(component, view);
            case "sentiment_layout":
                return new SentimentLayoutBinding(component, view);
            case "email_prompt_dialog":
                return new EmailPromptDialogBinding(component, view);
            // Reached only by email_prompt_dialog_for_switch, the one name layoutName can answer
            // that has no case above.
            default:
                return new EmailPromptDialogForSwitchBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Answers null for every layout given as several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 tells the caller that the tag names no layout known here.
        if (tag == null || !tag.startsWith("layout")) {
            return 0;
        }
        // Takes the text between the first '/' and the last '_': "layout-land/report_dialog_0"
        // gives "report_dialog", so both variant prefixes map to one id.
        String name = tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'));
        switch (name) {
            // Each case answers the first of a layout's ids. The sentiment_dialog and shake_dialog
            // layouts have no case here and give 0.
            case "support_layout": return R.layout.support_layout;
            case "feedback_layout": return R.layout.feedback_layout;
            case "report_bug_layout": return R.layout.report_bug_layout;
            case "other_details_layout": return R.layout.other_details_layout;
            case "single_attachment": return R.layout.single_attachment;
            case "single_diagnostic_info": return R.layout.single_diagnostic_info;
            case "support_dialog": return R.layout.support_dialog;
            case "report_dialog": return R.layout.report_dialog;
            case "email_prompt_dialog_for_send": return R.layout.email_prompt_dialog_for_send;
            case "email_prompt_dialog_for_switch": return R.layout.email_prompt_dialog_for_switch;
            case "activity_zanalytics_settings": return R.layout.activity_zanalytics_settings;
            case "janalytics_feedback_dialog": return R.layout.janalytics_feedback_dialog;
            case "zanalytics_user_consent": return R.layout.zanalytics_user_consent;
            case "shake_for_feedback_activity": return R.layout.shake_for_feedback_activity;
            case "sentiment_layout": return R.layout.sentiment_layout;
            case "email_prompt_dialog": return R.layout.email_prompt_dialog;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside 0 to 22 answer null; for example, 18 answers "supportModel".
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
