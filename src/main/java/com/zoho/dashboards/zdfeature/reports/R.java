package com.zoho.dashboards.zdfeature.reports;

public final class R {

    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int zd_reports_drill_info_breadcrumb_height = 2131166383;

        public static int zd_reports_scroll_bar_indicator_width = 2131166384;

        public static int zd_reports_selection_tooltip_row_height = 2131166385;

        public static int zd_reports_table_default_column_width = 2131166386;
    }

    public static final class drawable {
        private drawable() {}

        public static int ask_zia_icon_black = 2131230915;

        public static int horizontal_nob = 2131231326;

        public static int tooltip_dataset_shape = 2131231972;

        public static int tooltip_forecast_border = 2131231973;

        public static int tooltip_selection_seperator_landscape = 2131231976;

        public static int tooltip_target_shape = 2131231977;

        public static int tooltip_threshold_icon = 2131231978;

        public static int tooltip_trendline = 2131231979;

        public static int underlying_data_b = 2131231985;

        public static int vertical_nob = 2131232007;

        public static int zd_arrow_down = 2131232059;

        public static int zd_arrow_up = 2131232064;

        public static int zd_bar_center_align = 2131232116;

        public static int zd_bar_left_align = 2131232117;

        public static int zd_bar_right_align = 2131232118;

        public static int zd_data_center_align = 2131232183;

        public static int zd_data_left_align = 2131232184;

        public static int zd_data_right_align = 2131232185;

        public static int zd_databar_bar = 2131232198;

        public static int zd_databar_waterfall = 2131232199;

        public static int zd_reports_ic_filter_funnel = 2131232466;

        public static int zd_sparkline_area = 2131232524;

        public static int zd_sparkline_line = 2131232525;

        public static int zd_sparkline_vertical_bar = 2131232526;

        public static int zd_subview_arrow = 2131232535;

        public static int zd_table_cell_call_icon = 2131232543;

        public static int zd_table_cell_collapse_dark = 2131232544;

        public static int zd_table_cell_collapse_light = 2131232545;

        public static int zd_table_cell_copy = 2131232546;

        public static int zd_table_cell_expand_dark = 2131232547;

        public static int zd_table_cell_expand_light = 2131232548;

        public static int zd_table_collapse_dark = 2131232549;

        public static int zd_table_collapse_light = 2131232550;

        public static int zd_table_column_resize_dark = 2131232551;

        public static int zd_table_column_resize_light = 2131232552;

        public static int zd_table_currency_light = 2131232555;

        public static int zd_table_date_light = 2131232556;

        public static int zd_table_decimal_number_light = 2131232557;

        public static int zd_table_decision_box_light = 2131232558;

        public static int zd_table_down_arrow_dark = 2131232559;

        public static int zd_table_e_mail_light = 2131232562;

        public static int zd_table_expand_dark = 2131232563;

        public static int zd_table_expand_light = 2131232564;

        public static int zd_table_geo_location_light = 2131232569;

        public static int zd_table_image_open = 2131232571;

        public static int zd_table_link = 2131232573;

        public static int zd_table_multiline_text_light = 2131232576;

        public static int zd_table_number_light = 2131232578;

        public static int zd_table_open = 2131232579;

        public static int zd_table_open_link = 2131232580;

        public static int zd_table_percentage_light = 2131232581;

        public static int zd_table_plain_text_light = 2131232582;

        public static int zd_table_positive_number_light = 2131232583;

        public static int zd_table_preview_image = 2131232584;

        public static int zd_table_resize_icon = 2131232585;

        public static int zd_table_scroll_bottom = 2131232586;

        public static int zd_table_scroll_left = 2131232587;

        public static int zd_table_scroll_right = 2131232588;

        public static int zd_table_scroll_top = 2131232589;

        public static int zd_table_up_arrow_dark = 2131232629;

        public static int zd_table_url_light = 2131232631;

        public static int zd_table_web = 2131232634;

        public static int zd_tooltip_confidence_range_from = 2131232652;

        public static int zd_up_down_arrow = 2131232657;

        public static int zd_vertical_more_filled = 2131232659;

        public static int zd_visual_data = 2131232662;
    }

    public static final class string {
        private string() {}

        public static int tooltipView_max = 2132018428;

        public static int tooltipView_min = 2132018429;

        public static int tooltipView_target = 2132018431;

        public static int tooltip_unknownValue = 2132018436;

        public static int zd_color_picker_hex = 2132018692;

        public static int zd_color_picker_hsl = 2132018693;

        public static int zd_color_picker_hsl_h = 2132018694;

        public static int zd_color_picker_hsl_l = 2132018695;

        public static int zd_color_picker_hsl_s = 2132018696;

        public static int zd_color_picker_rgb = 2132018697;

        public static int zd_color_picker_rgb_b = 2132018698;

        public static int zd_color_picker_rgb_g = 2132018699;

        public static int zd_color_picker_rgb_r = 2132018700;

        public static int zd_commom_table_action_call = 2132018750;

        public static int zd_common_done = 2132018756;

        public static int zd_common_settings = 2132018764;

        public static int zd_common_table_action_copy = 2132018765;

        public static int zd_delete_dependent_alert_message = 2132018804;

        public static int zd_delete_dependent_alert_no = 2132018805;

        public static int zd_delete_dependent_alert_yes = 2132018807;

        public static int zd_difference_in_percentage_text = 2132018838;

        public static int zd_difference_text = 2132018839;

        public static int zd_expected_text = 2132018843;

        public static int zd_pivot_cell_action_explain_zia = 2132019407;

        public static int zd_pivot_cell_action_vud = 2132019408;

        public static int zd_pivot_collapse_actions_direct = 2132019410;

        public static int zd_pivot_collapse_actions_entire = 2132019411;

        public static int zd_pivot_collapse_actions_wildcard = 2132019412;

        public static int zd_pivot_columns = 2132019413;

        public static int zd_pivot_expand_actions_direct = 2132019419;

        public static int zd_pivot_expand_actions_entire = 2132019420;

        public static int zd_pivot_expand_actions_wildcard = 2132019421;

        public static int zd_pivot_expand_collapse_header = 2132019422;

        public static int zd_pivot_grand_total = 2132019423;

        public static int zd_pivot_rows = 2132019425;

        public static int zd_pivot_show_total_as = 2132019428;

        public static int zd_pivot_show_total_as_actual = 2132019429;

        public static int zd_pivot_show_total_as_avg = 2132019430;

        public static int zd_pivot_show_total_as_max = 2132019431;

        public static int zd_pivot_show_total_as_min = 2132019432;

        public static int zd_pivot_show_total_as_sum = 2132019433;

        public static int zd_pivot_sort_detail_header = 2132019435;

        public static int zd_pivot_sub_total = 2132019436;

        public static int zd_pivot_table_open_image_option = 2132019437;

        public static int zd_pivot_table_open_link_option = 2132019438;

        public static int zd_pivot_total_position_bottom = 2132019439;

        public static int zd_pivot_total_position_hide = 2132019440;

        public static int zd_pivot_total_position_left = 2132019441;

        public static int zd_pivot_total_position_right = 2132019442;

        public static int zd_pivot_total_position_top = 2132019443;

        public static int zd_pivot_visuals = 2132019444;

        public static int zd_pivot_visuals_bar_alignment = 2132019445;

        public static int zd_pivot_visuals_bar_data_alignment = 2132019446;

        public static int zd_pivot_visuals_bar_data_order = 2132019447;

        public static int zd_pivot_visuals_bar_data_order_bar_data = 2132019448;

        public static int zd_pivot_visuals_bar_data_order_data_bar = 2132019449;

        public static int zd_pivot_visuals_bar_data_order_overlapped = 2132019450;

        public static int zd_pivot_visuals_color = 2132019451;

        public static int zd_pivot_visuals_databar = 2132019452;

        public static int zd_pivot_visuals_databar_height = 2132019453;

        public static int zd_pivot_visuals_databar_shown_in = 2132019454;

        public static int zd_pivot_visuals_databar_shown_in_column_grand_total = 2132019455;

        public static int zd_pivot_visuals_databar_shown_in_data = 2132019456;

        public static int zd_pivot_visuals_databar_shown_in_row_grand_total = 2132019457;

        public static int zd_pivot_visuals_databar_shown_in_sub_total = 2132019458;

        public static int zd_pivot_visuals_databar_with_data = 2132019459;

        public static int zd_pivot_visuals_height_error = 2132019460;

        public static int zd_pivot_visuals_neg_bar_color = 2132019461;

        public static int zd_pivot_visuals_only_data = 2132019462;

        public static int zd_pivot_visuals_sparkline = 2132019463;

        public static int zd_pivot_visuals_sparkline_height = 2132019464;

        public static int zd_pivot_visuals_sparkline_with_data = 2132019465;

        public static int zd_reports_action_yet_to_implement = 2132019543;

        public static int zd_reports_axis_scale_linear = 2132019544;

        public static int zd_reports_axis_scale_log = 2132019545;

        public static int zd_reports_axis_scale_sqrt = 2132019546;

        public static int zd_reports_bullet_target = 2132019547;

        public static int zd_reports_chart_unsupported = 2132019548;

        public static int zd_reports_coming_soon_body = 2132019549;

        public static int zd_reports_coming_soon_close = 2132019550;

        public static int zd_reports_drill_data_not_found = 2132019551;

        public static int zd_reports_drill_down_by = 2132019552;

        public static int zd_reports_drill_down_by_close = 2132019553;

        public static int zd_reports_drill_down_by_search = 2132019554;

        public static int zd_reports_drill_down_to = 2132019555;

        public static int zd_reports_drill_time_actual_values = 2132019556;

        public static int zd_reports_drill_time_seasonal_value = 2132019557;

        public static int zd_reports_empty_placeholder = 2132019558;

        public static int zd_reports_error_body = 2132019559;

        public static int zd_reports_error_generic = 2132019560;

        public static int zd_reports_filter_action = 2132019561;

        public static int zd_reports_filter_all_selected = 2132019562;

        public static int zd_reports_filter_chip_excluded = 2132019563;

        public static int zd_reports_filter_date_unknown = 2132019564;

        public static int zd_reports_loading = 2132019565;

        public static int zd_reports_menu_compact = 2132019566;

        public static int zd_reports_menu_data_as = 2132019567;

        public static int zd_reports_menu_delete = 2132019568;

        public static int zd_reports_menu_export = 2132019569;

        public static int zd_reports_menu_favorites = 2132019570;

        public static int zd_reports_menu_info = 2132019571;

        public static int zd_reports_menu_share = 2132019572;

        public static int zd_reports_menu_show_hide = 2132019573;

        public static int zd_reports_menu_tips = 2132019574;

        public static int zd_reports_menu_visualization = 2132019575;

        public static int zd_reports_more_action = 2132019576;

        public static int zd_reports_no_data = 2132019577;

        public static int zd_reports_pivot_pending = 2132019578;

        public static int zd_reports_retry = 2132019579;

        public static int zd_reports_scroll_overview_button = 2132019580;

        public static int zd_reports_scroll_overview_indicator = 2132019581;

        public static int zd_reports_selection_drill_down = 2132019582;

        public static int zd_reports_selection_explain_data = 2132019583;

        public static int zd_reports_selection_more_options = 2132019584;

        public static int zd_reports_special_deleted = 2132019585;

        public static int zd_reports_title_fallback = 2132019586;

        public static int zd_reports_trend_down = 2132019587;

        public static int zd_reports_trend_up = 2132019588;

        public static int zd_table_cell_remove_sort = 2132019789;

        public static int zd_table_cell_resize = 2132019790;

        public static int zd_table_show_hide = 2132019791;

        public static int zd_tooltip_confidence_range_from = 2132019898;

        public static int zd_tooltip_confidence_range_to = 2132019899;

        public static int zd_tooltip_trendline_confidence_limit = 2132019900;

        public static int zd_tooltip_trendline_lower_bound = 2132019901;

        public static int zd_tooltip_trendline_upper_bound = 2132019902;
    }
}
