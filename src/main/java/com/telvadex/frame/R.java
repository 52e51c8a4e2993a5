package com.telvadex.frame;

public final class R {
    private R() {}

    public static final class styleable {
        private styleable() {}

        public static final int[] LoadingImageView = {
                R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

    }

    public static final class style {
        private style() {}

        public static final int Theme_IAPTheme = 2131492870;
        public static final int Theme_Transparent = 2131492871;
        public static final int form_ff = 2131492873;
        public static final int form_fw = 2131492874;
        public static final int form_ww = 2131492875;
    }

    public static final class string {
        private string() {}

        public static final int accept = 2131427328;
        public static final int auth_google_play_services_client_facebook_display_name = 2131427332;
        public static final int auth_google_play_services_client_google_display_name = 2131427333;
        public static final int common_android_wear_notification_needs_update_text = 2131427334;
        public static final int common_android_wear_update_text = 2131427335;
        public static final int common_android_wear_update_title = 2131427336;
        public static final int common_google_play_services_api_unavailable_text = 2131427337;
        public static final int common_google_play_services_enable_button = 2131427338;
        public static final int common_google_play_services_enable_text = 2131427339;
        public static final int common_google_play_services_enable_title = 2131427340;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131427341;
        public static final int common_google_play_services_install_button = 2131427342;
        public static final int common_google_play_services_install_text_phone = 2131427343;
        public static final int common_google_play_services_install_text_tablet = 2131427344;
        public static final int common_google_play_services_install_title = 2131427345;
        public static final int common_google_play_services_invalid_account_text = 2131427346;
        public static final int common_google_play_services_invalid_account_title = 2131427347;
        public static final int common_google_play_services_needs_enabling_title = 2131427348;
        public static final int common_google_play_services_network_error_text = 2131427349;
        public static final int common_google_play_services_network_error_title = 2131427350;
        public static final int common_google_play_services_notification_needs_update_title = 2131427351;
        public static final int common_google_play_services_notification_ticker = 2131427352;
        public static final int common_google_play_services_sign_in_failed_text = 2131427353;
        public static final int common_google_play_services_sign_in_failed_title = 2131427354;
        public static final int common_google_play_services_unknown_issue = 2131427355;
        public static final int common_google_play_services_unsupported_text = 2131427356;
        public static final int common_google_play_services_unsupported_title = 2131427357;
        public static final int common_google_play_services_update_button = 2131427358;
        public static final int common_google_play_services_update_text = 2131427359;
        public static final int common_google_play_services_update_title = 2131427360;
        public static final int common_google_play_services_updating_text = 2131427361;
        public static final int common_google_play_services_updating_title = 2131427362;
        public static final int common_open_on_phone = 2131427363;
        public static final int create_calendar_message = 2131427364;
        public static final int create_calendar_title = 2131427365;
        public static final int decline = 2131427366;
        public static final int loading = 2131427381;
        public static final int store_picture_message = 2131427385;
        public static final int store_picture_title = 2131427386;
    }

    public static final class raw {
        private raw() {}

        public static final int gtm_analytics = 2131361794;
    }

    public static final class integer {
        private integer() {}

        public static final int dialogSupport_cancel = 2131230720;
        public static final int dialogSupport_ok = 2131230721;
        public static final int dialogSupport_title = 2131230722;
        public static final int google_play_services_version = 2131230723;
        public static final int root_layout = 2131230725;
        public static final int selected_view = 2131230726;
    }

    public static final class id {
        private id() {}

        public static final int adjust_height = 2131165187;
        public static final int adjust_width = 2131165188;
        public static final int none = 2131165287;
    }

    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 2131099795;
        public static final int common_ic_googleplayservices = 2131099796;
        public static final int ic_launcher = 2131099812;
        public static final int speech_bubble_green = 2131099841;
        public static final int speech_bubble_orange = 2131099842;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int common_action_bar_splitter = 2130968576;
        public static final int common_signin_btn_dark_text_default = 2130968577;
        public static final int common_signin_btn_dark_text_disabled = 2130968578;
        public static final int common_signin_btn_dark_text_focused = 2130968579;
        public static final int common_signin_btn_dark_text_pressed = 2130968580;
        public static final int common_signin_btn_default_background = 2130968581;
        public static final int common_signin_btn_light_text_default = 2130968582;
        public static final int common_signin_btn_light_text_disabled = 2130968583;
        public static final int common_signin_btn_light_text_focused = 2130968584;
        public static final int common_signin_btn_light_text_pressed = 2130968585;
        public static final int common_signin_btn_text_dark = 2130968586;
        public static final int common_signin_btn_text_light = 2130968587;
    }

    public static final class attr {
        private attr() {}

        public static final int adSize = 2130903040;

        public static final int adSizes = 2130903041;
        public static final int adUnitId = 2130903042;
        public static final int circleCrop = 2130903043;
        public static final int imageAspectRatio = 2130903044;
        public static final int imageAspectRatioAdjust = 2130903045;
    }

    public static final class array {
        private array() {}

        public static final int home_tabs = 2130837504;
    }
}
