package com.hy.trading;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int trading_dialog_enter = 2130771988;
        public static final int trading_dialog_exit = 2130771989;
        public static final int trading_dialog_slide_dismiss = 2130771990;
        public static final int trading_dialog_slide_show = 2130771991;
        public static final int trading_fade_enter = 2130771992;
        public static final int trading_fade_exit = 2130771993;
        public static final int trading_push_bottom_in = 2130771994;
        public static final int trading_push_bottom_out = 2130771995;
        public static final int trading_push_up_in = 2130771996;
        public static final int trading_push_up_out = 2130771997;

        private anim() {
        }
    }

    public static final class color {
        public static final int bg_black = 2131034143;
        public static final int permissionx_default_dialog_bg = 2131034252;
        public static final int permissionx_split_line = 2131034253;
        public static final int permissionx_text_color = 2131034254;
        public static final int permissionx_tint_color = 2131034255;
        public static final int purple_200 = 2131034264;
        public static final int purple_500 = 2131034265;
        public static final int purple_700 = 2131034266;
        public static final int teal_200 = 2131034280;
        public static final int teal_700 = 2131034281;
        public static final int text_bg_gray = 2131034282;
        public static final int text_color_white = 2131034283;
        public static final int tool_bar_color = 2131034285;
        public static final int trading_sdk_black = 2131034288;
        public static final int trading_sdk_white = 2131034289;
        public static final int trading_transparent = 2131034290;

        private color() {
        }
    }

    public static final class drawable {
        public static final int permissionx_default_dialog_bg = 2131165384;
        public static final int permissionx_ic_alert = 2131165385;
        public static final int permissionx_ic_install = 2131165386;
        public static final int permissionx_ic_notification = 2131165387;
        public static final int permissionx_ic_setting = 2131165388;
        public static final int selector_bt_commit = 2131165394;
        public static final int shape_load_bg = 2131165396;
        public static final int shape_white_corners_5 = 2131165400;

        private drawable() {
        }
    }

    public static final class id {
        public static final int backToIconImg = 2131230768;
        public static final int clipImageLayout = 2131230786;
        public static final int glide_custom_view_target_tag = 2131230903;
        public static final int iv_actionBar_back = 2131230923;
        public static final int iv_image = 2131230925;
        public static final int iv_item_check = 2131230926;
        public static final int iv_item_gif = 2131230927;
        public static final int iv_item_image = 2131230928;
        public static final int iv_item_imageCover = 2131230929;
        public static final int iv_main_play = 2131230931;
        public static final int layout_actionBar = 2131231135;
        public static final int ll_back = 2131231142;
        public static final int ll_pre_select = 2131231143;
        public static final int mWebView = 2131231146;
        public static final int message = 2131231148;
        public static final int messageText = 2131231149;
        public static final int negativeBtn = 2131231158;
        public static final int negativeLayout = 2131231159;
        public static final int permissionIcon = 2131231178;
        public static final int permissionText = 2131231179;
        public static final int permissionsLayout = 2131231180;
        public static final int positiveBtn = 2131231183;
        public static final int positiveLayout = 2131231184;
        public static final int rl_main_bottom = 2131231196;
        public static final int rv_main_imageFolders = 2131231198;
        public static final int rv_main_images = 2131231199;
        public static final int srl_item = 2131231242;
        public static final int statusView = 2131231249;
        public static final int testTv = 2131231258;
        public static final int toast = 2131231275;
        public static final int tv_actionBar_commit = 2131231288;
        public static final int tv_actionBar_title = 2131231289;
        public static final int tv_image_time = 2131231293;
        public static final int tv_item_folderName = 2131231294;
        public static final int tv_item_imageSize = 2131231295;
        public static final int tv_item_videoDuration = 2131231296;
        public static final int tv_main_imageFolders = 2131231297;
        public static final int tv_sure = 2131231302;
        public static final int vp_main_preImage = 2131231319;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_crop_image = 2131427356;
        public static final int activity_imagepicker = 2131427357;
        public static final int activity_pre_image = 2131427358;
        public static final int activity_trading_sdk_main = 2131427359;
        public static final int include_layout_actionbar = 2131427428;
        public static final int item_recyclerview_camera = 2131427429;
        public static final int item_recyclerview_folder = 2131427430;
        public static final int item_recyclerview_image = 2131427431;
        public static final int item_recyclerview_video = 2131427432;
        public static final int layout_loading_view = 2131427478;
        public static final int permissionx_default_dialog_layout = 2131427488;
        public static final int permissionx_permission_item = 2131427489;
        public static final int pop_window_back_to = 2131427490;
        public static final int pop_window_goods_shelves = 2131427491;
        public static final int pop_window_sdkh5 = 2131427492;
        public static final int window_image_folders = 2131427498;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_loading = 2131492864;
        public static final int icon_actionbar_back = 2131492865;
        public static final int icon_album_index = 2131492866;
        public static final int icon_gif = 2131492867;
        public static final int icon_image_camera = 2131492868;
        public static final int icon_image_check = 2131492869;
        public static final int icon_image_checked = 2131492870;
        public static final int icon_image_default = 2131492871;
        public static final int icon_image_folder = 2131492872;
        public static final int icon_image_folder_checked = 2131492873;
        public static final int icon_video = 2131492874;
        public static final int icon_video_play = 2131492875;
        public static final int select_back = 2131492876;
        public static final int trading_back_to_icon = 2131492877;
        public static final int zanwushuju = 2131492878;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int all_media = 2131623976;
        public static final int all_video = 2131623977;
        public static final int confirm = 2131623984;
        public static final int confirm_msg = 2131623985;
        public static final int image_num = 2131624005;
        public static final int image_picker = 2131624006;
        public static final int image_select = 2131624007;
        public static final int loading_desc_str = 2131624010;
        public static final int permission_request_realName = 2131624018;
        public static final int permission_request_sale_img = 2131624019;
        public static final int permission_toast = 2131624030;
        public static final int permissionx_access_background_location = 2131624031;
        public static final int permissionx_body_sensor_background = 2131624032;
        public static final int permissionx_manage_external_storage = 2131624033;
        public static final int permissionx_post_notification = 2131624034;
        public static final int permissionx_request_install_packages = 2131624035;
        public static final int permissionx_system_alert_window = 2131624036;
        public static final int permissionx_write_settings = 2131624037;
        public static final int scanner_image = 2131624038;
        public static final int select_image_max = 2131624040;
        public static final int single_type_choose = 2131624041;
        public static final int take_photo = 2131624051;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimBottom = 2131689474;
        public static final int AnimFade = 2131689475;
        public static final int AnimUp = 2131689476;
        public static final int CustomDialog = 2131689674;
        public static final int LoadingDialog = 2131690033;
        public static final int PermissionXDefaultDialog = 2131690034;
        public static final int basicDialogAnim = 2131690337;
        public static final int imageFolderAnimator = 2131690338;
        public static final int progress_dialog = 2131690340;
        public static final int transparentActivity = 2131690341;

        private style() {
        }
    }

    public static final class xml {
        public static final int image_picker = 2131820546;

        private xml() {
        }
    }
}
