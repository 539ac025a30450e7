package com.google.android.gms.gass;

public final class R {
    public static final class bool {
        public static final int ail__debug_log_enabled = 2131230720;
        public static final int ail__external_storage_enabled = 2131230721;
        public static final int ail__gif_auto_start_enabled = 2131230722;
        public static final int ail__local_execution_stubs = 2131230723;
        public static final int ail__lru_cache_enabled = 2131230724;
        public static final int ail__show_stub_on_error = 2131230725;
        public static final int ail__show_stub_on_execute = 2131230726;
        public static final int ail__tag_request_prevention_enabled = 2131230727;
        public static final int ail__use_cache_dir = 2131230728;

        public bool() {
        }
    }

    public static final class color {
        public static final int ail__default_stub_loading_tint = 2131296256;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361796;
        public static final int activity_vertical_margin = 2131361797;
        public static final int ail__default_stub_loading_arc_max_size = 2131361792;
        public static final int ail__default_stub_loading_arc_min_size = 2131361793;
        public static final int ail__default_stub_loading_bounds = 2131361794;
        public static final int ail__default_stub_loading_stroke_width = 2131361795;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int ail__default_image_placeholder = 2130837504;
        public static final int ail__image_loader_stub_error = 2130837505;
        public static final int app_icon = 2130837506;
        public static final int close_button = 2130837507;
        public static final int consoli_logo = 2130837508;
        public static final int greenprogress = 2130837509;
        public static final int ic_close_video = 2130837510;
        public static final int ic_currency = 2130837511;
        public static final int ic_replay = 2130837512;
        public static final int ic_skip = 2130837513;
        public static final int unity_static_splash = 2130837514;

        public drawable() {
        }
    }

    public static final class id {
        public static final int ad_image_view = 2131427351;
        public static final int adjust_height = 2131427328;
        public static final int adjust_width = 2131427329;
        public static final int btn_close = 2131427345;
        public static final int btn_close_pre_reward = 2131427338;
        public static final int btn_download = 2131427353;
        public static final int btn_end_video = 2131427332;
        public static final int btn_ok_rewarded = 2131427342;
        public static final int btn_replay = 2131427346;
        public static final int btn_skip_video = 2131427333;
        public static final int click_progress_layout = 2131427349;
        public static final int container_items = 2131427339;
        public static final int iv_ad_image = 2131427344;
        public static final int iv_currency_icon = 2131427340;
        public static final int iv_frame = 2131427352;
        public static final int none = 2131427330;
        public static final int progressBar = 2131427350;
        public static final int progress_bar = 2131427334;
        public static final int rl_container_post_rewarded_message = 2131427347;
        public static final int rl_interstitial_controls = 2131427343;
        public static final int rl_prereward_container = 2131427337;
        public static final int rl_skip_timer = 2131427335;
        public static final int tv_post_rewarded_message = 2131427348;
        public static final int tv_text_dialog = 2131427341;
        public static final int tv_text_timer = 2131427336;
        public static final int video_view = 2131427331;

        public id() {
        }
    }

    public static final class integer {
        public static final int ail__lru_available_memory_reciprical = 2131034113;
        public static final int ail__thread_pool_size = 2131034114;
        public static final int google_play_services_version = 2131034112;

        public integer() {
        }
    }

    public static final class layout {
        public static final int activity_video = 2130903040;
        public static final int ad_click_layout = 2130903041;
        public static final int layout_consoli_full_ad = 2130903042;
        public static final int layout_consoli_full_ad_download = 2130903043;
        public static final int layout_dialog_rewarded_video = 2130903044;

        public layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2130968591;
        public static final int common_google_play_services_unknown_issue = 2130968583;
        public static final int default_web_client_id = 2130968576;
        public static final int firebase_database_url = 2130968577;
        public static final int gcm_defaultSenderId = 2130968578;
        public static final int google_api_key = 2130968579;
        public static final int google_app_id = 2130968580;
        public static final int google_crash_reporting_api_key = 2130968581;
        public static final int google_storage_bucket = 2130968582;
        public static final int s1 = 2130968584;
        public static final int s2 = 2130968585;
        public static final int s3 = 2130968586;
        public static final int s4 = 2130968587;
        public static final int s5 = 2130968588;
        public static final int s6 = 2130968589;
        public static final int s7 = 2130968590;

        public string() {
        }
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131099648;
        public static final int UnityThemeSelector = 2131099650;
        public static final int VrActivityTheme = 2131099649;

        public style() {
        }
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};

        public styleable() {
        }
    }

    public static final class attr {
        public static final int adSize = 2130771971;
        public static final int adSizes = 2130771972;
        public static final int adUnitId = 2130771973;
        public static final int circleCrop = 2130771970;
        public static final int imageAspectRatio = 2130771969;
        public static final int imageAspectRatioAdjust = 2130771968;

        public attr() {
        }
    }

    public static final class array {
        public static final int ail__known_location_redirects_regex = 2131165184;

        public array() {
        }
    }
}
