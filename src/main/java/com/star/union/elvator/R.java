package com.star.union.elvator;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int anim_in = 2130771980;
        public static int anim_out = 2130771981;
        public static int load_animation = 2130772003;

        private anim() {
        }
    }

    public static final class attr {
        public static int cropAspectRatioX = 2130968921;
        public static int cropAspectRatioY = 2130968922;
        public static int cropAutoZoomEnabled = 2130968923;
        public static int cropBackgroundColor = 2130968924;
        public static int cropBorderCornerColor = 2130968925;
        public static int cropBorderCornerLength = 2130968926;
        public static int cropBorderCornerOffset = 2130968927;
        public static int cropBorderCornerThickness = 2130968928;
        public static int cropBorderLineColor = 2130968929;
        public static int cropBorderLineThickness = 2130968930;
        public static int cropFixAspectRatio = 2130968931;
        public static int cropGuidelines = 2130968932;
        public static int cropGuidelinesColor = 2130968933;
        public static int cropGuidelinesThickness = 2130968934;
        public static int cropInitialCropWindowPaddingRatio = 2130968935;
        public static int cropMaxCropResultHeightPX = 2130968936;
        public static int cropMaxCropResultWidthPX = 2130968937;
        public static int cropMaxZoom = 2130968938;
        public static int cropMinCropResultHeightPX = 2130968939;
        public static int cropMinCropResultWidthPX = 2130968940;
        public static int cropMinCropWindowHeight = 2130968941;
        public static int cropMinCropWindowWidth = 2130968942;
        public static int cropMultiTouchEnabled = 2130968943;
        public static int cropScaleType = 2130968944;
        public static int cropShape = 2130968945;
        public static int cropShowCropOverlay = 2130968946;
        public static int cropShowProgressBar = 2130968947;
        public static int cropSnapRadius = 2130968948;
        public static int cropTouchRadius = 2130968949;
        public static int hg_rv_backgroundColor = 2130969135;
        public static int hg_rv_backgroundPressColor = 2130969136;
        public static int hg_rv_cornerRadius = 2130969137;
        public static int hg_rv_cornerRadius_BL = 2130969138;
        public static int hg_rv_cornerRadius_BR = 2130969139;
        public static int hg_rv_cornerRadius_TL = 2130969140;
        public static int hg_rv_cornerRadius_TR = 2130969141;
        public static int hg_rv_isRadiusHalfHeight = 2130969142;
        public static int hg_rv_isWidthHeightEqual = 2130969143;
        public static int hg_rv_strokeColor = 2130969144;
        public static int hg_rv_strokePressColor = 2130969145;
        public static int hg_rv_strokeWidth = 2130969146;
        public static int hg_rv_textPressColor = 2130969147;
        public static int scan_line_color = 2130969524;
        public static int scan_line_move_speed = 2130969525;
        public static int scan_line_res = 2130969526;
        public static int scan_rect_corner_color = 2130969527;
        public static int scan_rect_corner_length = 2130969528;
        public static int scan_rect_corner_width = 2130969529;
        public static int scan_rect_padding_top = 2130969530;
        public static int scan_text_above_rect = 2130969531;
        public static int scan_text_padding_rect = 2130969532;
        public static int scan_tip_text = 2130969533;
        public static int scan_tip_text_size = 2130969534;
        public static int scan_view_title_text = 2130969535;

        private attr() {
        }
    }

    public static final class color {
        public static int color_3F403B = 2131099701;
        public static int color_AAA9A9 = 2131099702;
        public static int color_D9BC62 = 2131099703;
        public static int color_FFC300 = 2131099704;
        public static int purple_200 = 2131100454;
        public static int star_096DD9 = 2131100468;
        public static int star_606266 = 2131100488;
        public static int star_F0F2F5 = 2131100519;
        public static int star_black = 2131100530;
        public static int star_ccBlack = 2131100532;
        public static int star_fc4741 = 2131100538;
        public static int star_sdk_blue = 2131100541;
        public static int star_sdk_font_color_1 = 2131100542;
        public static int star_sdk_font_color_10 = 2131100543;
        public static int star_sdk_font_color_11 = 2131100544;
        public static int star_sdk_font_color_12 = 2131100545;
        public static int star_sdk_font_color_13 = 2131100546;
        public static int star_sdk_font_color_14 = 2131100547;
        public static int star_sdk_font_color_15 = 2131100548;
        public static int star_sdk_font_color_16 = 2131100549;
        public static int star_sdk_font_color_2 = 2131100550;
        public static int star_sdk_font_color_3 = 2131100551;
        public static int star_sdk_font_color_4 = 2131100552;
        public static int star_sdk_font_color_5 = 2131100553;
        public static int star_sdk_font_color_6 = 2131100554;
        public static int star_sdk_font_color_7 = 2131100555;
        public static int star_sdk_font_color_8 = 2131100556;
        public static int star_sdk_font_color_9 = 2131100557;
        public static int star_trans_bg = 2131100558;
        public static int star_white = 2131100559;

        private color() {
        }
    }

    public static final class dimen {
        public static int banner_height = 2131165266;
        public static int star_font_13_sp = 2131166067;
        public static int star_font_14_px = 2131166068;
        public static int star_font_15_sp = 2131166069;
        public static int star_font_16_px = 2131166070;
        public static int star_font_16_sp = 2131166071;
        public static int star_font_17_sp = 2131166072;
        public static int star_font_18_px = 2131166073;
        public static int star_font_18_sp = 2131166074;
        public static int star_font_20_px = 2131166075;
        public static int star_font_22_px = 2131166076;
        public static int star_font_24_px = 2131166077;
        public static int star_font_26_px = 2131166078;
        public static int star_font_28_px = 2131166079;
        public static int star_font_30_px = 2131166080;
        public static int star_font_32_px = 2131166081;
        public static int star_font_36_px = 2131166082;
        public static int star_font_38_px = 2131166083;
        public static int star_font_40_px = 2131166084;
        public static int star_font_42_px = 2131166085;
        public static int star_font_44_px = 2131166086;
        public static int star_font_48_px = 2131166087;
        public static int star_font_52_px = 2131166088;
        public static int star_size_100_px = 2131166089;
        public static int star_size_10_px = 2131166090;
        public static int star_size_120_dp = 2131166091;
        public static int star_size_12_dp = 2131166092;
        public static int star_size_12_px = 2131166093;
        public static int star_size_13_dp = 2131166094;
        public static int star_size_14_dp = 2131166095;
        public static int star_size_14_px = 2131166096;
        public static int star_size_15_px = 2131166097;
        public static int star_size_16_dp = 2131166098;
        public static int star_size_16_px = 2131166099;
        public static int star_size_180_px = 2131166100;
        public static int star_size_18_px = 2131166101;
        public static int star_size_19_px = 2131166102;
        public static int star_size_200_px = 2131166103;
        public static int star_size_20_dp = 2131166104;
        public static int star_size_20_px = 2131166105;
        public static int star_size_22_dp = 2131166106;
        public static int star_size_23_px = 2131166107;
        public static int star_size_24_px = 2131166108;
        public static int star_size_25_dp = 2131166109;
        public static int star_size_25_px = 2131166110;
        public static int star_size_26_px = 2131166111;
        public static int star_size_27_px = 2131166112;
        public static int star_size_28_px = 2131166113;
        public static int star_size_29_px = 2131166114;
        public static int star_size_30_dp = 2131166115;
        public static int star_size_30_px = 2131166116;
        public static int star_size_32_px = 2131166117;
        public static int star_size_33_px = 2131166118;
        public static int star_size_35_dp = 2131166119;
        public static int star_size_35_px = 2131166120;
        public static int star_size_36_px = 2131166121;
        public static int star_size_39_px = 2131166122;
        public static int star_size_40_px = 2131166123;
        public static int star_size_46_px = 2131166124;
        public static int star_size_49_px = 2131166125;
        public static int star_size_4_px = 2131166126;
        public static int star_size_500_px = 2131166127;
        public static int star_size_50_dp = 2131166128;
        public static int star_size_50_px = 2131166129;
        public static int star_size_5_dp = 2131166130;
        public static int star_size_60_dp = 2131166131;
        public static int star_size_60_px = 2131166132;
        public static int star_size_6_dp = 2131166133;
        public static int star_size_6_px = 2131166134;
        public static int star_size_700_px = 2131166135;
        public static int star_size_70_dp = 2131166136;
        public static int star_size_70_px = 2131166137;
        public static int star_size_80_px = 2131166138;
        public static int star_size_8_px = 2131166139;
        public static int star_size_90_px = 2131166140;
        public static int star_size_9_px = 2131166141;
        public static int star_size_diver_px = 2131166142;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int crop_image_menu_crop = 2131230912;
        public static int crop_image_menu_rotate_left = 2131230913;
        public static int crop_image_menu_rotate_right = 2131230914;
        public static int qr_code_scan_line = 2131231043;
        public static int select_image_sure = 2131231044;
        public static int shape_stop_server_bg = 2131231045;
        public static int star_back = 2131231050;
        public static int star_back_white = 2131231051;
        public static int star_bg_app_icon_round = 2131231052;
        public static int star_bg_billing_choice_card = 2131231053;
        public static int star_bg_billing_choice_card_footer = 2131231054;
        public static int star_bg_billing_choice_handle = 2131231055;
        public static int star_bg_billing_choice_panel = 2131231056;
        public static int star_ic_google_play = 2131231075;
        public static int star_icon_back = 2131231082;
        public static int star_icon_refresh = 2131231085;
        public static int star_loading = 2131231088;
        public static int star_loading_shape_bg = 2131231091;
        public static int star_logo = 2131231092;
        public static int star_new_loading_anim = 2131231094;
        public static int star_pay_badge_carrier = 2131231095;
        public static int star_pay_badge_gpay = 2131231096;
        public static int star_pay_badge_jcb = 2131231097;
        public static int star_pay_badge_mastercard = 2131231098;
        public static int star_pay_badge_paypal = 2131231099;
        public static int star_pay_badge_paypay = 2131231100;
        public static int star_pay_badge_play_balance = 2131231101;
        public static int star_pay_badge_visa = 2131231102;
        public static int star_photo = 2131231103;
        public static int star_question_close = 2131231104;
        public static int star_question_title_bg = 2131231105;
        public static int star_sdk_icon_facebook = 2131231115;
        public static int star_sdk_icon_google = 2131231116;
        public static int star_sdk_icon_tourist = 2131231117;
        public static int star_sdk_icon_twitter = 2131231118;
        public static int star_sdk_icon_wechat = 2131231119;
        public static int star_sdk_login_round = 2131231120;
        public static int star_sdk_round_red = 2131231121;
        public static int star_sdk_round_white = 2131231122;
        public static int star_sevice_btn_bg = 2131231123;
        public static int star_sevice_cancel_btn_bg = 2131231124;
        public static int star_shape_096dd9_25dp = 2131231128;
        public static int star_shape_ccblack_6dp = 2131231138;
        public static int star_shape_dialog_bg = 2131231142;
        public static int star_shape_top_background = 2131231162;
        public static int star_share_bg = 2131231174;
        public static int star_share_bg_arrow = 2131231175;
        public static int star_share_btn_community_facebook = 2131231176;
        public static int star_share_btn_community_tiktok = 2131231177;
        public static int star_share_btn_community_twitter = 2131231178;
        public static int star_share_btn_community_vk = 2131231179;
        public static int stop_server_bg = 2131231184;

        private drawable() {
        }
    }

    public static final class id {
        public static int CropOverlayView = 2131296264;
        public static int CropProgressBar = 2131296265;
        public static int ImageView_image = 2131296267;
        public static int about_version_code = 2131296277;
        public static int auto_focus = 2131296349;
        public static int bar = 2131296351;
        public static int btn_google_external = 2131296365;
        public static int btn_google_iap = 2131296366;
        public static int center = 2131296380;
        public static int centerCrop = 2131296381;
        public static int centerInside = 2131296382;
        public static int cropImageView = 2131296418;
        public static int crop_image_menu_crop = 2131296419;
        public static int crop_image_menu_rotate_left = 2131296420;
        public static int crop_image_menu_rotate_right = 2131296421;
        public static int decode = 2131296431;
        public static int decode_failed = 2131296432;
        public static int decode_succeeded = 2131296433;
        public static int dialog_view = 2131296447;
        public static int encode_failed = 2131296477;
        public static int encode_succeeded = 2131296478;
        public static int fitCenter = 2131296495;
        public static int grid_view = 2131296512;
        public static int imgTBack = 2131296533;
        public static int imgTClose = 2131296534;
        public static int img_back = 2131296536;
        public static int img_close = 2131296539;
        public static int img_facebook = 2131296545;
        public static int img_photo = 2131296556;
        public static int img_rate = 2131296559;
        public static int img_refresh = 2131296560;
        public static int img_sure = 2131296568;
        public static int img_tiktok = 2131296569;
        public static int img_twitter = 2131296572;
        public static int img_vk = 2131296574;
        public static int iv = 2131296592;
        public static int iv_external_app_icon = 2131296593;
        public static int launch_product_query = 2131296599;
        public static int layoutContent = 2131296601;
        public static int layoutRoot = 2131296602;
        public static int layoutToolBar = 2131296603;
        public static int layoutToolBarLeft = 2131296604;
        public static int layoutToolBarParent = 2131296605;
        public static int layoutToolBarRight = 2131296606;
        public static int layout_billing_choice_handle = 2131296608;
        public static int layout_billing_choice_root = 2131296609;
        public static int layout_head = 2131296620;
        public static int layout_root = 2131296630;
        public static int layout_top = 2131296634;
        public static int loadingView = 2131296652;
        public static int loading_dialog_img = 2131296653;
        public static int off = 2131296739;
        public static int on = 2131296740;
        public static int onTouch = 2131296743;
        public static int open_gallery = 2131296744;
        public static int oval = 2131296762;
        public static int preview_view = 2131296779;
        public static int progressBar = 2131296781;
        public static int quit = 2131296785;
        public static int rdoGroup = 2131296796;
        public static int rectangle = 2131296797;
        public static int restart_preview = 2131296801;
        public static int return_scan_result = 2131296802;
        public static int search_book_contents_failed = 2131296835;
        public static int search_book_contents_succeeded = 2131296836;
        public static int split = 2131296865;
        public static int star_webView = 2131296874;
        public static int star_webView_auth_real_name = 2131296875;
        public static int star_web_question = 2131296876;
        public static int sv_billing_choice = 2131296890;
        public static int tv_billing_choice_desc = 2131296953;
        public static int tv_billing_choice_title = 2131296954;
        public static int tv_billing_choice_warning = 2131296955;
        public static int tv_cancel = 2131296956;
        public static int tv_confirm = 2131296961;
        public static int tv_external_app_name = 2131296967;
        public static int tv_tips = 2131296994;
        public static int tv_title = 2131296995;
        public static int tw_progressBar = 2131296997;
        public static int tw_webView = 2131296998;
        public static int txtTTitle = 2131297000;
        public static int txtTitle = 2131297001;
        public static int txt_agree = 2131297002;
        public static int txt_cancel = 2131297003;
        public static int txt_content = 2131297004;
        public static int txt_facebook = 2131297005;
        public static int txt_google = 2131297006;
        public static int txt_help = 2131297007;
        public static int txt_service_detail = 2131297009;
        public static int txt_title = 2131297011;
        public static int txt_tourist = 2131297012;
        public static int txt_twitter = 2131297013;
        public static int txt_wechat = 2131297014;
        public static int viewfinder_view = 2131297036;
        public static int webView = 2131297040;
        public static int web_progressBar = 2131297042;
        public static int web_view = 2131297043;

        private id() {
        }
    }

    public static final class layout {
        public static int act_qr_result = 2131492892;
        public static int act_twitter_oauth = 2131492893;
        public static int activity_auth_real_name = 2131492894;
        public static int activity_picture_select = 2131492897;
        public static int activity_question = 2131492899;
        public static int activity_scan = 2131492900;
        public static int crop_image_activity = 2131492909;
        public static int crop_image_view = 2131492910;
        public static int dialog_loading = 2131492927;
        public static int dialog_share = 2131492929;
        public static int dialog_stop_server_update_layout = 2131492930;
        public static int popup_web_layout = 2131493011;
        public static int star_new_loading_layout = 2131493062;
        public static int star_sdk_dialog_base_toolbar = 2131493070;
        public static int star_sdk_dialog_dma_layout = 2131493071;
        public static int star_sdk_dialog_google_billing_choice = 2131493072;
        public static int star_sdk_dialog_loading = 2131493073;
        public static int star_sdk_dialog_login = 2131493074;
        public static int star_sdk_dialog_second_layout = 2131493075;
        public static int star_sdk_layout_toolbar = 2131493076;
        public static int star_sdk_loading_view = 2131493077;
        public static int star_sdk_web_act = 2131493078;

        private layout() {
        }
    }

    public static final class menu {
        public static int crop_image_menu = 2131623936;
        public static int scan_menu = 2131623939;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int star_web_back = 2131689542;
        public static int star_web_close_black = 2131689543;

        private mipmap() {
        }
    }

    public static final class string {
        public static int com_crashlytics_android_build_id = 2131886140;
        public static int crop_image_activity_title = 2131886188;
        public static int crop_image_menu_crop = 2131886189;
        public static int crop_image_menu_rotate_left = 2131886190;
        public static int crop_image_menu_rotate_right = 2131886191;
        public static int hg_str_facebook = 2131886209;
        public static int hg_str_google = 2131886210;
        public static int hg_str_google_service_not_available = 2131886211;
        public static int hg_str_login = 2131886212;
        public static int hg_str_tourist = 2131886213;
        public static int hg_str_twitter = 2131886214;
        public static int hg_str_wechat = 2131886215;
        public static int maintenance_period = 2131886236;
        public static int pick_image_intent_chooser_title = 2131886342;
        public static int remaining_time = 2131886345;
        public static int rule = 2131886346;
        public static int saving_image = 2131886347;
        public static int star_agree = 2131886409;
        public static int star_authorizationFailure = 2131886410;
        public static int star_cancel = 2131886416;
        public static int star_confirmAuthorization = 2131886420;
        public static int star_goToSettings = 2131886437;
        public static int star_google_billing_choice_and_more = 2131886438;
        public static int star_google_billing_choice_external = 2131886439;
        public static int star_google_billing_choice_iap = 2131886440;
        public static int star_google_billing_choice_learn_more = 2131886441;
        public static int star_google_billing_choice_message = 2131886442;
        public static int star_google_billing_choice_redirect_hint = 2131886443;
        public static int star_google_billing_choice_title = 2131886444;
        public static int star_google_billing_choice_warning = 2131886445;
        public static int star_lackOfAuthority = 2131886450;
        public static int star_loading = 2131886453;
        public static int star_loginConfirmation = 2131886455;
        public static int star_no_agree = 2131886467;
        public static int star_out = 2131886469;
        public static int star_pleaseConfirmThatMyOperation = 2131886481;
        public static int star_qrCodeIsNotRecognized = 2131886485;
        public static int star_qrCodeVerificationError = 2131886486;
        public static int star_readPhoneMemoryPermission = 2131886488;
        public static int star_rechargePlatformLoginConfirm = 2131886489;
        public static int star_scanCodeLogin = 2131886492;
        public static int star_scanningMustUseCameraPermissions = 2131886493;
        public static int star_sdk_web_error = 2131886495;
        public static int star_second_tips = 2131886497;
        public static int star_service_info = 2131886502;
        public static int star_term_of_service = 2131886504;
        public static int star_tips = 2131886507;
        public static int star_tips_qrFailed = 2131886508;
        public static int stop_server_notice = 2131886519;
        public static int updates_info = 2131886533;
        public static int user_agreement = 2131886534;
        public static int user_privacy_policy = 2131886535;

        private string() {
        }
    }

    public static final class style {
        public static int ActionSheetDialogStyle = 2131951616;
        public static int AlertDialogStyle = 2131951619;
        public static int DialogActivity = 2131951916;
        public static int TangroActivityTheme = 2131952051;
        public static int com_hg_activity_theme = 2131952796;
        public static int loading_dialog = 2131952798;
        public static int sample_activity_style = 2131952799;
        public static int share_dialog_anim = 2131952800;
        public static int starBottomSheetDialogAnim = 2131952801;
        public static int starDialogTheme = 2131952802;
        public static int starGoogleBillingChoiceDialog = 2131952803;
        public static int starLoadingDialog = 2131952804;
        public static int starThemeAppDialog = 2131952806;
        public static int starThemeAppDialogAnimation = 2131952807;
        public static int star_theme_launcher = 2131952809;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CropImageView = {2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949};
        public static int CropImageView_cropAspectRatioX = 0;
        public static int CropImageView_cropAspectRatioY = 1;
        public static int CropImageView_cropAutoZoomEnabled = 2;
        public static int CropImageView_cropBackgroundColor = 3;
        public static int CropImageView_cropBorderCornerColor = 4;
        public static int CropImageView_cropBorderCornerLength = 5;
        public static int CropImageView_cropBorderCornerOffset = 6;
        public static int CropImageView_cropBorderCornerThickness = 7;
        public static int CropImageView_cropBorderLineColor = 8;
        public static int CropImageView_cropBorderLineThickness = 9;
        public static int CropImageView_cropFixAspectRatio = 10;
        public static int CropImageView_cropGuidelines = 11;
        public static int CropImageView_cropGuidelinesColor = 12;
        public static int CropImageView_cropGuidelinesThickness = 13;
        public static int CropImageView_cropInitialCropWindowPaddingRatio = 14;
        public static int CropImageView_cropMaxCropResultHeightPX = 15;
        public static int CropImageView_cropMaxCropResultWidthPX = 16;
        public static int CropImageView_cropMaxZoom = 17;
        public static int CropImageView_cropMinCropResultHeightPX = 18;
        public static int CropImageView_cropMinCropResultWidthPX = 19;
        public static int CropImageView_cropMinCropWindowHeight = 20;
        public static int CropImageView_cropMinCropWindowWidth = 21;
        public static int CropImageView_cropMultiTouchEnabled = 22;
        public static int CropImageView_cropScaleType = 23;
        public static int CropImageView_cropShape = 24;
        public static int CropImageView_cropShowCropOverlay = 25;
        public static int CropImageView_cropShowProgressBar = 26;
        public static int CropImageView_cropSnapRadius = 27;
        public static int CropImageView_cropTouchRadius = 28;
        public static int[] Hg_RoundView = {2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147};
        public static int Hg_RoundView_hg_rv_backgroundColor = 0;
        public static int Hg_RoundView_hg_rv_backgroundPressColor = 1;
        public static int Hg_RoundView_hg_rv_cornerRadius = 2;
        public static int Hg_RoundView_hg_rv_cornerRadius_BL = 3;
        public static int Hg_RoundView_hg_rv_cornerRadius_BR = 4;
        public static int Hg_RoundView_hg_rv_cornerRadius_TL = 5;
        public static int Hg_RoundView_hg_rv_cornerRadius_TR = 6;
        public static int Hg_RoundView_hg_rv_isRadiusHalfHeight = 7;
        public static int Hg_RoundView_hg_rv_isWidthHeightEqual = 8;
        public static int Hg_RoundView_hg_rv_strokeColor = 9;
        public static int Hg_RoundView_hg_rv_strokePressColor = 10;
        public static int Hg_RoundView_hg_rv_strokeWidth = 11;
        public static int Hg_RoundView_hg_rv_textPressColor = 12;
        public static int[] ViewfinderView = {2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535};
        public static int ViewfinderView_scan_line_color = 0;
        public static int ViewfinderView_scan_line_move_speed = 1;
        public static int ViewfinderView_scan_line_res = 2;
        public static int ViewfinderView_scan_rect_corner_color = 3;
        public static int ViewfinderView_scan_rect_corner_length = 4;
        public static int ViewfinderView_scan_rect_corner_width = 5;
        public static int ViewfinderView_scan_rect_padding_top = 6;
        public static int ViewfinderView_scan_text_above_rect = 7;
        public static int ViewfinderView_scan_text_padding_rect = 8;
        public static int ViewfinderView_scan_tip_text = 9;
        public static int ViewfinderView_scan_tip_text_size = 10;
        public static int ViewfinderView_scan_view_title_text = 11;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082694;
        public static int provider_paths = 2132082695;
        public static int star_avatar_file_paths = 2132082696;
        public static int star_share_file_paths = 2132082698;

        private xml() {
        }
    }
}
