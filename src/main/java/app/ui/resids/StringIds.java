/*
 * Holds named int constants laid out the same way as DrawableIds: public static final compile-time
 * constants in a final class with no methods. Values rise in declaration order, so none repeat,
 * and they run from 2131755009 to 2131755470. That range does not overlap the values in
 * DrawableIds, so no field here equals any field there.
 */
package app.ui.resids;

public final class StringIds {
    
    /**
     * These 29 fields hold the consecutive values 2131755009 to 2131755037. So the k-th field of
     * the block, counting from 0, is 2131755009 + k; the last one,
     * abc_toolbar_collapse_description, has k = 28.
     */
    public static final int abc_action_bar_home_description = 2131755009;
    
    public static final int abc_action_bar_up_description = 2131755010;
    
    public static final int abc_action_menu_overflow_description = 2131755011;
    
    public static final int abc_action_mode_done = 2131755012;
    
    public static final int abc_activity_chooser_view_see_all = 2131755013;
    
    public static final int abc_activitychooserview_choose_application = 2131755014;
    
    public static final int abc_capital_off = 2131755015;
    
    public static final int abc_capital_on = 2131755016;
    
    public static final int abc_font_family_body_1_material = 2131755017;
    
    public static final int abc_font_family_body_2_material = 2131755018;
    
    public static final int abc_font_family_button_material = 2131755019;
    
    public static final int abc_font_family_caption_material = 2131755020;
    
    public static final int abc_font_family_display_1_material = 2131755021;
    
    public static final int abc_font_family_display_2_material = 2131755022;
    
    public static final int abc_font_family_display_3_material = 2131755023;
    
    public static final int abc_font_family_display_4_material = 2131755024;
    
    public static final int abc_font_family_headline_material = 2131755025;
    
    public static final int abc_font_family_menu_material = 2131755026;
    
    public static final int abc_font_family_subhead_material = 2131755027;
    
    public static final int abc_font_family_title_material = 2131755028;
    
    public static final int abc_search_hint = 2131755029;
    
    public static final int abc_searchview_description_clear = 2131755030;
    
    public static final int abc_searchview_description_query = 2131755031;
    
    public static final int abc_searchview_description_search = 2131755032;
    
    public static final int abc_searchview_description_submit = 2131755033;
    
    public static final int abc_searchview_description_voice = 2131755034;
    
    public static final int abc_shareactionprovider_share_with = 2131755035;
    
    public static final int abc_shareactionprovider_share_with_application = 2131755036;
    
    public static final int abc_toolbar_collapse_description = 2131755037;
    
    /**
     * The numbering jumps from 2131755037 to 2131755323, with no fields in between. The 20 fields
     * from here through mr_user_route_category_name hold the consecutive values 2131755323 to
     * 2131755342.
     */
    public static final int mr_button_content_description = 2131755323;
    
    public static final int mr_cast_button_connected = 2131755324;
    
    public static final int mr_cast_button_connecting = 2131755325;
    
    public static final int mr_cast_button_disconnected = 2131755326;
    
    public static final int mr_chooser_searching = 2131755327;
    
    public static final int mr_chooser_title = 2131755328;
    
    public static final int mr_controller_album_art = 2131755329;
    
    public static final int mr_controller_casting_screen = 2131755330;
    
    public static final int mr_controller_close_description = 2131755331;
    
    public static final int mr_controller_collapse_group = 2131755332;
    
    public static final int mr_controller_disconnect = 2131755333;
    
    public static final int mr_controller_expand_group = 2131755334;
    
    public static final int mr_controller_no_info_available = 2131755335;
    
    public static final int mr_controller_no_media_selected = 2131755336;
    
    public static final int mr_controller_pause = 2131755337;
    
    public static final int mr_controller_play = 2131755338;
    
    public static final int mr_controller_stop = 2131755339;
    
    public static final int mr_controller_volume_slider = 2131755340;
    
    public static final int mr_system_route_name = 2131755341;
    
    public static final int mr_user_route_category_name = 2131755342;
    
    /**
     * The last two fields are not adjacent: 2131755441 and then 2131755470, with 28 values between
     * them that belong to no field. The final value is the largest in the class.
     */
    public static final int search_menu_title = 2131755441;
    
    public static final int status_bar_notification_info_overflow = 2131755470;
}
