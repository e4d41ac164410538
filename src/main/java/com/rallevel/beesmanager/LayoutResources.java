/*
 * Maps each of 140 names to its own int, and the class holds nothing but public static final
 * fields, so other code reads a fixed number as LayoutResources.name. The values go up by exactly
 * one per field, from 2130968576 for the first name to 2130968715 for the last. The names run in
 * alphabetical order by character code. The whole range lies above 2130903046, the highest value
 * in DrawableResources, so no value here can equal one from that class.
 */
package com.rallevel.beesmanager;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one. It cannot be subclassed, and an instance carries no state because every field is static.
 */
public final class LayoutResources {
	/**
	 * Each field is a static final int set from a literal, which makes it a compile-time constant.
	 * javac copies the number itself into every class that reads it, so a class using
	 * LayoutResources.login holds 2130968636 directly. A change here therefore reaches those
	 * classes only when they are recompiled. These values can also serve as switch case labels,
	 * and because they are all distinct, no two labels would clash.
	 */
	public static final int abc_action_bar_title_item = 2130968576;
	public static final int abc_action_bar_up_container = 2130968577;
	public static final int abc_action_bar_view_list_nav_layout = 2130968578;
	public static final int abc_action_menu_item_layout = 2130968579;
	public static final int abc_action_menu_layout = 2130968580;
	public static final int abc_action_mode_bar = 2130968581;
	public static final int abc_action_mode_close_item_material = 2130968582;
	public static final int abc_activity_chooser_view = 2130968583;
	public static final int abc_activity_chooser_view_include = 2130968584;
	public static final int abc_activity_chooser_view_list_item = 2130968585;
	public static final int abc_expanded_menu_layout = 2130968586;
	public static final int abc_list_menu_item_checkbox = 2130968587;
	public static final int abc_list_menu_item_icon = 2130968588;
	public static final int abc_list_menu_item_layout = 2130968589;
	public static final int abc_list_menu_item_radio = 2130968590;
	public static final int abc_popup_menu_item_layout = 2130968591;
	public static final int abc_screen_content_include = 2130968592;
	public static final int abc_screen_simple = 2130968593;
	public static final int abc_screen_simple_overlay_action_mode = 2130968594;
	public static final int abc_screen_toolbar = 2130968595;
	public static final int abc_search_dropdown_item_icons_2line = 2130968596;
	public static final int abc_search_view = 2130968597;
	public static final int abc_simple_dropdown_hint = 2130968598;
	/**
	 * The numbering runs on without a gap after the abc_ names: about is 2130968599, one more than
	 * abc_simple_dropdown_hint's 2130968598.
	 */
	public static final int about = 2130968599;
	public static final int activity_position = 2130968600;
	public static final int activity_protocol = 2130968601;
	public static final int activity_setting_help = 2130968602;
	public static final int choose_city = 2130968603;
	public static final int city_list_item = 2130968604;
	public static final int common_dialog = 2130968605;
	public static final int common_nodata = 2130968606;
	/**
	 * Names that differ only by a suffix still get separate numbers, here 2130968607 against
	 * common_nodata's 2130968606, and the same holds for me_fragment_backup below, so such pairs
	 * never share a value.
	 */
	public static final int common_nodata_bak = 2130968607;
	public static final int common_pwdview_pwd_view = 2130968608;
	public static final int common_title_bar = 2130968609;
	public static final int common_view_page = 2130968610;
	public static final int dialog = 2130968611;
	public static final int dialog_common = 2130968612;
	public static final int dialog_gif_loading = 2130968613;
	public static final int dialog_md_loading = 2130968614;
	public static final int dialog_sign_cancel = 2130968615;
	public static final int enterprise_relation_dialog = 2130968616;
	public static final int feedback = 2130968617;
	public static final int forget_pwd = 2130968618;
	public static final int getui_notification = 2130968619;
	public static final int home_fragment = 2130968620;
	public static final int include_viewpager = 2130968621;
	public static final int increment_popup_dialog = 2130968622;
	public static final int item_ad_carousel = 2130968623;
	public static final int item_map_search = 2130968624;
	public static final int job_detail_work_addr_item = 2130968625;
	public static final int job_detail_work_date_item = 2130968626;
	public static final int job_publish = 2130968627;
	public static final int job_publish_work_addr_item = 2130968628;
	public static final int job_publish_work_date_dialog = 2130968629;
	public static final int job_publish_work_date_item = 2130968630;
	public static final int layout_classic_refresh = 2130968631;
	public static final int layout_google_refresh = 2130968632;
	public static final int layout_rotate_refresh = 2130968633;
	public static final int layout_yalantis_refresh = 2130968634;
	public static final int link_wheel = 2130968635;
	public static final int login = 2130968636;
	public static final int main_fragment_tabs = 2130968637;
	public static final int me_enterprise_certification = 2130968638;
	public static final int me_enterprise_comment_viewpager = 2130968639;
	public static final int me_enterprise_create = 2130968640;
	public static final int me_enterprise_layout = 2130968641;
	public static final int me_enterprise_other = 2130968642;
	public static final int me_enterprise_profile = 2130968643;
	public static final int me_enterprise_relation = 2130968644;
	public static final int me_enterprise_relation_item = 2130968645;
	public static final int me_fragment = 2130968646;
	public static final int me_fragment_backup = 2130968647;
	/**
	 * A name sorts before any longer name that starts with it, so me_message (2130968648) comes
	 * just before me_message_fragment and me_message_item.
	 */
	public static final int me_message = 2130968648;
	public static final int me_message_fragment = 2130968649;
	public static final int me_message_item = 2130968650;
	public static final int me_setting = 2130968651;
	public static final int notification_inc = 2130968652;
	public static final int pt_common_main = 2130968653;
	public static final int pt_common_title = 2130968654;
	public static final int pt_layout_classic_refresh = 2130968655;
	public static final int register = 2130968656;
	public static final int resume_grid_list_item = 2130968657;
	public static final int resume_info = 2130968658;
	public static final int resume_work_experience = 2130968659;
	public static final int slider_show_view = 2130968660;
	/**
	 * Worked lookup: support_simple_spinner_dropdown_item is the 86th field, so its value is
	 * 2130968576 + 85 = 2130968661.
	 */
	public static final int support_simple_spinner_dropdown_item = 2130968661;
	public static final int ua_common_loading = 2130968662;
	public static final int ua_common_title_bar = 2130968663;
	public static final int ua_fragment_base = 2130968664;
	public static final int ua_pwdview_pwd_view = 2130968665;
	public static final int ua_rlv_footer = 2130968666;
	public static final int ua_rlv_head = 2130968667;
	public static final int ua_selectdatetimeview_gc_wheel_picker = 2130968668;
	public static final int ua_selectdatetimeview_popup = 2130968669;
	public static final int ua_selectdatetimeview_wheel_picker = 2130968670;
	public static final int user_info = 2130968671;
	public static final int user_modify_pwd = 2130968672;
	public static final int user_modify_userinfo = 2130968673;
	public static final int view_ad_carousel = 2130968674;
	public static final int view_tab_indicator = 2130968675;
	public static final int welcome = 2130968676;
	public static final int work_attendance_detail = 2130968677;
	public static final int work_attendance_grid_list_item = 2130968678;
	public static final int work_big_photo = 2130968679;
	public static final int work_check_post_item = 2130968680;
	public static final int work_comment_dialog = 2130968681;
	public static final int work_comment_item = 2130968682;
	public static final int work_commented_list = 2130968683;
	public static final int work_commented_list_item = 2130968684;
	public static final int work_employ_manage = 2130968685;
	public static final int work_employ_screen = 2130968686;
	public static final int work_employ_statistics_item = 2130968687;
	public static final int work_fragment = 2130968688;
	public static final int work_history = 2130968689;
	public static final int work_job_add_addr_dialog = 2130968690;
	public static final int work_job_detail = 2130968691;
	public static final int work_job_expand_dialog = 2130968692;
	public static final int work_job_stop_dialog = 2130968693;
	/**
	 * work_jobs follows work_job_stop_dialog because the underscore's character code (95) is lower
	 * than that of 's' (115). The same rule puts work_comment_item ahead of work_commented_list,
	 * and work_person_attend_list ahead of work_personal_attendance_viewpager.
	 */
	public static final int work_jobs = 2130968694;
	public static final int work_jobs_item = 2130968695;
	public static final int work_knot_dialog = 2130968696;
	public static final int work_map_pop_tip = 2130968697;
	public static final int work_person_attend_list = 2130968698;
	public static final int work_personal_attendance_viewpager = 2130968699;
	public static final int work_pop_on_map = 2130968700;
	public static final int work_record = 2130968701;
	public static final int work_record_aday_item = 2130968702;
	public static final int work_record_check_post_dialog = 2130968703;
	public static final int work_record_des_item = 2130968704;
	public static final int work_record_item = 2130968705;
	public static final int work_record_sign_dialog = 2130968706;
	public static final int work_record_statistics = 2130968707;
	public static final int work_record_statistics_item = 2130968708;
	public static final int work_select_intelligent = 2130968709;
	public static final int work_select_intelligent_dialog = 2130968710;
	public static final int work_sign_detail = 2130968711;
	public static final int work_sign_grid_list_item = 2130968712;
	public static final int work_to_comment_list = 2130968713;
	public static final int work_to_comment_viewpager = 2130968714;
	/**
	 * The last field is 2130968576 + 139 = 2130968715, which gives 140 values in all. Keeping both
	 * the one-step run and the alphabetical order means a name inserted in the middle pushes every
	 * later value up by one, while a name added after this one would simply take 2130968716.
	 */
	public static final int work_user_comment_item = 2130968715;
}
