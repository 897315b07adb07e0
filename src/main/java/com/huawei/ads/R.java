package com.huawei.ads;

public final class R {

  private R() {
  }

  public static final class attr {

    private attr() {
    }

    public static int alpha = 2130968629;
    public static int coordinatorLayoutStyle = 2130968966;
    public static int font = 2130969181;
    public static int fontProviderAuthority = 2130969183;
    public static int fontProviderCerts = 2130969184;
    public static int fontProviderFetchStrategy = 2130969186;
    public static int fontProviderFetchTimeout = 2130969187;
    public static int fontProviderPackage = 2130969188;
    public static int fontProviderQuery = 2130969189;
    public static int fontStyle = 2130969191;
    public static int fontVariationSettings = 2130969192;
    public static int fontWeight = 2130969193;
    public static int keylines = 2130969309;
    public static int layout_anchor = 2130969324;
    public static int layout_anchorGravity = 2130969325;
    public static int layout_behavior = 2130969326;
    public static int layout_dodgeInsetEdges = 2130969375;
    public static int layout_insetEdge = 2130969385;
    public static int layout_keyline = 2130969386;
    public static int statusBarBackground = 2130969856;
    public static int ttcIndex = 2130970098;
  }

  public static final class color {

    private color() {
    }

    public static int notification_action_color_filter = 2131100597;
    public static int notification_icon_bg_color = 2131100598;
    public static int notification_material_background_media_default_color = 2131100599;
    public static int primary_text_default_material_dark = 2131100605;
    public static int ripple_material_light = 2131100611;
    public static int secondary_text_default_material_dark = 2131100620;
    public static int secondary_text_default_material_light = 2131100621;
  }

  public static final class dimen {

    private dimen() {
    }

    public static int compat_button_inset_horizontal_material = 2131165271;
    public static int compat_button_inset_vertical_material = 2131165272;
    public static int compat_button_padding_horizontal_material = 2131165273;
    public static int compat_button_padding_vertical_material = 2131165274;
    public static int compat_control_corner_material = 2131165275;
    public static int compat_notification_large_icon_max_height = 2131165276;
    public static int compat_notification_large_icon_max_width = 2131165277;
    public static int notification_action_icon_size = 2131166232;
    public static int notification_action_text_size = 2131166233;
    public static int notification_big_circle_margin = 2131166234;
    public static int notification_content_margin_start = 2131166235;
    public static int notification_large_icon_height = 2131166236;
    public static int notification_large_icon_width = 2131166237;
    public static int notification_main_column_padding_top = 2131166238;
    public static int notification_media_narrow_margin = 2131166239;
    public static int notification_right_icon_size = 2131166240;
    public static int notification_right_side_padding_top = 2131166241;
    public static int notification_small_icon_background_padding = 2131166242;
    public static int notification_small_icon_size_as_large = 2131166243;
    public static int notification_subtext_size = 2131166244;
    public static int notification_top_pad = 2131166245;
    public static int notification_top_pad_large_text = 2131166246;
  }

  public static final class drawable {

    private drawable() {
    }

    public static int notification_action_background = 2131231266;
    public static int notification_bg = 2131231267;
    public static int notification_bg_low = 2131231268;
    public static int notification_bg_low_normal = 2131231269;
    public static int notification_bg_low_pressed = 2131231270;
    public static int notification_bg_normal = 2131231271;
    public static int notification_bg_normal_pressed = 2131231272;
    public static int notification_icon_background = 2131231273;
    public static int notification_template_icon_bg = 2131231275;
    public static int notification_template_icon_low_bg = 2131231276;
    public static int notification_tile_bg = 2131231277;
    public static int notify_panel_notification_icon_bg = 2131231278;
  }

  public static final class id {

    private id() {
    }

    public static int action0 = 2131361852;
    public static int action_container = 2131361863;
    public static int action_divider = 2131361865;
    public static int action_image = 2131361866;
    public static int action_text = 2131361872;
    public static int actions = 2131361873;
    public static int async = 2131361900;
    public static int blocking = 2131361923;
    public static int bottom = 2131361924;
    public static int cancel_action = 2131361936;
    public static int chronometer = 2131361950;
    public static int end = 2131362030;
    public static int end_padder = 2131362032;
    public static int forever = 2131362121;
    public static int icon = 2131362147;
    public static int icon_group = 2131362148;
    public static int info = 2131362164;
    public static int italic = 2131362169;
    public static int left = 2131362183;
    public static int line1 = 2131362188;
    public static int line3 = 2131362189;
    public static int media_actions = 2131362224;
    public static int none = 2131362278;
    public static int normal = 2131362279;
    public static int notification_background = 2131362281;
    public static int notification_main_column = 2131362282;
    public static int notification_main_column_container = 2131362283;
    public static int right = 2131362338;
    public static int right_icon = 2131362340;
    public static int right_side = 2131362341;
    public static int start = 2131362438;
    public static int status_bar_latest_event_content = 2131362448;
    public static int tag_transition_group = 2131362469;
    public static int tag_unhandled_key_event_manager = 2131362470;
    public static int tag_unhandled_key_listeners = 2131362471;
    public static int text = 2131362473;
    public static int text2 = 2131362474;
    public static int time = 2131362494;
    public static int title = 2131362495;
    public static int top = 2131362506;
  }

  public static final class integer {

    private integer() {
    }

    public static int cancel_button_image_alpha = 2131427332;
    public static int status_bar_notification_info_maxnum = 2131427404;
  }

  public static final class layout {

    private layout() {
    }

    public static int notification_action = 2131558527;
    public static int notification_action_tombstone = 2131558528;
    public static int notification_media_action = 2131558529;
    public static int notification_media_cancel_action = 2131558530;
    public static int notification_template_big_media = 2131558531;
    public static int notification_template_big_media_custom = 2131558532;
    public static int notification_template_big_media_narrow = 2131558533;
    public static int notification_template_big_media_narrow_custom = 2131558534;
    public static int notification_template_custom_big = 2131558535;
    public static int notification_template_icon_group = 2131558536;
    public static int notification_template_lines_media = 2131558537;
    public static int notification_template_media = 2131558538;
    public static int notification_template_media_custom = 2131558539;
    public static int notification_template_part_chronometer = 2131558540;
    public static int notification_template_part_time = 2131558541;
  }

  public static final class string {

    private string() {
    }

    public static int identifier_hiad_str_2 = 2131951820;
    public static int identifier_hiad_str_3 = 2131951821;
    public static int status_bar_notification_info_overflow = 2131951991;
  }

  public static final class style {

    private style() {
    }

    public static int TextAppearance_Compat_Notification = 2132017688;
    public static int TextAppearance_Compat_Notification_Info = 2132017689;
    public static int TextAppearance_Compat_Notification_Info_Media = 2132017690;
    public static int TextAppearance_Compat_Notification_Line2 = 2132017691;
    public static int TextAppearance_Compat_Notification_Line2_Media = 2132017692;
    public static int TextAppearance_Compat_Notification_Media = 2132017693;
    public static int TextAppearance_Compat_Notification_Time = 2132017694;
    public static int TextAppearance_Compat_Notification_Time_Media = 2132017695;
    public static int TextAppearance_Compat_Notification_Title = 2132017696;
    public static int TextAppearance_Compat_Notification_Title_Media = 2132017697;
    public static int Widget_Compat_NotificationActionContainer = 2132018116;
    public static int Widget_Compat_NotificationActionText = 2132018117;
    public static int Widget_Support_CoordinatorLayout = 2132018455;
  }

  public static final class styleable {

    private styleable() {
    }

    public static int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968629, 2130969310 };
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_color = 0;
    public static int ColorStateListItem_android_lStar = 2;
    public static int ColorStateListItem_alpha = 3;
    public static int ColorStateListItem_lStar = 4;
    public static int[] CoordinatorLayout = { 2130969309, 2130969856 };
    public static int[] CoordinatorLayout_Layout = { 16842931, 2130969324, 2130969325, 2130969326, 2130969375,
        2130969385, 2130969386 };
    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static int CoordinatorLayout_Layout_layout_anchor = 1;
    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static int CoordinatorLayout_Layout_layout_behavior = 3;
    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static int CoordinatorLayout_Layout_layout_keyline = 6;
    public static int CoordinatorLayout_keylines = 0;
    public static int CoordinatorLayout_statusBarBackground = 1;
    public static int[] FontFamily = { 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
        2130969189, 2130969190 };
    public static int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969181, 2130969191,
        2130969192, 2130969193, 2130970098 };
    public static int FontFamilyFont_android_font = 0;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFallbackQuery = 2;
    public static int FontFamily_fontProviderFetchStrategy = 3;
    public static int FontFamily_fontProviderFetchTimeout = 4;
    public static int FontFamily_fontProviderPackage = 5;
    public static int FontFamily_fontProviderQuery = 6;
    public static int FontFamily_fontProviderSystemFontFamily = 7;
    public static int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
        16843275, 16844048, 16844049, 16844050, 16844051 };
    public static int[] GradientColorItem = { 16843173, 16844052 };
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_type = 2;
  }
}
