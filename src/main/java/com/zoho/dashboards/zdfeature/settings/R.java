package com.zoho.dashboards.zdfeature.settings;

public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static int no_items_found = 2132017857;
        public static int zd_default_workspace_filter_all = 2132018797;
        public static int zd_default_workspace_filter_owned = 2132018798;
        public static int zd_default_workspace_filter_shared = 2132018799;
        public static int zd_default_workspace_saved = 2132018800;
        public static int zd_default_workspace_search = 2132018801;

        public static int zd_grid_settings_cancel = 2132018952;
        public static int zd_grid_settings_dialog_footer = 2132018953;
        public static int zd_grid_settings_dialog_ok = 2132018954;
        public static int zd_grid_settings_dialog_title = 2132018955;
        public static int zd_grid_settings_dialog_url_format = 2132018956;
        public static int zd_grid_settings_dialog_za_label = 2132018957;
        public static int zd_grid_settings_dialog_zd_label = 2132018958;
        public static int zd_grid_settings_edit = 2132018959;
        public static int zd_grid_settings_save = 2132018960;
        public static int zd_grid_settings_title = 2132018961;
        public static int zd_grid_settings_zoho_analytics = 2132018962;
        public static int zd_grid_settings_zoho_dashboards = 2132018963;

        public static int zd_notification_pref_account_actions = 2132019274;
        public static int zd_notification_pref_account_actions_desc = 2132019275;
        public static int zd_notification_pref_commenting = 2132019276;
        public static int zd_notification_pref_commenting_desc = 2132019277;
        public static int zd_notification_pref_data_sync = 2132019278;
        public static int zd_notification_pref_data_sync_desc = 2132019279;
        public static int zd_notification_pref_error_title = 2132019280;
        public static int zd_notification_pref_group = 2132019281;
        public static int zd_notification_pref_group_desc = 2132019282;
        public static int zd_notification_pref_loading_content_description = 2132019283;
        public static int zd_notification_pref_refresh = 2132019284;
        public static int zd_notification_pref_schedule = 2132019285;
        public static int zd_notification_pref_schedule_desc = 2132019286;
        public static int zd_notification_pref_share = 2132019287;
        public static int zd_notification_pref_share_desc = 2132019288;
        public static int zd_notification_pref_update_failed = 2132019289;
        public static int zd_notification_pref_updated = 2132019290;

        public static int zd_product_settings_dialog_cancel = 2132019506;
        public static int zd_product_settings_dialog_proceed = 2132019507;
        public static int zd_product_settings_grid_settings = 2132019508;
        public static int zd_product_settings_pivot_web_view = 2132019509;
        public static int zd_product_settings_section_visual = 2132019515;
        public static int zd_product_settings_table_web_view = 2132019516;
        public static int zd_product_settings_title = 2132019518;
        public static int zd_product_settings_webview_dialog_message = 2132019523;
        public static int zd_product_settings_webview_dialog_placeholder = 2132019524;
        public static int zd_product_settings_webview_dialog_title = 2132019525;

        public static int zd_settings_about_app_description = 2132019607;
        public static int zd_settings_about_app_name = 2132019608;
        public static int zd_settings_about_feature_collaboration_desc = 2132019609;
        public static int zd_settings_about_feature_collaboration_title = 2132019610;
        public static int zd_settings_about_feature_conversational_desc = 2132019611;
        public static int zd_settings_about_feature_conversational_title = 2132019612;
        public static int zd_settings_about_feature_interactions_desc = 2132019613;
        public static int zd_settings_about_feature_interactions_title = 2132019614;
        public static int zd_settings_about_feature_visualizations_desc = 2132019615;
        public static int zd_settings_about_feature_visualizations_title = 2132019616;
        public static int zd_settings_about_tagline = 2132019617;
        public static int zd_settings_add_account = 2132019618;
        public static int zd_settings_app_version_format = 2132019619;
        public static int zd_settings_menu_about = 2132019620;
        public static int zd_settings_menu_close_account = 2132019621;
        public static int zd_settings_menu_default_workspace = 2132019622;
        public static int zd_settings_menu_feedback = 2132019623;
        public static int zd_settings_menu_notification_preference = 2132019624;
        public static int zd_settings_menu_plan_license = 2132019625;
        public static int zd_settings_menu_privacy_security = 2132019626;
        public static int zd_settings_menu_product_settings = 2132019627;
        public static int zd_settings_menu_rate_our_app = 2132019628;
        public static int zd_settings_menu_sample_gallery = 2132019629;
        public static int zd_settings_menu_sign_out = 2132019630;
        public static int zd_settings_menu_switch_account = 2132019631;
        public static int zd_settings_menu_tips = 2132019632;
        public static int zd_settings_menu_whats_new = 2132019633;
        public static int zd_settings_none = 2132019634;
        public static int zd_settings_privacy_alert_ok = 2132019635;
        public static int zd_settings_privacy_anonymous_title = 2132019636;
        public static int zd_settings_privacy_crash_title = 2132019637;
        public static int zd_settings_privacy_diagnostic_dialog_message_primary = 2132019638;
        public static int zd_settings_privacy_diagnostic_dialog_message_secondary = 2132019639;
        public static int zd_settings_privacy_diagnostic_dialog_title = 2132019640;
        public static int zd_settings_privacy_diagnostic_include_email = 2132019641;
        public static int zd_settings_privacy_diagnostic_send_anonymously = 2132019642;
        public static int zd_settings_privacy_diagnostics_desc = 2132019643;
        public static int zd_settings_privacy_feedback_title = 2132019644;
        public static int zd_settings_privacy_keyboard_desc = 2132019645;
        public static int zd_settings_privacy_keyboard_title = 2132019646;
        public static int zd_settings_privacy_manage_title = 2132019647;
        public static int zd_settings_privacy_passcode_desc = 2132019648;
        public static int zd_settings_privacy_passcode_title = 2132019649;
        public static int zd_settings_privacy_policy = 2132019650;
        public static int zd_settings_privacy_predictive_desc = 2132019651;
        public static int zd_settings_privacy_predictive_title = 2132019652;
        public static int zd_settings_privacy_push_desc = 2132019653;
        public static int zd_settings_privacy_push_title = 2132019654;
        public static int zd_settings_privacy_restriction_icon_content_desc = 2132019655;
        public static int zd_settings_privacy_restriction_message = 2132019656;
        public static int zd_settings_privacy_restriction_title = 2132019657;
        public static int zd_settings_privacy_screenshot_desc = 2132019658;
        public static int zd_settings_privacy_screenshot_title = 2132019659;
        public static int zd_settings_privacy_shield_content_desc = 2132019660;
        public static int zd_settings_privacy_statistics_title = 2132019661;
        public static int zd_settings_privacy_subtitle = 2132019662;
        public static int zd_settings_privacy_terms = 2132019663;
        public static int zd_settings_privacy_text_copy_desc = 2132019664;
        public static int zd_settings_privacy_text_copy_title = 2132019665;
        public static int zd_settings_sign_out_dialog_cancel = 2132019666;
        public static int zd_settings_sign_out_dialog_confirm = 2132019667;
        public static int zd_settings_sign_out_dialog_message = 2132019668;
        public static int zd_settings_sign_out_dialog_title = 2132019669;
        public static int zd_settings_sign_out_loading_message = 2132019670;
        public static int zd_settings_theme_dark = 2132019671;
        public static int zd_settings_theme_device = 2132019672;
        public static int zd_settings_theme_light = 2132019673;
        public static int zd_settings_title = 2132019674;
        public static int zd_snackbar_default_error = 2132019758;
    }

    public static final class drawable {
        private drawable() {}

        public static int zd_default_workspace_icon = 2131232211;
        public static int zd_manage_privacy = 2131232384;
        public static int zd_settings_about_logo = 2131232488;
        public static int zd_settings_add_account = 2131232489;
        public static int zd_settings_alert = 2131232490;
        public static int zd_settings_attachment = 2131232491;
        public static int zd_settings_close_account = 2131232492;
        public static int zd_settings_dark_theme = 2131232493;
        public static int zd_settings_device_theme = 2131232494;
        public static int zd_settings_feedback = 2131232495;
        public static int zd_settings_light_theme = 2131232496;
        public static int zd_settings_notification_preferences = 2131232497;
        public static int zd_settings_plan_license = 2131232498;
        public static int zd_settings_privacy_security = 2131232499;
        public static int zd_settings_product_settings = 2131232500;
        public static int zd_settings_rate_our_app = 2131232501;
        public static int zd_settings_sample_gallery = 2131232502;
        public static int zd_settings_sign_out_spinner = 2131232503;
        public static int zd_settings_signout = 2131232504;
        public static int zd_settings_switch_account = 2131232505;
        public static int zd_settings_tips = 2131232506;
        public static int zd_settings_whatsnew = 2131232507;
    }
}
