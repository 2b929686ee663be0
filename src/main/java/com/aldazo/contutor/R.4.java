package com.aldazo.contutor;

public final class R {
    public static final class string {
        public static int tools_cleanning_tip2 = 0x7f120551;
        public static int tools_drainage = 0x7f120552;
        public static int tools_drainage_tip2 = 0x7f120553;
        public static int tools_tip1 = 0x7f120554;
        public static int tr_name = 0x7f120555;
        public static int trans_audio_capture_tip = 0x7f120556;
        public static int trans_ear_glasses_tip = 0x7f120557;
        public static int trans_ear_tip = 0x7f120558;
        public static int trans_freedom_landspace_tip = 0x7f120559;
        public static int trans_freedom_talk_tip = 0x7f12055a;
        public static int trans_machine_view_tip = 0x7f12055b;
        public static int trans_phone_tip = 0x7f12055c;
        public static int trans_photo_tip = 0x7f12055d;
        public static int trans_select_same_tip = 0x7f12055e;
        public static int trans_simultaneous_tip = 0x7f12055f;
        public static int trans_tools = 0x7f120560;
        public static int trans_tow_ear_tip = 0x7f120561;
        public static int trans_video_or_audio_tip = 0x7f120562;
        public static int trans_voice_notes_tip = 0x7f120563;
        public static int translate_feature_accuracy = 0x7f120564;
        public static int translate_feature_accuracy_desc = 0x7f120565;
        public static int translate_feature_speed = 0x7f120566;
        public static int translate_feature_speed_desc = 0x7f120567;
        public static int translate_feature_vocab = 0x7f120568;
        public static int translate_feature_vocab_desc = 0x7f120569;
        public static int translate_high_volume_tip = 0x7f12056a;
        public static int translate_home_brand = 0x7f12056b;
        public static int translate_home_connected_tip = 0x7f12056c;
        public static int translate_home_disconnected_tip = 0x7f12056d;
        public static int translate_home_from_role = 0x7f12056e;
        public static int translate_home_logo = 0x7f12056f;
        public static int translate_home_nav_subtitle = 0x7f120570;
        public static int translate_home_poor_network = 0x7f120571;
        public static int translate_home_select_language_title = 0x7f120572;
        public static int translate_home_subtitle = 0x7f120573;
        public static int translate_home_title = 0x7f120574;
        public static int translate_home_to_role = 0x7f120575;
        public static int translate_segment_action = 0x7f120576;
        public static int translate_segment_empty = 0x7f120577;
        public static int translate_segment_language_not_supported = 0x7f120578;
        public static int translate_segment_loading = 0x7f120579;
        public static int translate_voice_recognizing = 0x7f12057a;
        public static int translate_voice_status = 0x7f12057b;
        public static int translate_word_detail_original = 0x7f12057c;
        public static int translate_word_detail_phonetic = 0x7f12057d;
        public static int translate_word_detail_title = 0x7f12057e;
        public static int translate_word_detail_translation = 0x7f12057f;
        public static int translate_word_detail_unavailable = 0x7f120580;
        public static int translation_machine_method = 0x7f120581;
        public static int translation_machine_text = 0x7f120582;
        public static int tt_name = 0x7f120583;
        public static int tuesday = 0x7f120584;
        public static int txt_ai_biking_route_query_failed = 0x7f120585;
        public static int txt_ai_bus_route_query_failed = 0x7f120586;
        public static int txt_ai_chat_title = 0x7f120587;
        public static int txt_ai_driving_car_route_query_failed = 0x7f120588;
        public static int txt_ai_failed_to_obtain_the_destination_position = 0x7f120589;
        public static int txt_ai_format_fenzhong = 0x7f12058a;
        public static int txt_ai_format_fenzhong_hour = 0x7f12058b;
        public static int txt_ai_format_gongli = 0x7f12058c;
        public static int txt_ai_format_hour = 0x7f12058d;
        public static int txt_ai_format_mi = 0x7f12058e;
        public static int txt_ai_format_yue = 0x7f12058f;
        public static int txt_ai_location_failure = 0x7f120590;
        public static int txt_ai_network_request_failed = 0x7f120591;
        public static int txt_ai_query_exception = 0x7f120592;
        public static int txt_ai_route_query_failed = 0x7f120593;
        public static int txt_ai_walking_route_query_failed = 0x7f120594;
        public static int txt_earjoy_notifition = 0x7f120595;
        public static int txt_network_unconnect_tips = 0x7f120596;
        public static int txt_record_not_init_tips = 0x7f120597;
        public static int txt_running = 0x7f120598;
        public static int uk_name = 0x7f120599;
        public static int unbind_device = 0x7f12059a;
        public static int unbind_device_dialog = 0x7f12059b;
        public static int unbind_device_tip = 0x7f12059c;
        public static int unit_day = 0x7f12059d;
        public static int unit_dynamic_heart = 0x7f12059e;
        public static int unit_month = 0x7f12059f;
        public static int unit_year = 0x7f1205a0;
        public static int unselect_all = 0x7f1205a1;
        public static int update_app_name = 0x7f1205a2;
        public static int update_password_success = 0x7f1205a3;
        public static int update_version_msg = 0x7f1205a4;
        public static int upload = 0x7f1205a5;
        public static int upload_failed = 0x7f1205a6;
        public static int upload_failure = 0x7f1205a7;
        public static int upload_success = 0x7f1205a8;
        public static int uploading = 0x7f1205a9;
        public static int uploading_tips = 0x7f1205aa;
        public static int ur_name = 0x7f1205ab;
        public static int user_agreement = 0x7f1205ac;
        public static int user_brithday = 0x7f1205ad;
        public static int user_denies_permissions = 0x7f1205ae;
        public static int user_feedback = 0x7f1205af;
        public static int user_gender = 0x7f1205b0;
        public static int user_higher = 0x7f1205b1;
        public static int user_icon = 0x7f1205b2;
        public static int user_info_detail = 0x7f1205b3;
        public static int user_name = 0x7f1205b4;
        public static int user_service_name = 0x7f1205b5;
        public static int user_weight = 0x7f1205b6;
        public static int uz_name = 0x7f1205b7;
        public static int verify_battery_tip = 0x7f1205b8;
        public static int verify_same = 0x7f1205b9;
        public static int version = 0x7f1205ba;
        public static int vi_name = 0x7f1205bb;
        public static int vocabulary_add_exists = 0x7f1205bc;
        public static int vocabulary_add_success = 0x7f1205bd;
        public static int vocabulary_audio_unavailable = 0x7f1205be;
        public static int vocabulary_cancel_select = 0x7f1205bf;
        public static int vocabulary_count_hint = 0x7f1205c0;
        public static int vocabulary_delete_selected = 0x7f1205c1;
        public static int vocabulary_delete_success = 0x7f1205c2;
        public static int vocabulary_empty_desc = 0x7f1205c3;
        public static int vocabulary_empty_title = 0x7f1205c4;
        public static int vocabulary_finish_select_mode = 0x7f1205c5;
        public static int vocabulary_generate_scene = 0x7f1205c6;
        public static int vocabulary_generate_scene_coming_soon = 0x7f1205c7;
        public static int vocabulary_generate_scene_single_language_required = 0x7f1205c8;
        public static int vocabulary_language_all = 0x7f1205c9;
        public static int vocabulary_language_filter = 0x7f1205ca;
        public static int vocabulary_phonetic_empty = 0x7f1205cb;
        public static int vocabulary_play_audio = 0x7f1205cc;
        public static int vocabulary_scene_generate_back_modify = 0x7f1205cd;
        public static int vocabulary_scene_generate_confirm_default = 0x7f1205ce;
        public static int vocabulary_scene_generate_confirm_with_target = 0x7f1205cf;
        public static int vocabulary_scene_generate_desc = 0x7f1205d0;
        public static int vocabulary_scene_generate_failed = 0x7f1205d1;
        public static int vocabulary_scene_generate_invalid_task_id = 0x7f1205d2;
        public static int vocabulary_scene_generate_language_unrecognized = 0x7f1205d3;
        public static int vocabulary_scene_generate_no_valid_words = 0x7f1205d4;
        public static int vocabulary_scene_generate_no_words_found = 0x7f1205d5;
        public static int vocabulary_scene_generate_select_words_first = 0x7f1205d6;
        public static int vocabulary_scene_generate_selected_word_count = 0x7f1205d7;
        public static int vocabulary_scene_generate_selected_words_label = 0x7f1205d8;
        public static int vocabulary_scene_generate_source_language_label = 0x7f1205d9;
        public static int vocabulary_scene_generate_source_language_missing = 0x7f1205da;
        public static int vocabulary_scene_generate_summary = 0x7f1205db;
        public static int vocabulary_scene_generate_target_language_label = 0x7f1205dc;
        public static int vocabulary_scene_generate_target_language_placeholder = 0x7f1205dd;
        public static int vocabulary_scene_generate_target_language_required = 0x7f1205de;
        public static int vocabulary_scene_generate_tip_badge = 0x7f1205df;
        public static int vocabulary_scene_generate_title = 0x7f1205e0;
        public static int vocabulary_search_count_hint = 0x7f1205e1;
        public static int vocabulary_search_empty_desc = 0x7f1205e2;
        public static int vocabulary_search_hint = 0x7f1205e3;
        public static int vocabulary_select_all = 0x7f1205e4;
        public static int vocabulary_select_empty_tip = 0x7f1205e5;
        public static int vocabulary_select_mode = 0x7f1205e6;
        public static int vocabulary_selected_count = 0x7f1205e7;
        public static int vocabulary_title = 0x7f1205e8;
        public static int vocabulary_translation_empty = 0x7f1205e9;
        public static int vocabulary_unselect_all = 0x7f1205ea;
        public static int voice_dialog_edit = 0x7f1205eb;
        public static int voice_dialog_record = 0x7f1205ec;
        public static int voice_note_limit_time = 0x7f1205ed;
        public static int voice_note_limit_time_reset_tips = 0x7f1205ee;
        public static int voice_note_limit_time_tips = 0x7f1205ef;
        public static int voice_note_start_tip = 0x7f1205f0;
        public static int voice_note_view_tip = 0x7f1205f1;
        public static int voice_notes_method = 0x7f1205f2;
        public static int voice_notes_text = 0x7f1205f3;
        public static int volume_bass = 0x7f1205f4;
        public static int volume_height = 0x7f1205f5;
        public static int volume_main = 0x7f1205f6;
        public static int wait_play = 0x7f1205f7;
        public static int wednesday = 0x7f1205f8;
        public static int yesterday = 0x7f1205fe;
        public static int yi_name = 0x7f1205ff;
        public static int yo_name = 0x7f120600;
        public static int yue_name = 0x7f120601;
        public static int zh_hant_name = 0x7f120602;
        public static int zh_name = 0x7f120603;
        public static int zu_name = 0x7f120604;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f13000a;
        public static int CustomDialog = 0x7f13011e;
        public static int CustomDialogStyle = 0x7f13011f;
        public static int CustomProgressDialog = 0x7f130120;
        public static int DialogAnimation = 0x7f130121;
        public static int EarjoyDialog = 0x7f130122;
        public static int HomeLanguageSheetDialog = 0x7f130143;
        public static int HomeLanguageSheetDialogAnimation = 0x7f130144;
        public static int MyLoadingProgress = 0x7f130159;
        public static int bottomSheet_animation = 0x7f130492;
        public static int custom_dialog = 0x7f130493;
        public static int custom_new_dialog = 0x7f130494;

        private style() {}
    }

    public static final class styleable {
        public static int BaseBar_bgColor = 0;
        public static int BaseBar_centerColor = 1;
        public static int BaseBar_circleColor = 2;
        public static int BaseBar_endColor = 3;
        public static int BaseBar_height = 4;
        public static int BaseBar_minRadio = 5;
        public static int BaseBar_radius = 6;
        public static int BaseBar_startColor = 7;
        public static int BaseBar_textColor = 8;
        public static int BaseBar_textSize = 9;
        public static int BaseBar_textTop = 10;
        public static int BaseBar_top = 11;
        public static int BottomBarItem_iconHeight = 0;
        public static int BottomBarItem_iconNormal = 1;
        public static int BottomBarItem_iconSelected = 2;
        public static int BottomBarItem_iconWidth = 3;
        public static int BottomBarItem_itemMarginTop = 4;
        public static int BottomBarItem_itemPadding = 5;
        public static int BottomBarItem_itemText = 6;
        public static int BottomBarItem_itemTextBold = 7;
        public static int BottomBarItem_itemTextSize = 8;
        public static int BottomBarItem_lottieJson = 9;
        public static int BottomBarItem_msgTextBg = 10;
        public static int BottomBarItem_msgTextColor = 11;
        public static int BottomBarItem_msgTextSize = 12;
        public static int BottomBarItem_notifyPointBg = 13;
        public static int BottomBarItem_openTouchBg = 14;
        public static int BottomBarItem_textColorNormal = 15;
        public static int BottomBarItem_textColorSelected = 16;
        public static int BottomBarItem_touchDrawable = 17;
        public static int BottomBarItem_unreadTextBg = 18;
        public static int BottomBarItem_unreadTextColor = 19;
        public static int BottomBarItem_unreadTextSize = 20;
        public static int BottomBarItem_unreadThreshold = 21;
        public static int BottomBarLayout_showOuterShadow = 0;
        public static int BottomBarLayout_smoothScroll = 1;
        public static int BvImageView_cornersRadius = 0;
        public static int BvImageView_isShowBorder = 1;
        public static int CalendarItem_CalendarItemType = 0;
        public static int CircularProgressView_backWidth = 0;
        public static int CircularProgressView_progColor = 1;
        public static int CircularProgressView_progFirstColor = 2;
        public static int CircularProgressView_progStartColor = 3;
        public static int CircularProgressView_progWidth = 4;
        public static int CircularProgressView_progbgColor = 5;
        public static int CircularProgressView_progress = 6;
        public static int ClassicsFooter_srlAccentColor = 0;
        public static int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static int ClassicsFooter_srlDrawableArrow = 2;
        public static int ClassicsFooter_srlDrawableArrowSize = 3;
        public static int ClassicsFooter_srlDrawableMarginRight = 4;
        public static int ClassicsFooter_srlDrawableProgress = 5;
        public static int ClassicsFooter_srlDrawableProgressSize = 6;
        public static int ClassicsFooter_srlDrawableSize = 7;
        public static int ClassicsFooter_srlFinishDuration = 8;
        public static int ClassicsFooter_srlPrimaryColor = 9;
        public static int ClassicsFooter_srlTextFailed = 10;
        public static int ClassicsFooter_srlTextFinish = 11;
        public static int ClassicsFooter_srlTextLoading = 12;
        public static int ClassicsFooter_srlTextNothing = 13;
        public static int ClassicsFooter_srlTextPulling = 14;
        public static int ClassicsFooter_srlTextRefreshing = 15;
        public static int ClassicsFooter_srlTextRelease = 16;
        public static int ClassicsFooter_srlTextSizeTitle = 17;
        public static int CustomRecyclerView_custom_first_margin_left = 0;
        public static int CustomRecyclerView_custom_item_margin = 1;
        public static int CustomRecyclerView_custom_last_margin_right = 2;
        public static int CustomSeekBar_ballColor = 0;
        public static int CustomSeekBar_ballSize = 1;
        public static int CustomSeekBar_progressBgColor = 2;
        public static int CustomSeekBar_progressColor = 3;
        public static int HomeBottomPanelLayout_showOuterShadow = 0;
        public static int ManTextView_textViewMarkText = 0;
        public static int ManTextView_textViewName = 1;
        public static int ManTextView_textViewSize = 2;
        public static int ManTextView_textViewTypeface = 3;
        public static int RotatingView_arcBackgroundColor = 0;
        public static int RotatingView_backgroundLineWidth = 1;
        public static int RotatingView_contentEndColor = 2;
        public static int RotatingView_contentLineWidth = 3;
        public static int RotatingView_contentStartColor = 4;
        public static int RotatingView_contentTextColor = 5;
        public static int RotatingView_indicatorImage = 6;
        public static int RotatingView_paddingWidth = 7;
        public static int RotatingView_rTextSize = 8;
        public static int RotatingView_unitTextColor = 9;
        public static int RotatingView_unitTextSize = 10;
        public static int RotatingView_unitType = 11;
        public static int RotatingView_unitTypeDescribe = 12;
        public static int SpreadView_spread_center_color = 0;
        public static int SpreadView_spread_delay_milliseconds = 1;
        public static int SpreadView_spread_distance = 2;
        public static int SpreadView_spread_max_radius = 3;
        public static int SpreadView_spread_radius = 4;
        public static int SpreadView_spread_spread_color = 5;
        public static int SwitchButton_kswAnimationDuration = 0;
        public static int SwitchButton_kswBackColor = 1;
        public static int SwitchButton_kswBackDrawable = 2;
        public static int SwitchButton_kswBackRadius = 3;
        public static int SwitchButton_kswFadeBack = 4;
        public static int SwitchButton_kswTextAdjust = 5;
        public static int SwitchButton_kswTextExtra = 6;
        public static int SwitchButton_kswTextOff = 7;
        public static int SwitchButton_kswTextOn = 8;
        public static int SwitchButton_kswTextThumbInset = 9;
        public static int SwitchButton_kswThumbColor = 10;
        public static int SwitchButton_kswThumbDrawable = 11;
        public static int SwitchButton_kswThumbHeight = 12;
        public static int SwitchButton_kswThumbMargin = 13;
        public static int SwitchButton_kswThumbMarginBottom = 14;
        public static int SwitchButton_kswThumbMarginLeft = 15;
        public static int SwitchButton_kswThumbMarginRight = 16;
        public static int SwitchButton_kswThumbMarginTop = 17;
        public static int SwitchButton_kswThumbRadius = 18;
        public static int SwitchButton_kswThumbRangeRatio = 19;
        public static int SwitchButton_kswThumbWidth = 20;
        public static int SwitchButton_kswTintColor = 21;
        public static int TextSeekBar_textSeekBar_progressDrawable = 0;
        public static int TextSeekBar_textSeekBar_textBackground = 1;
        public static int TextSeekBar_textSeekBar_textBgHeight = 2;
        public static int TextSeekBar_textSeekBar_textBgWidth = 3;
        public static int TextSeekBar_textSeekBar_textColor = 4;
        public static int TextSeekBar_textSeekBar_textPaddingTop = 5;
        public static int TextSeekBar_textSeekBar_textSize = 6;
        public static int TextSeekBar_textSeekBar_thumb = 7;
        public static int TextSeekBar_textSeekBar_thumbHeight = 8;
        public static int TextSeekBar_textSeekBar_thumbWidth = 9;
        public static int[] BaseBar = {
            0x7f04008d, 0x7f0400c9, 0x7f0400ef, 0x7f0401dc, 0x7f040256,
            0x7f0403a3, 0x7f04043c, 0x7f0404ed, 0x7f040565, 0x7f040583,
            0x7f040585, 0x7f0405e5
        };
        public static int[] BottomBarItem = {
            0x7f04026e, 0x7f04026f, 0x7f040271, 0x7f040276, 0x7f04029a,
            0x7f04029d, 0x7f0402ab, 0x7f0402af, 0x7f0402b1, 0x7f04033b,
            0x7f0403db, 0x7f0403dc, 0x7f0403dd, 0x7f0403ef, 0x7f0403fa,
            0x7f040567, 0x7f040569, 0x7f0405e9, 0x7f040607, 0x7f040608,
            0x7f040609, 0x7f04060a
        };
        public static int[] BottomBarLayout = {
            0x7f04047e, 0x7f04049a
        };
        public static int[] BvImageView = {
            0x7f04017d, 0x7f040291
        };
        public static int[] CalendarItem = {
            0x7f040000
        };
        public static int[] CircularProgressView = {
            0x7f04004b, 0x7f04042a, 0x7f04042b, 0x7f04042c, 0x7f04042d,
            0x7f04042e, 0x7f04042f
        };
        public static int[] ClassicsFooter = {
            0x7f0404af, 0x7f0404b0, 0x7f0404b4, 0x7f0404b5, 0x7f0404b6,
            0x7f0404b7, 0x7f0404b8, 0x7f0404b9, 0x7f0404cc, 0x7f0404d9,
            0x7f0404e0, 0x7f0404e1, 0x7f0404e2, 0x7f0404e3, 0x7f0404e4,
            0x7f0404e5, 0x7f0404e6, 0x7f0404e9
        };
        public static int[] CustomRecyclerView = {
            0x7f040191, 0x7f040192, 0x7f040193
        };
        public static int[] CustomSeekBar = {
            0x7f040067, 0x7f040068, 0x7f040432, 0x7f040433
        };
        public static int[] HomeBottomPanelLayout = {
            0x7f04047e
        };
        public static int[] ManTextView = {
            0x7f040586, 0x7f040587, 0x7f040588, 0x7f040589
        };
        public static int[] RotatingView = {
            0x7f04003b, 0x7f040052, 0x7f04015a, 0x7f040161, 0x7f04016a,
            0x7f04016b, 0x7f040287, 0x7f040405, 0x7f04043a, 0x7f040602,
            0x7f040603, 0x7f040604, 0x7f040605
        };
        public static int[] SpreadView = {
            0x7f0404a3, 0x7f0404a4, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7,
            0x7f0404a8
        };
        public static int[] SwitchButton = {
            0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb,
            0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0,
            0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5,
            0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca,
            0x7f0402cb, 0x7f0402cc
        };
        public static int[] TextSeekBar = {
            0x7f040579, 0x7f04057a, 0x7f04057b, 0x7f04057c, 0x7f04057d,
            0x7f04057e, 0x7f04057f, 0x7f040580, 0x7f040581, 0x7f040582
        };

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150002;
        public static int network_security_config = 0x7f150004;
        public static int provider_paths = 0x7f150005;

        private xml() {}
    }
}
