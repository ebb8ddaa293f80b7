package com.kwai.logger;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130968951;
        public static final int fontProviderAuthority = 2130968953;
        public static final int fontProviderCerts = 2130968954;
        public static final int fontProviderFetchStrategy = 2130968955;
        public static final int fontProviderFetchTimeout = 2130968956;
        public static final int fontProviderPackage = 2130968957;
        public static final int fontProviderQuery = 2130968958;
        public static final int fontStyle = 2130968959;
        public static final int fontWeight = 2130968961;
        public static final int max_height_list_view = 2130969164;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int azeroth_upgrade_blue = 2131099677;
        public static final int azeroth_upgrade_green = 2131099678;
        public static final int azeroth_upgrade_orange = 2131099679;
        public static final int azeroth_upgrade_red = 2131099680;
        public static final int notification_action_color_filter = 2131099967;
        public static final int notification_icon_bg_color = 2131099970;
        public static final int ripple_material_light = 2131099989;
        public static final int secondary_text_default_material_light = 2131099991;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165288;
        public static final int compat_button_inset_vertical_material = 2131165289;
        public static final int compat_button_padding_horizontal_material = 2131165290;
        public static final int compat_button_padding_vertical_material = 2131165291;
        public static final int compat_control_corner_material = 2131165292;
        public static final int notification_action_icon_size = 2131165440;
        public static final int notification_action_text_size = 2131165441;
        public static final int notification_big_circle_margin = 2131165442;

        public static final int notification_content_margin_start = 2131165443;
        public static final int notification_large_icon_height = 2131165444;
        public static final int notification_large_icon_width = 2131165445;
        public static final int notification_main_column_padding_top = 2131165446;
        public static final int notification_media_narrow_margin = 2131165447;
        public static final int notification_right_icon_size = 2131165448;
        public static final int notification_right_side_padding_top = 2131165449;
        public static final int notification_small_icon_background_padding = 2131165450;
        public static final int notification_small_icon_size_as_large = 2131165451;
        public static final int notification_subtext_size = 2131165452;
        public static final int notification_top_pad = 2131165453;
        public static final int notification_top_pad_large_text = 2131165454;

    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131231415;
        public static final int notification_bg = 2131231416;
        public static final int notification_bg_low = 2131231417;
        public static final int notification_bg_low_normal = 2131231418;
        public static final int notification_bg_low_pressed = 2131231419;
        public static final int notification_bg_normal = 2131231420;
        public static final int notification_bg_normal_pressed = 2131231421;
        public static final int notification_icon_background = 2131231425;
        public static final int notification_template_icon_bg = 2131231429;
        public static final int notification_template_icon_low_bg = 2131231430;
        public static final int notification_tile_bg = 2131231431;
        public static final int notify_panel_notification_icon_bg = 2131231432;
        public static final int shape_dialog_azeroth_sdk_upgrade = 2131231484;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296283;
        public static final int actions = 2131296284;
        public static final int async = 2131296311;
        public static final int azeroth_lv_upgrade_info = 2131296329;
        public static final int azeroth_tv_known = 2131296330;
        public static final int blocking = 2131296356;
        public static final int chronometer = 2131296423;
        public static final int forever = 2131296688;
        public static final int icon = 2131296733;
        public static final int icon_group = 2131296736;
        public static final int info = 2131296769;
        public static final int italic = 2131296786;
        public static final int item_azeroth_tv_upgrade_alert = 2131296788;
        public static final int item_azeroth_tv_upgrade_info = 2131296789;
        public static final int line1 = 2131296957;
        public static final int line3 = 2131296958;
        public static final int normal = 2131297091;
        public static final int notification_background = 2131297099;
        public static final int notification_main_column = 2131297101;
        public static final int notification_main_column_container = 2131297102;
        public static final int right_icon = 2131297310;
        public static final int right_side = 2131297314;
        public static final int text = 2131297550;
        public static final int text2 = 2131297551;
        public static final int time = 2131297584;
        public static final int title = 2131297596;

    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class layout {
        private layout() {}

        public static final int act_dialog_azeroth_sdk_upgrade = 2131492893;
        public static final int item_azeroth_sdk_upgarde = 2131493042;
        public static final int notification_action = 2131493200;
        public static final int notification_action_tombstone = 2131493201;
        public static final int notification_template_custom_big = 2131493220;
        public static final int notification_template_icon_group = 2131493221;
        public static final int notification_template_part_chronometer = 2131493225;
        public static final int notification_template_part_time = 2131493226;
    }

    public static final class raw {
        private raw() {}

        public static final int in_ca = 2131558413;
        public static final int out_ca = 2131558416;
        public static final int root_ca = 2131558417;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131624009;
        public static final int azeroth_upgrade_forced = 2131624033;
        public static final int azeroth_upgrade_info = 2131624034;
        public static final int azeroth_upgrade_recommended = 2131624035;
        public static final int status_bar_notification_info_overflow = 2131624978;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131689819;
        public static final int TextAppearance_Compat_Notification_Info = 2131689820;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689822;
        public static final int TextAppearance_Compat_Notification_Time = 2131689825;
        public static final int TextAppearance_Compat_Notification_Title = 2131689827;
        public static final int Widget_Compat_NotificationActionContainer = 2131690041;
        public static final int Widget_Compat_NotificationActionText = 2131690042;
    }

    public static final class styleable {
        private styleable() {}

        public static final int AzerothMaxHeightListView_max_height_list_view = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] AzerothMaxHeightListView = { 2130969164 };
        public static final int[] FontFamily = {
                2130968953, 2130968954, 2130968955, 2130968956,
                2130968957, 2130968958
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095,
                16844143, 16844144,
                2130968951, 2130968959, 2130968960,
                2130968961, 2130969452
        };
    }
}
