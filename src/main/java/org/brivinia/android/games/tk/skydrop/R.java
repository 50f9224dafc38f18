package org.brivinia.android.games.tk.skydrop;

public final class R {
    public static final class anim {
        public static final int wave_completed=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int solid_white=0x7f060000;
    }
    public static final class drawable {
        public static final int ad_bg=0x7f020000;
        public static final int ball=0x7f020001;
        public static final int bg_1=0x7f020002;
        public static final int button_cancel_normal=0x7f020003;
        public static final int button_cancel_pressed=0x7f020004;
        public static final int button_highscore_normal=0x7f020005;
        public static final int button_highscore_pressed=0x7f020006;
        public static final int button_home_normal=0x7f020007;
        public static final int button_home_pressed=0x7f020008;
        public static final int button_howtoplay_normal=0x7f020009;
        public static final int button_howtoplay_pressed=0x7f02000a;
        public static final int button_moreapps_normal=0x7f02000b;
        public static final int button_moreapps_pressed=0x7f02000c;
        public static final int button_ok_normal=0x7f02000d;
        public static final int button_ok_pressed=0x7f02000e;
        public static final int button_pause=0x7f02000f;
        public static final int button_play=0x7f020010;
        public static final int button_play_normal=0x7f020011;
        public static final int button_play_pressed=0x7f020012;
        public static final int button_playagain_normal=0x7f020013;
        public static final int button_playagain_pressed=0x7f020014;
        public static final int button_sound_off=0x7f020015;
        public static final int button_sound_ong=0x7f020016;
        public static final int button_submitscore_normal=0x7f020017;
        public static final int button_submitscore_pressed=0x7f020018;
        public static final int cancel_button_selector=0x7f020019;
        public static final int congrats_bg=0x7f02001a;
        public static final int congrats_plain_bg=0x7f02001b;
        public static final int empty=0x7f02001c;
        public static final int font_image_border2=0x7f02001d;
        public static final int highscore_button_selector=0x7f02001e;
        public static final int highscores_bg=0x7f02001f;
        public static final int home_bg=0x7f020020;
        public static final int home_button_selector=0x7f020021;
        public static final int how_to_play_text=0x7f020022;
        public static final int how_to_swiper=0x7f020023;
        public static final int howto_lifeballs=0x7f020024;
        public static final int howtoplay_button_selector=0x7f020025;
        public static final int icon=0x7f020026;
        public static final int live_ball_normal=0x7f020027;
        public static final int live_ball_transparent=0x7f020028;
        public static final int more_apps_button_selector=0x7f020029;
        public static final int nickname_popup_bg=0x7f02002a;
        public static final int ok_button_selector=0x7f02002b;
        public static final int play_button_selector=0x7f02002c;
        public static final int playagain_button_selector=0x7f02002d;
        public static final int pop_1=0x7f02002e;
        public static final int pop_2=0x7f02002f;
        public static final int pop_3=0x7f020030;
        public static final int pop_4=0x7f020031;
        public static final int splash=0x7f020032;
        public static final int submit_score_button_selector=0x7f020033;
        public static final int translucent_background=0x7f020036;
        public static final int transparent_background=0x7f020038;
        public static final int wall=0x7f020034;
        public static final int wall_frozen=0x7f020035;
        public static final int yellow=0x7f020037;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f09001b;
        public static final int RelativeLayout01=0x7f09001c;
        public static final int ad_holder=0x7f090004;
        public static final int backButton=0x7f090019;
        public static final int button_highscores=0x7f090015;
        public static final int button_home=0x7f090011;
        public static final int button_instructions=0x7f090012;
        public static final int button_more_apps=0x7f090014;
        public static final int button_play=0x7f090013;
        public static final int button_playagain=0x7f090010;
        public static final int button_submit=0x7f09000f;
        public static final int congrats_bg_image=0x7f09000b;
        public static final int congrats_header=0x7f09000c;
        public static final int congrats_text_2=0x7f09000d;
        public static final int congrats_text_3=0x7f09000e;
        public static final int highscore_item_name=0x7f090001;
        public static final int highscore_item_position=0x7f090000;
        public static final int highscore_list=0x7f090005;
        public static final int highscore_points=0x7f090002;
        public static final int highscore_time=0x7f090003;
        public static final int howto_header_image=0x7f090006;
        public static final int howto_lifes=0x7f09000a;
        public static final int howto_swiper=0x7f090008;
        public static final int howto_text_1=0x7f090007;
        public static final int howto_text_2=0x7f090009;
        public static final int message=0x7f090016;
        public static final int nameEditText=0x7f090018;
        public static final int okButton=0x7f09001a;
        public static final int optionalMessageTextView=0x7f090017;
        public static final int webView=0x7f09001d;
    }
    public static final class layout {
        public static final int highscore_item=0x7f030000;
        public static final int highscores=0x7f030001;
        public static final int howto=0x7f030002;
        public static final int level_end=0x7f030003;
        public static final int maze=0x7f030004;
        public static final int menu=0x7f030005;
        public static final int progressdialog=0x7f030006;
        public static final int splash=0x7f030007;
        public static final int userdata=0x7f030008;
        public static final int web_view=0x7f030009;
    }
    public static final class raw {
        public static final int ballsaved=0x7f050000;
        public static final int bubbleburst=0x7f050001;
        public static final int congrats=0x7f050002;
        public static final int frozen=0x7f050003;
        public static final int nottoogood=0x7f050004;
        public static final int plop=0x7f050005;
        public static final int slider=0x7f050006;
    }
    public static final class string {
        public static final int all_apps_button=0x7f070008;
        public static final int app_name=0x7f070000;
        public static final int category_label_best_time=0x7f070004;
        public static final int category_label_bubble_amount=0x7f070001;
        public static final int category_label_difficulty=0x7f070007;
        public static final int category_label_level_number=0x7f070002;
        public static final int category_label_max_time=0x7f070003;
        public static final int category_label_no_time=0x7f070006;
        public static final int category_label_seconds_appr=0x7f070005;
        public static final int done_better_best=0x7f070012;
        public static final int done_better_header=0x7f070010;
        public static final int done_better_text=0x7f070011;
        public static final int enter_nickname=0x7f070017;
        public static final int game_paused=0x7f070018;
        public static final int help_text_1=0x7f070015;
        public static final int help_text_2=0x7f070016;
        public static final int level_result_congrats=0x7f070009;
        public static final int level_result_new_highscore=0x7f07000b;
        public static final int level_result_user_sucks=0x7f07000a;
        public static final int minutes=0x7f070013;
        public static final int new_highscore_header=0x7f07000e;
        public static final int new_highscore_text=0x7f07000f;
        public static final int seconds=0x7f070014;
        public static final int startup_haeder=0x7f07000d;
        public static final int startup_hide_tips=0x7f07000c;
        public static final int talking_to_server=0x7f070019;
    }
    public static final class style {
        public static final int Theme=0x7f080000;
        public static final int Theme_Translucent=0x7f080001;
        public static final int Theme_Transparent=0x7f080002;
        public static final int TransparentDialog=0x7f080003;
    }
}
