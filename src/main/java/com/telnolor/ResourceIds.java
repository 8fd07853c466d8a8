/*
 * Maps names to fixed int identifiers; the class holds only constants and no behavior. All but one
 * of the values are compile-time constants, so the compiler copies each number into every class
 * that reads it, and a changed number reaches those classes only when they are recompiled. The
 * exception is promote_btn_ok, which the static initializer sets when the class is first
 * initialized. Values strictly increase from the first name to the last, so no two names share a
 * number.
 */
package com.telnolor;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers read the numbers
 * through the class name without creating an instance.
 */
public final class ResourceIds {
    /**
     * First of an unbroken run: each name after it, up to abc_vector_test, is exactly one greater
     * than the one before (2131165190, 2131165191, 2131165192, and so on). That puts
     * abc_vector_test 85 above this value, at 2131165275.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    public static final int abc_vector_test = 2131165275;
    /**
     * The count jumps by two from abc_vector_test here, so 2131165276 is not used in this class;
     * the ascending order still holds across the gap.
     */
    public static final int avd_hide_password = 2131165277;
    public static final int avd_show_password = 2131165278;
    public static final int bg_dialog_accept = 2131165279;
    public static final int bg_dialog_btn_accept = 2131165280;
    /**
     * A larger jump: bg_dialog_btn_accept ends at 2131165280 and this run resumes at 2131165313,
     * so the 32 numbers from 2131165281 to 2131165312 belong to no name here.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165313;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165314;
    public static final int btn_checkbox_unchecked_mtrl = 2131165315;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165316;
    public static final int btn_radio_off_mtrl = 2131165317;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165318;
    public static final int btn_radio_on_mtrl = 2131165319;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165320;
    /**
     * Resumes at 2131165359 after btn_radio_on_to_off_mtrl_animation at 2131165320. The names from
     * here through design_snackbar_background again rise by one each, 25 entries ending at
     * 2131165383.
     */
    public static final int common_full_open_on_phone = 2131165359;
    public static final int common_google_signin_btn_icon_dark = 2131165360;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165361;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165362;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165363;
    public static final int common_google_signin_btn_icon_disabled = 2131165364;
    public static final int common_google_signin_btn_icon_light = 2131165365;
    public static final int common_google_signin_btn_icon_light_focused = 2131165366;
    public static final int common_google_signin_btn_icon_light_normal = 2131165367;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165368;
    public static final int common_google_signin_btn_text_dark = 2131165369;
    public static final int common_google_signin_btn_text_dark_focused = 2131165370;
    public static final int common_google_signin_btn_text_dark_normal = 2131165371;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165372;
    public static final int common_google_signin_btn_text_disabled = 2131165373;
    public static final int common_google_signin_btn_text_light = 2131165374;
    public static final int common_google_signin_btn_text_light_focused = 2131165375;
    public static final int common_google_signin_btn_text_light_normal = 2131165376;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165377;
    public static final int design_bottom_navigation_item_background = 2131165378;
    public static final int design_fab_background = 2131165379;
    public static final int design_ic_visibility = 2131165380;
    public static final int design_ic_visibility_off = 2131165381;
    public static final int design_password_eye = 2131165382;
    public static final int design_snackbar_background = 2131165383;
    /**
     * Jumps from 2131165383 to 2131165441; this name and the next two are consecutive, ending with
     * gray_circle at 2131165443.
     */
    public static final int googleg_disabled_color_18 = 2131165441;
    public static final int googleg_standard_color_18 = 2131165442;
    public static final int gray_circle = 2131165443;
    public static final int ic_calendar_black_24dp = 2131165452;
    public static final int ic_clear_black_24dp = 2131165453;
    /**
     * Skips 2131165454 and 2131165455, since ic_clear_black_24dp holds 2131165453 and this name
     * holds 2131165456. After it the values rise one at a time, up to ic_mtrl_chip_close_circle at
     * 2131165464.
     */
    public static final int ic_edit_black_24dp = 2131165456;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131165457;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131165458;
    public static final int ic_menu_arrow_down_black_24dp = 2131165459;
    public static final int ic_menu_arrow_up_black_24dp = 2131165460;
    public static final int ic_mtrl_checked_circle = 2131165461;
    public static final int ic_mtrl_chip_checked_black = 2131165462;
    public static final int ic_mtrl_chip_checked_circle = 2131165463;
    public static final int ic_mtrl_chip_close_circle = 2131165464;
    /**
     * Starts a run after a gap of seven unused numbers, 2131165465 to 2131165471; the names that
     * follow stay one apart through idrink.
     */
    public static final int telnolor_default = 2131165472;
    public static final int idog = 2131165473;
    public static final int idrink = 2131165474;
    /**
     * Two numbers, 2131165475 and 2131165476, are passed over between idrink and this name. From
     * here to paintbook at 2131165516 the values are consecutive again, 40 entries in all.
     */
    public static final int imouse = 2131165477;
    public static final int ispinner = 2131165478;
    public static final int md_btn_selected = 2131165479;
    public static final int md_btn_selected_dark = 2131165480;
    public static final int md_btn_selector = 2131165481;
    public static final int md_btn_selector_dark = 2131165482;
    public static final int md_btn_selector_ripple = 2131165483;
    public static final int md_btn_selector_ripple_dark = 2131165484;
    public static final int md_btn_shape = 2131165485;
    public static final int md_item_selected = 2131165486;
    public static final int md_item_selected_dark = 2131165487;
    public static final int md_nav_back = 2131165488;
    public static final int md_selector = 2131165489;
    public static final int md_selector_dark = 2131165490;
    public static final int md_transparent = 2131165491;
    public static final int mtrl_dialog_background = 2131165492;
    public static final int mtrl_dropdown_arrow = 2131165493;
    public static final int mtrl_ic_arrow_drop_down = 2131165494;
    public static final int mtrl_ic_arrow_drop_up = 2131165495;
    public static final int mtrl_ic_cancel = 2131165496;
    public static final int mtrl_ic_error = 2131165497;
    public static final int mtrl_popupmenu_background = 2131165498;
    public static final int mtrl_popupmenu_background_dark = 2131165499;
    public static final int mtrl_tabs_default_indicator = 2131165500;
    public static final int navigation_empty_icon = 2131165501;
    public static final int nocolornew = 2131165502;
    public static final int nopoly = 2131165503;
    public static final int notification_action_background = 2131165504;
    public static final int notification_bg = 2131165505;
    public static final int notification_bg_low = 2131165506;
    public static final int notification_bg_low_normal = 2131165507;
    public static final int notification_bg_low_pressed = 2131165508;
    public static final int notification_bg_normal = 2131165509;
    public static final int notification_bg_normal_pressed = 2131165510;
    public static final int notification_icon_background = 2131165511;
    public static final int notification_template_icon_bg = 2131165512;
    public static final int notification_template_icon_low_bg = 2131165513;
    public static final int notification_tile_bg = 2131165514;
    public static final int notify_panel_notification_icon_bg = 2131165515;
    public static final int paintbook = 2131165516;
    /**
     * The three numbers after paintbook are passed over, so the sequence starts again at
     * 2131165520.
     */
    public static final int princess = 2131165520;
    /**
     * A blank final: it has no value at the declaration, so it is not a compile-time constant.
     * Java requires the static initializer to assign it exactly once, and it cannot serve as a
     * switch case label. Code in other classes reads it at run time instead of receiving a copied
     * number. Its assigned value, 2131165521, falls between princess and promote_btn_ok1 and keeps
     * the ascending order.
     */
    public static final int promote_btn_ok;
    /**
     * Unlike promote_btn_ok, this is a compile-time constant, so code that refers to it gets
     * 2131165522 copied in when it is compiled.
     */
    public static final int promote_btn_ok1 = 2131165522;
    public static final int promote_btn_ok2 = 2131165523;
    /**
     * Resumes at 2131165536 after promote_btn_ok2 at 2131165523; the four rate_ names that follow
     * are consecutive.
     */
    public static final int rate_down_black = 2131165536;
    public static final int rate_down_white = 2131165537;
    public static final int rate_up_black = 2131165538;
    public static final int rate_up_white = 2131165539;
    /**
     * Stands alone between two gaps: rate_up_white ends at 2131165539 and tooltip_frame_dark
     * starts at 2131165557.
     */
    public static final int test_custom_background = 2131165542;
    public static final int tooltip_frame_dark = 2131165557;
    /**
     * Largest value in the class, one above tooltip_frame_dark.
     */
    public static final int tooltip_frame_light = 2131165558;

    static {
        // Runs once, when the class is initialized and before any read of promote_btn_ok
        // completes; without this assignment the blank final would not compile.
        promote_btn_ok = 2131165521;
    }
}
