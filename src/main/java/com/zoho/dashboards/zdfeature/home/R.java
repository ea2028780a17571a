package com.zoho.dashboards.zdfeature.home;

public final class R {
    private R() {}

    public static final class string {

        // Home navigation pill
        public static int zd_home_cd_nav_dashboards  = 2132018970;
        public static int zd_home_cd_nav_favourites  = 2132018971;
        public static int zd_home_cd_nav_workspaces  = 2132018972;
        public static int zd_home_cd_nav_ask_zia     = 2132018969;

        // Organization selection
        public static int zd_home_org_selection_title = 2132019010;
        public static int zd_home_org_selection_me    = 2132019008;
        public static int zd_home_org_selection_all   = 2132019005;
        public static int zd_home_org_role_org_admin     = 2132019004;
        public static int zd_home_org_role_account_admin = 2132019003;

        // Error / empty states
        public static int zd_home_empty_dashboards = 2132018981;
        public static int zd_home_empty_workspaces = 2132018983;
        public static int zd_home_empty_favourites = 2132018982;
        public static int zd_home_no_network_title = 2132019002;
        public static int zd_home_no_network_body  = 2132019001;
        public static int zd_home_org_selection_all_orgs   = 2132019006;
        public static int zd_home_org_selection_owned_by   = 2132019009;
        public static int zd_home_refresh_button_text      = 2132019011;
        public static int zd_home_search_cd_show_all       = 2132019013;
        public static int zd_home_search_cd_favourites_only = 2132019012;
        public static int zd_home_search_cd_tagged_only     = 2132019014;
        public static int zd_trash_title                   = 2132019949;
        public static int zd_trash_empty                   = 2132019921;
        public static int zd_trash_search_hint             = 2132019927;
        public static int zd_trash_select_all              = 2132019928;
        public static int zd_trash_deselect_all            = 2132019920;
        public static int zd_trash_action_restore          = 2132019905;
        public static int zd_trash_action_delete           = 2132019904;
        public static int zd_trash_error_title             = 2132019924;
        public static int zd_trash_error_body              = 2132019922;
        public static int zd_trash_error_retry             = 2132019923;
        public static int zd_trash_total_count             = 2132019950;
        public static int zd_trash_sort_by                 = 2132019935;
        public static int zd_trash_sort_recently_accessed  = 2132019938;
        public static int zd_trash_sort_name               = 2132019937;
        public static int zd_trash_sort_date_modified      = 2132019936;
        public static int zd_trash_time_just_now           = 2132019943;
        public static int zd_trash_time_second_ago         = 2132019946;
        public static int zd_trash_time_seconds_ago        = 2132019947;
        public static int zd_trash_time_minute_ago         = 2132019944;
        public static int zd_trash_time_minutes_ago        = 2132019945;
        public static int zd_trash_time_hour_ago           = 2132019941;
        public static int zd_trash_time_hours_ago          = 2132019942;
        public static int zd_trash_time_yesterday          = 2132019948;
        public static int zd_trash_time_days_ago           = 2132019940;
        public static int zd_trash_retention_note                = 2132019926;
        public static int zd_trash_deleted_by_label              = 2132019915;
        public static int zd_trash_subtitle_separator            = 2132019939;
        public static int zd_trash_delete_confirm_title          = 2132019913;
        public static int zd_trash_delete_confirm_message        = 2132019911;
        public static int zd_trash_delete_confirm_yes            = 2132019914;
        public static int zd_trash_delete_confirm_no             = 2132019912;
        public static int zd_trash_snackbar_restored             = 2132019934;
        public static int zd_trash_snackbar_restore_failed       = 2132019933;
        public static int zd_trash_snackbar_deleted              = 2132019932;
        public static int zd_trash_snackbar_delete_failed        = 2132019931;
        // Trash dependent-item alert
        public static int zd_trash_dependent_restore_note        = 2132019918;
        public static int zd_trash_dependent_restore_yes         = 2132019919;
        public static int zd_trash_dependent_restore_no          = 2132019917;
        public static int zd_trash_dependent_delete_message      = 2132019916;
        // Trash top bar content descriptions
        public static int zd_trash_cd_sort                       = 2132019910;
        public static int zd_trash_cd_restore                    = 2132019908;
        public static int zd_trash_cd_restore_selected           = 2132019909;
        public static int zd_trash_cd_delete                     = 2132019906;
        public static int zd_trash_cd_delete_selected            = 2132019907;

        // Accessibility
        public static int zd_home_cd_search          = 2132018978;
        public static int zd_home_cd_notifications   = 2132018973;
        public static int zd_home_cd_notifications_unread = 2132018974;
        public static int zd_home_cd_organization    = 2132018975;
        public static int zd_home_cd_profile         = 2132018976;
        public static int zd_home_cd_remove_from_favourites = 2132018977;
        public static int zd_home_cd_sort            = 2132018979;
        public static int zd_home_cd_toggle_tags     = 2132018980;
        public static int zd_home_cd_more_options    = 2132018968;

        // Search/filter
        public static int zd_home_filter_all       = 2132018987;
        public static int zd_home_filter_dashboards = 2132018988;
        public static int zd_home_filter_reports   = 2132018991;

        // Relative time fragments
        public static int zd_home_time_today        = 2132019040;
        public static int zd_home_time_yesterday    = 2132019042;
        public static int zd_home_time_days_ago     = 2132019036;
        public static int zd_home_time_one_month_ago = 2132019038;
        public static int zd_home_time_months_ago   = 2132019037;
        public static int zd_home_time_one_year_ago = 2132019039;
        public static int zd_home_time_years_ago    = 2132019041;

        // Search/filter scopes
        public static int zd_home_filter_shared   = 2132018992;
        public static int zd_home_filter_owned    = 2132018990;
        public static int zd_home_filter_folders  = 2132018989;
        public static int zd_home_filter_workspaces = 2132018993;
        public static int zd_home_search_scope_all    = 2132019016;
        public static int zd_home_search_scope_owned  = 2132019017;
        public static int zd_home_search_scope_shared = 2132019018;
        public static int zd_home_search_no_results   = 2132019015;

        // Sort popup
        public static int zd_home_sort_by               = 2132019032;
        public static int zd_home_sort_recently_accessed = 2132019035;
        public static int zd_home_sort_name             = 2132019034;
        public static int zd_home_sort_created_on       = 2132019033;
        public static int zd_sort_ascending             = 2132019759;
        public static int zd_sort_by_field              = 2132019760;
        public static int zd_sort_descending            = 2132019761;

        // Workspace screen
        public static int zd_workspace_cd_back           = 2132019990;
        public static int zd_workspace_cd_search         = 2132019991;
        public static int zd_workspace_cd_sort           = 2132019992;
        public static int zd_workspace_default_folder_badge = 2132019993;
        public static int zd_workspace_empty_all         = 2132019994;
        public static int zd_workspace_empty_dashboards  = 2132019995;
        public static int zd_workspace_empty_folders     = 2132019996;
        public static int zd_workspace_empty_reports     = 2132019997;
        public static int zd_workspace_error_body        = 2132019998;
        public static int zd_workspace_error_retry       = 2132019999;
        public static int zd_workspace_error_title       = 2132020000;
        public static int zd_workspace_favourites_only_off = 2132020001;
        public static int zd_workspace_favourites_only_on  = 2132020002;
        public static int zd_workspace_refresh_button    = 2132020003;
        public static int zd_workspace_search_hint       = 2132020006;
        public static int zd_workspace_search_no_results = 2132020007;
        public static int zd_workspace_sort_ascending    = 2132020008;
        public static int zd_workspace_sort_by           = 2132020009;
        public static int zd_workspace_sort_created_on   = 2132020010;
        public static int zd_workspace_sort_descending   = 2132020011;
        public static int zd_workspace_sort_name         = 2132020012;
        public static int zd_workspace_sort_recently_accessed = 2132020013;
        public static int zd_workspace_tab_dashboards    = 2132020014;

        // Overflow menu
        public static int zd_home_menu_favorites        = 2132018997;
        public static int zd_home_menu_delete           = 2132018996;
        public static int zd_home_menu_default          = 2132018995;
        public static int zd_home_menu_view_trash       = 2132019000;
        public static int zd_home_menu_move_to_folder   = 2132018999;
        public static int zd_home_menu_info             = 2132018998;

        // Snackbars
        public static int zd_home_snackbar_favourite_added_item    = 2132019024;
        public static int zd_home_snackbar_favourite_add_failed_item = 2132019023;
        public static int zd_home_snackbar_default_set_item        = 2132019022;
        public static int zd_home_snackbar_default_set_failed_item = 2132019021;
        public static int zd_home_snackbar_favourite_removed_item        = 2132019026;
        public static int zd_home_snackbar_favourite_remove_failed_item  = 2132019025;
        public static int zd_home_snackbar_default_removed_item          = 2132019020;
        public static int zd_home_snackbar_default_removed_failed_item   = 2132019019;
        public static int zd_home_snackbar_no_default_workspace          = 2132019031;

        // Item error popup
        public static int zd_item_error_permission_title  = 2132019177;
        public static int zd_item_error_permission_body   = 2132019176;
        public static int zd_item_error_view_not_found_title = 2132019179;
        public static int zd_item_error_view_not_present_title = 2132019181;
        public static int zd_item_error_view_not_present_body  = 2132019180;
        public static int zd_item_error_workspace_not_found_title = 2132019182;
        public static int zd_item_error_try_again         = 2132019178;
        public static int zd_item_error_close             = 2132019175;

        // Info screen
        public static int zd_info_title             = 2132019093;
        public static int zd_info_edit              = 2132019081;
        public static int zd_info_workspace_name    = 2132019107;
        public static int zd_info_description       = 2132019079;
        public static int zd_info_url_or_permalink  = 2132019105;
        public static int zd_info_shared_by         = 2132019092;
        public static int zd_info_organization_name = 2132019089;
        public static int zd_info_created_by        = 2132019077;
        public static int zd_info_created_on        = 2132019078;
        public static int zd_info_last_modified_by  = 2132019084;
        public static int zd_info_last_modified_on  = 2132019085;

        public static int zd_info_copy_url       = 2132019074;
        public static int zd_info_popover_title  = 2132019090;

        public static int zd_home_askzia_workspaces_title = 2132018967;
        public static int zd_home_askzia_search_placeholder = 2132018966;

        // Startup / error state
        public static int zd_home_error_title       = 2132018986;
        public static int zd_home_error_body        = 2132018984;
        public static int zd_home_error_retry       = 2132018985;

        // Delete alerts
        public static int zd_delete_item_alert_title          = 2132018812;
        public static int zd_delete_item_alert_message_item   = 2132018808;
        public static int zd_delete_item_alert_message_workspace = 2132018809;
        public static int zd_delete_item_alert_positive_button = 2132018811;
        public static int zd_delete_item_alert_negative_button = 2132018810;
        public static int zd_delete_dependent_alert_caution   = 2132018803;
        public static int zd_delete_dependent_alert_message   = 2132018804;
        public static int zd_delete_dependent_alert_question  = 2132018806;
        public static int zd_delete_dependent_alert_yes       = 2132018807;
        public static int zd_delete_dependent_alert_no        = 2132018805;

        public static int zd_home_snackbar_item_renamed_item           = 2132019030;
        public static int zd_home_snackbar_item_rename_failed_item     = 2132019029;
        public static int zd_home_snackbar_item_deleted_item           = 2132019028;
        public static int zd_home_snackbar_item_delete_failed_item     = 2132019027;

        // Folders
        public static int zd_folder_catalog_error = 2132018871;
        public static int zd_folder_create_title = 2132018874;
        public static int zd_folder_create_under_cd = 2132018875;
        public static int zd_folder_create_under_label = 2132018876;
        public static int zd_folder_create_under_title = 2132018878;
        public static int zd_folder_delete_cancel = 2132018879;
        public static int zd_folder_delete_confirm = 2132018880;
        public static int zd_folder_delete_message = 2132018881;
        public static int zd_folder_description_error = 2132018882;
        public static int zd_folder_description_hint = 2132018883;
        public static int zd_folder_editor_save = 2132018885;
        public static int zd_folder_make_default = 2132018889;
        public static int zd_folder_move_confirm_cancel = 2132018891;
        public static int zd_folder_move_confirm_confirm = 2132018892;
        public static int zd_folder_move_confirm_message = 2132018893;
        public static int zd_folder_move_confirm_title = 2132018894;
        public static int zd_folder_move_title = 2132018895;
        public static int zd_folder_name_already_exists_error = 2132018897;
        public static int zd_folder_name_error = 2132018898;
        public static int zd_folder_name_hint = 2132018899;
        public static int zd_folder_picker_done = 2132018902;
        public static int zd_folder_picker_empty = 2132018903;
        public static int zd_folder_picker_no_results = 2132018904;
        public static int zd_folder_picker_search_hint = 2132018907;
        public static int zd_folder_rename_title = 2132018910;
        public static int zd_folder_root_label = 2132018911;
        public static int zd_folder_snackbar_created = 2132018912;
        public static int zd_folder_snackbar_default_set = 2132018913;
        public static int zd_folder_snackbar_deleted = 2132018914;
        public static int zd_folder_snackbar_failed = 2132018915;
        public static int zd_folder_snackbar_moved = 2132018916;
        public static int zd_folder_snackbar_moved_as_parent = 2132018917;
        public static int zd_folder_snackbar_renamed = 2132018918;
        public static int zd_folder_subfolder_prefix = 2132018919;
        public static int zd_folder_tree_row_collapse = 2132018920;
        public static int zd_folder_tree_row_expand = 2132018921;
        public static int zd_folder_type_here_hint = 2132018922;
        public static int zd_sub_folder_create_sub_folder = 2132019765;
        public static int zd_sub_folder_hierarchy_cd = 2132019766;
        public static int zd_sub_folder_move_as_parent_folder = 2132019767;

        private string() {}
    }

    public static final class drawable {
        public static int zd_home_dashboards     = 2131232341;
        public static int zd_home_favorites_outline = 2131232344;
        public static int zd_home_favorites_filled  = 2131232343;
        public static int zd_home_workspaces     = 2131232367;
        public static int zd_home_ask_zia        = 2131232337;

        public static int zd_home_rename                 = 2131232358;
        public static int zd_home_tags                   = 2131232363;
        public static int zd_home_unsubscribe            = 2131232365;
        public static int zd_home_move_to_folder         = 2131232351;
        public static int zd_home_move_as_parent_folder  = 2131232350;
        public static int zd_home_create_new_folder      = 2131232340;
        public static int zd_home_folder                 = 2131232345;

        public static int zd_home_more               = 2131232347;
        public static int zd_home_more_filled        = 2131232348;
        public static int zd_home_more_vertical      = 2131232349;
        public static int zd_home_notification_preferences = 2131232355;
        public static int zd_home_info             = 2131232346;
        public static int zd_home_default_workspace = 2131232342;
        public static int zd_home_sort              = 2131232361;
        public static int zd_home_organization     = 2131232356;
        public static int zd_home_reports          = 2131232359;
        public static int zd_home_view_trash       = 2131232366;
        public static int zd_empty_trash_view      = 2131232229;
        public static int zd_home_notification    = 2131232354;
        public static int zd_home_new_notification_dark  = 2131232352;
        public static int zd_home_new_notification_light = 2131232353;

        public static int zd_home_restore       = 2131232360;
        public static int zd_home_trash         = 2131232364;
        public static int zd_home_ask_zia_color = 2131232338;
        public static int zd_home_copy          = 2131232339;
        public static int zd_home_paste         = 2131232357;

        // Sort context menu arrows
        public static int zd_sort_menu_action_ascending  = 2131232522;
        public static int zd_sort_menu_action_descending = 2131232523;

        public static int zd_delete_item_alert_icon = 2131232213;

        // Home empty-state illustrations
        public static int zd_empty_state_dashboards_home = 2131232226;
        public static int zd_empty_state_favorites_home = 2131232227;
        public static int zd_empty_workspaces_home = 2131232231;

        private drawable() {}
    }

    public static final class plurals {
        // Trash multi-select count
        public static int zd_trash_views_selected = 2131886086;

        public static int zd_home_folder_item_count = 2131886084;

        private plurals() {}
    }
}
