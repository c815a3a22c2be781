/*
 * Holds named int constants as public static final fields of a final class that declares no
 * methods, so it keeps no state and callers read each value directly. Values rise strictly in
 * declaration order, so no two fields share a value, but the sequence has gaps between groups of
 * names. Each field is a compile-time constant, so the Java compiler copies its value into every
 * class that references it. Editing a number here reaches those classes only after they are
 * recompiled. Because they are constants, these fields can also serve as case labels in a switch
 * statement.
 */
package app.ui.resids;

/**
 * Being final, the class cannot be subclassed. The implicit public no-argument constructor still
 * allows instances, but they hold nothing, because every field is static.
 */
public final class DrawableIds {
    
    /**
     * The 83 fields from here through abc_vector_test take the consecutive values 2131230727 to
     * 2131230809 in alphabetical name order. So the k-th field of this block, counting from 0,
     * equals 2131230727 + k; for example, k = 82 gives 2131230809. Inserting a name inside the
     * block without renumbering the fields after it breaks that relation.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    
    public static final int abc_action_bar_item_background_material = 2131230728;
    
    public static final int abc_btn_borderless_material = 2131230729;
    
    public static final int abc_btn_check_material = 2131230730;
    
    /**
     * The numeric suffixes of these two names do not match the distance between their values. The
     * _000 and _015 entries are 2131230731 and 2131230732, one apart rather than fifteen, so a
     * suffix cannot be used as an offset from the _000 value.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    
    public static final int abc_btn_colored_material = 2131230733;
    
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    
    public static final int abc_btn_radio_material = 2131230735;
    
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    
    /**
     * As with the check pair above, these suffixes are not offsets. The _00001 and _00012 entries
     * hold 2131230738 and 2131230739, adjacent values, not eleven apart.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
    
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
    
    public static final int abc_cab_background_internal_bg = 2131230740;
    
    public static final int abc_cab_background_top_material = 2131230741;
    
    public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
    
    public static final int abc_control_background_material = 2131230743;
    
    public static final int abc_dialog_material_background = 2131230744;
    
    public static final int abc_edit_text_material = 2131230745;
    
    public static final int abc_ic_ab_back_material = 2131230746;
    
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
    
    public static final int abc_ic_clear_material = 2131230748;
    
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
    
    public static final int abc_ic_go_search_api_material = 2131230750;
    
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
    
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
    
    public static final int abc_ic_menu_overflow_material = 2131230753;
    
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
    
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
    
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
    
    public static final int abc_ic_search_api_material = 2131230757;
    
    public static final int abc_ic_star_black_16dp = 2131230758;
    
    public static final int abc_ic_star_black_36dp = 2131230759;
    
    public static final int abc_ic_star_black_48dp = 2131230760;
    
    public static final int abc_ic_star_half_black_16dp = 2131230761;
    
    public static final int abc_ic_star_half_black_36dp = 2131230762;
    
    public static final int abc_ic_star_half_black_48dp = 2131230763;
    
    public static final int abc_ic_voice_search_api_material = 2131230764;
    
    public static final int abc_item_background_holo_dark = 2131230765;
    
    public static final int abc_item_background_holo_light = 2131230766;
    
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    
    public static final int abc_list_focused_holo = 2131230768;
    
    public static final int abc_list_longpressed_holo = 2131230769;
    
    public static final int abc_list_pressed_holo_dark = 2131230770;
    
    public static final int abc_list_pressed_holo_light = 2131230771;
    
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    
    public static final int abc_list_selector_holo_dark = 2131230776;
    
    public static final int abc_list_selector_holo_light = 2131230777;
    
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    
    public static final int abc_ratingbar_indicator_material = 2131230780;
    
    public static final int abc_ratingbar_material = 2131230781;
    
    public static final int abc_ratingbar_small_material = 2131230782;
    
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    
    /**
     * The _000 and _005 entries are again adjacent, at 2131230784 and 2131230785. The five implied
     * by the names does not appear in the values.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    
    public static final int abc_seekbar_thumb_material = 2131230788;
    
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    
    public static final int abc_seekbar_track_material = 2131230790;
    
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    
    public static final int abc_spinner_textfield_background_material = 2131230792;
    
    public static final int abc_switch_thumb_material = 2131230793;
    
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    
    public static final int abc_tab_indicator_material = 2131230795;
    
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    
    public static final int abc_text_cursor_material = 2131230797;
    
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    
    public static final int abc_textfield_search_material = 2131230808;
    
    public static final int abc_vector_test = 2131230809;
    
    /**
     * Numbering jumps here from 2131230809 to 2131230916, a step of 107, and no field in this
     * class holds any value in between. A loop running from the smallest to the largest constant
     * would therefore visit many numbers that no field names.
     */
    public static final int ic_audiotrack_dark = 2131230916;
    
    public static final int ic_audiotrack_light = 2131230917;
    
    /**
     * Another gap: the previous field is 2131230917 and this one is 2131230921, so 2131230918 to
     * 2131230920 belong to no field here.
     */
    public static final int ic_dialog_close_dark = 2131230921;
    
    public static final int ic_dialog_close_light = 2131230922;
    
    /**
     * These 16 fields, suffixed 00 to 15, hold the consecutive values 2131230927 to 2131230942. So
     * ic_group_collapse_00 + k equals ic_group_collapse_k for k from 0 to 15; for example, k = 9
     * gives 2131230936. Any k outside that range lands on a value that is not a collapse frame.
     */
    public static final int ic_group_collapse_00 = 2131230927;
    
    public static final int ic_group_collapse_01 = 2131230928;
    
    public static final int ic_group_collapse_02 = 2131230929;
    
    public static final int ic_group_collapse_03 = 2131230930;
    
    public static final int ic_group_collapse_04 = 2131230931;
    
    public static final int ic_group_collapse_05 = 2131230932;
    
    public static final int ic_group_collapse_06 = 2131230933;
    
    public static final int ic_group_collapse_07 = 2131230934;
    
    public static final int ic_group_collapse_08 = 2131230935;
    
    public static final int ic_group_collapse_09 = 2131230936;
    
    public static final int ic_group_collapse_10 = 2131230937;
    
    public static final int ic_group_collapse_11 = 2131230938;
    
    public static final int ic_group_collapse_12 = 2131230939;
    
    public static final int ic_group_collapse_13 = 2131230940;
    
    public static final int ic_group_collapse_14 = 2131230941;
    
    public static final int ic_group_collapse_15 = 2131230942;
    
    /**
     * The expand series follows the collapse series with no gap, from 2131230943 to 2131230958. So
     * ic_group_expand_00 + k equals ic_group_expand_k, and ic_group_collapse_k + 16 equals
     * ic_group_expand_k; for k = 4, 2131230931 + 16 gives 2131230947.
     */
    public static final int ic_group_expand_00 = 2131230943;
    
    public static final int ic_group_expand_01 = 2131230944;
    
    public static final int ic_group_expand_02 = 2131230945;
    
    public static final int ic_group_expand_03 = 2131230946;
    
    public static final int ic_group_expand_04 = 2131230947;
    
    public static final int ic_group_expand_05 = 2131230948;
    
    public static final int ic_group_expand_06 = 2131230949;
    
    public static final int ic_group_expand_07 = 2131230950;
    
    public static final int ic_group_expand_08 = 2131230951;
    
    public static final int ic_group_expand_09 = 2131230952;
    
    public static final int ic_group_expand_10 = 2131230953;
    
    public static final int ic_group_expand_11 = 2131230954;
    
    public static final int ic_group_expand_12 = 2131230955;
    
    public static final int ic_group_expand_13 = 2131230956;
    
    public static final int ic_group_expand_14 = 2131230957;
    
    public static final int ic_group_expand_15 = 2131230958;
    
    /**
     * These four values run consecutively from 2131230963 to 2131230966, dark before light for
     * pause and then for play. Each light value is its dark value plus one.
     */
    public static final int ic_media_pause_dark = 2131230963;
    
    public static final int ic_media_pause_light = 2131230964;
    
    public static final int ic_media_play_dark = 2131230965;
    
    public static final int ic_media_play_light = 2131230966;
    
    /**
     * The connected series has 23 dark/light pairs, suffixed 00 to 22, which makes 46 fields. Each
     * dark value is 2131230974 + 2 × NN and its light partner is one higher. For NN = 22 that
     * gives 2131231018 and 2131231019, the last values of the series.
     */
    public static final int ic_mr_button_connected_00_dark = 2131230974;
    
    public static final int ic_mr_button_connected_00_light = 2131230975;
    
    public static final int ic_mr_button_connected_01_dark = 2131230976;
    
    public static final int ic_mr_button_connected_01_light = 2131230977;
    
    public static final int ic_mr_button_connected_02_dark = 2131230978;
    
    public static final int ic_mr_button_connected_02_light = 2131230979;
    
    public static final int ic_mr_button_connected_03_dark = 2131230980;
    
    public static final int ic_mr_button_connected_03_light = 2131230981;
    
    public static final int ic_mr_button_connected_04_dark = 2131230982;
    
    public static final int ic_mr_button_connected_04_light = 2131230983;
    
    public static final int ic_mr_button_connected_05_dark = 2131230984;
    
    public static final int ic_mr_button_connected_05_light = 2131230985;
    
    public static final int ic_mr_button_connected_06_dark = 2131230986;
    
    public static final int ic_mr_button_connected_06_light = 2131230987;
    
    public static final int ic_mr_button_connected_07_dark = 2131230988;
    
    public static final int ic_mr_button_connected_07_light = 2131230989;
    
    public static final int ic_mr_button_connected_08_dark = 2131230990;
    
    public static final int ic_mr_button_connected_08_light = 2131230991;
    
    public static final int ic_mr_button_connected_09_dark = 2131230992;
    
    public static final int ic_mr_button_connected_09_light = 2131230993;
    
    public static final int ic_mr_button_connected_10_dark = 2131230994;
    
    public static final int ic_mr_button_connected_10_light = 2131230995;
    
    public static final int ic_mr_button_connected_11_dark = 2131230996;
    
    public static final int ic_mr_button_connected_11_light = 2131230997;
    
    public static final int ic_mr_button_connected_12_dark = 2131230998;
    
    public static final int ic_mr_button_connected_12_light = 2131230999;
    
    public static final int ic_mr_button_connected_13_dark = 2131231000;
    
    public static final int ic_mr_button_connected_13_light = 2131231001;
    
    public static final int ic_mr_button_connected_14_dark = 2131231002;
    
    public static final int ic_mr_button_connected_14_light = 2131231003;
    
    public static final int ic_mr_button_connected_15_dark = 2131231004;
    
    public static final int ic_mr_button_connected_15_light = 2131231005;
    
    public static final int ic_mr_button_connected_16_dark = 2131231006;
    
    public static final int ic_mr_button_connected_16_light = 2131231007;
    
    public static final int ic_mr_button_connected_17_dark = 2131231008;
    
    public static final int ic_mr_button_connected_17_light = 2131231009;
    
    public static final int ic_mr_button_connected_18_dark = 2131231010;
    
    public static final int ic_mr_button_connected_18_light = 2131231011;
    
    public static final int ic_mr_button_connected_19_dark = 2131231012;
    
    public static final int ic_mr_button_connected_19_light = 2131231013;
    
    public static final int ic_mr_button_connected_20_dark = 2131231014;
    
    public static final int ic_mr_button_connected_20_light = 2131231015;
    
    public static final int ic_mr_button_connected_21_dark = 2131231016;
    
    public static final int ic_mr_button_connected_21_light = 2131231017;
    
    public static final int ic_mr_button_connected_22_dark = 2131231018;
    
    public static final int ic_mr_button_connected_22_light = 2131231019;
    
    /**
     * The connecting series starts immediately after connected_22_light and repeats the same
     * pattern. Each dark value is 2131231020 + 2 × NN and its light value is one higher, which is
     * also connected_NN_dark + 46. For NN = 22 that gives 2131231064 and 2131231065.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231020;
    
    public static final int ic_mr_button_connecting_00_light = 2131231021;
    
    public static final int ic_mr_button_connecting_01_dark = 2131231022;
    
    public static final int ic_mr_button_connecting_01_light = 2131231023;
    
    public static final int ic_mr_button_connecting_02_dark = 2131231024;
    
    public static final int ic_mr_button_connecting_02_light = 2131231025;
    
    public static final int ic_mr_button_connecting_03_dark = 2131231026;
    
    public static final int ic_mr_button_connecting_03_light = 2131231027;
    
    public static final int ic_mr_button_connecting_04_dark = 2131231028;
    
    public static final int ic_mr_button_connecting_04_light = 2131231029;
    
    public static final int ic_mr_button_connecting_05_dark = 2131231030;
    
    public static final int ic_mr_button_connecting_05_light = 2131231031;
    
    public static final int ic_mr_button_connecting_06_dark = 2131231032;
    
    public static final int ic_mr_button_connecting_06_light = 2131231033;
    
    public static final int ic_mr_button_connecting_07_dark = 2131231034;
    
    public static final int ic_mr_button_connecting_07_light = 2131231035;
    
    public static final int ic_mr_button_connecting_08_dark = 2131231036;
    
    public static final int ic_mr_button_connecting_08_light = 2131231037;
    
    public static final int ic_mr_button_connecting_09_dark = 2131231038;
    
    public static final int ic_mr_button_connecting_09_light = 2131231039;
    
    public static final int ic_mr_button_connecting_10_dark = 2131231040;
    
    public static final int ic_mr_button_connecting_10_light = 2131231041;
    
    public static final int ic_mr_button_connecting_11_dark = 2131231042;
    
    public static final int ic_mr_button_connecting_11_light = 2131231043;
    
    public static final int ic_mr_button_connecting_12_dark = 2131231044;
    
    public static final int ic_mr_button_connecting_12_light = 2131231045;
    
    public static final int ic_mr_button_connecting_13_dark = 2131231046;
    
    public static final int ic_mr_button_connecting_13_light = 2131231047;
    
    public static final int ic_mr_button_connecting_14_dark = 2131231048;
    
    public static final int ic_mr_button_connecting_14_light = 2131231049;
    
    public static final int ic_mr_button_connecting_15_dark = 2131231050;
    
    public static final int ic_mr_button_connecting_15_light = 2131231051;
    
    public static final int ic_mr_button_connecting_16_dark = 2131231052;
    
    public static final int ic_mr_button_connecting_16_light = 2131231053;
    
    public static final int ic_mr_button_connecting_17_dark = 2131231054;
    
    public static final int ic_mr_button_connecting_17_light = 2131231055;
    
    public static final int ic_mr_button_connecting_18_dark = 2131231056;
    
    public static final int ic_mr_button_connecting_18_light = 2131231057;
    
    public static final int ic_mr_button_connecting_19_dark = 2131231058;
    
    public static final int ic_mr_button_connecting_19_light = 2131231059;
    
    public static final int ic_mr_button_connecting_20_dark = 2131231060;
    
    public static final int ic_mr_button_connecting_20_light = 2131231061;
    
    public static final int ic_mr_button_connecting_21_dark = 2131231062;
    
    public static final int ic_mr_button_connecting_21_light = 2131231063;
    
    public static final int ic_mr_button_connecting_22_dark = 2131231064;
    
    public static final int ic_mr_button_connecting_22_light = 2131231065;
    
    /**
     * These five fields continue without a gap from 2131231066 to 2131231070. The gray entry has
     * no dark/light partner, and after it the numbering skips ahead to 2131231077.
     */
    public static final int ic_mr_button_disabled_dark = 2131231066;
    
    public static final int ic_mr_button_disabled_light = 2131231067;
    
    public static final int ic_mr_button_disconnected_dark = 2131231068;
    
    public static final int ic_mr_button_disconnected_light = 2131231069;
    
    public static final int ic_mr_button_grey = 2131231070;
    
    /**
     * This group is ordered alphabetically, so the dark/light partners are not always adjacent.
     * The speaker pair is 2131231077 and 2131231080, three apart, because the speaker_group pair
     * (2131231078 and 2131231079) sits between them. The tv pair, 2131231081 and 2131231082, is
     * adjacent again.
     */
    public static final int ic_vol_type_speaker_dark = 2131231077;
    
    public static final int ic_vol_type_speaker_group_dark = 2131231078;
    
    public static final int ic_vol_type_speaker_group_light = 2131231079;
    
    public static final int ic_vol_type_speaker_light = 2131231080;
    
    public static final int ic_vol_type_tv_dark = 2131231081;
    
    public static final int ic_vol_type_tv_light = 2131231082;
    
    /**
     * After a gap following 2131231082, these 18 fields hold the consecutive values 2131231089 to
     * 2131231106. Most are dark/light pairs with light equal to dark plus one. The exceptions are
     * mr_group_collapse and mr_group_expand, which have no variants and sit at 2131231099 and
     * 2131231100.
     */
    public static final int mr_button_connected_dark = 2131231089;
    
    public static final int mr_button_connected_light = 2131231090;
    
    public static final int mr_button_connecting_dark = 2131231091;
    
    public static final int mr_button_connecting_light = 2131231092;
    
    public static final int mr_button_dark = 2131231093;
    
    public static final int mr_button_light = 2131231094;
    
    public static final int mr_dialog_close_dark = 2131231095;
    
    public static final int mr_dialog_close_light = 2131231096;
    
    public static final int mr_dialog_material_background_dark = 2131231097;
    
    public static final int mr_dialog_material_background_light = 2131231098;
    
    public static final int mr_group_collapse = 2131231099;
    
    public static final int mr_group_expand = 2131231100;
    
    public static final int mr_media_pause_dark = 2131231101;
    
    public static final int mr_media_pause_light = 2131231102;
    
    public static final int mr_media_play_dark = 2131231103;
    
    public static final int mr_media_play_light = 2131231104;
    
    public static final int mr_vol_type_audiotrack_dark = 2131231105;
    
    public static final int mr_vol_type_audiotrack_light = 2131231106;
    
    /**
     * The numbering skips 2131231107 and resumes here. The 12 fields from this one to the end hold
     * the consecutive values 2131231108 to 2131231119.
     */
    public static final int notification_action_background = 2131231108;
    
    public static final int notification_bg = 2131231109;
    
    public static final int notification_bg_low = 2131231110;
    
    public static final int notification_bg_low_normal = 2131231111;
    
    public static final int notification_bg_low_pressed = 2131231112;
    
    public static final int notification_bg_normal = 2131231113;
    
    public static final int notification_bg_normal_pressed = 2131231114;
    
    public static final int notification_icon_background = 2131231115;
    
    public static final int notification_template_icon_bg = 2131231116;
    
    public static final int notification_template_icon_low_bg = 2131231117;
    
    public static final int notification_tile_bg = 2131231118;
    
    /**
     * At 2131231119, this is the largest value in the class. A field added below it needs a higher
     * value to keep the values rising in declaration order.
     */
    public static final int notify_panel_notification_icon_bg = 2131231119;
}
