package com.elnenia.pianizatoreng;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int butz = 0x7f010018;
        public static int butz2 = 0x7f010019;
        public static int mafonbi = 0x7f010029;
        public static int sib = 0x7f01002d;
    }

    public static final class bool {
        private bool() {
        }

        public static int isTablet = 0x7f040002;
        public static int izLocaleChina = 0x7f040003;
        public static int izLocaleRussian = 0x7f040004;
    }

    public static final class color {
        private color() {
        }

        public static int absBlack = 0x7f050019;
        public static int begunok = 0x7f050022;
        public static int black = 0x7f050023;
        public static int blackclick = 0x7f050024;
        public static int blackclick2 = 0x7f050025;
        public static int blackkeys = 0x7f050026;
        public static int blackpanel = 0x7f050027;
        public static int colorAccent = 0x7f050034;
        public static int colorPrimary = 0x7f050035;
        public static int colorPrimaryDark = 0x7f050036;
        public static int colorPrimarySuka = 0x7f050037;
        public static int colorSecondary = 0x7f050038;
        public static int disabled = 0x7f050063;
        public static int disabled2 = 0x7f050064;
        public static int gray = 0x7f050069;
        public static int green = 0x7f05006a;
        public static int green2 = 0x7f05006b;
        public static int hi = 0x7f05006c;
        public static int hi2 = 0x7f05006d;
        public static int hi3 = 0x7f05006e;
        public static int keyborder = 0x7f050071;
        public static int likeback = 0x7f050072;
        public static int likeback2 = 0x7f050073;
        public static int linecolor = 0x7f050074;
        public static int linecolor2 = 0x7f050075;
        public static int lo = 0x7f050076;
        public static int lo2 = 0x7f050077;
        public static int lo3 = 0x7f050078;
        public static int mid = 0x7f0502b1;
        public static int mid2 = 0x7f0502b2;
        public static int mid3 = 0x7f0502b3;
        public static int next = 0x7f0502eb;
        public static int next2 = 0x7f0502ec;
        public static int paginator = 0x7f0502ef;
        public static int paginator2 = 0x7f0502f0;
        public static int pathcolor = 0x7f0502f1;
        public static int red = 0x7f0502fa;
        public static int resting = 0x7f0502fb;
        public static int scrollbar = 0x7f0502fe;
        public static int selected = 0x7f050303;
        public static int selected2 = 0x7f050304;
        public static int selected3 = 0x7f050305;
        public static int selected4 = 0x7f050306;
        public static int selected5 = 0x7f050307;
        public static int selectedlite = 0x7f050308;
        public static int slice = 0x7f050309;
        public static int textwhite = 0x7f050310;
        public static int transp = 0x7f050313;
        public static int transparent = 0x7f050314;
        public static int transparento = 0x7f050315;
        public static int white = 0x7f050316;
        public static int whitekey = 0x7f050317;
        public static int yellow = 0x7f050318;
        public static int zblack = 0x7f050319;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int article_txt = 0x7f060052;
        public static int bank_w = 0x7f060053;
        public static int begun_outline = 0x7f060054;
        public static int begun_radius = 0x7f060055;
        public static int bell_txt = 0x7f060056;
        public static int bukvalistfont = 0x7f060057;
        public static int bukvalistrazm = 0x7f060058;
        public static int button_height = 0x7f060059;
        public static int cell_font = 0x7f06005d;
        public static int cell_size = 0x7f06005e;
        public static int cell_size2 = 0x7f06005f;
        public static int cells_wrapper = 0x7f060060;
        public static int circleStroke = 0x7f060061;
        public static int delete = 0x7f06006b;
        public static int diez = 0x7f06009c;
        public static int divider = 0x7f06009f;
        public static int editTxtHeight = 0x7f0600a0;
        public static int editTxtSize = 0x7f0600a1;
        public static int filter_bar_gap = 0x7f0600a5;
        public static int filter_bar_width = 0x7f0600a6;
        public static int filter_font = 0x7f0600a7;
        public static int filter_height = 0x7f0600a8;
        public static int filter_stroke = 0x7f0600a9;
        public static int general_btn_padding = 0x7f0600aa;
        public static int general_btn_size = 0x7f0600ab;
        public static int help_w = 0x7f0600ac;
        public static int hvost = 0x7f0600b4;
        public static int icon_size = 0x7f0600b5;
        public static int icon_size2 = 0x7f0600b6;
        public static int icon_txt = 0x7f0600b7;
        public static int key_holder_pad = 0x7f0600bb;
        public static int key_size = 0x7f0600bc;
        public static int key_size2 = 0x7f0600bd;
        public static int keymarg = 0x7f0600be;
        public static int keysize = 0x7f0600bf;
        public static int keysize2 = 0x7f0600c0;
        public static int klavaHeight = 0x7f0600c1;
        public static int klavaObvodka = 0x7f0600c2;
        public static int klavatxt = 0x7f0600c3;
        public static int krug_stroke = 0x7f0600c4;
        public static int krugstroke = 0x7f0600c5;
        public static int list_pad = 0x7f0600c6;
        public static int list_txt = 0x7f0600c7;
        public static int mafon_size = 0x7f060232;
        public static int mafon_size_stanpad = 0x7f060233;
        public static int menu_hor_gap = 0x7f060259;
        public static int menu_switch = 0x7f06025a;
        public static int menu_txt = 0x7f06025b;
        public static int menu_vert_gap = 0x7f06025c;
        public static int menu_vert_gap2 = 0x7f06025d;
        public static int menu_vert_gap3 = 0x7f06025e;
        public static int otstup = 0x7f060332;
        public static int pathwidth = 0x7f060333;
        public static int perimeter_pad = 0x7f060334;
        public static int perimeter_pad2 = 0x7f060335;
        public static int pieces_size = 0x7f060336;
        public static int pieces_stroke = 0x7f060337;
        public static int pieces_txt = 0x7f060338;
        public static int poisk_font = 0x7f060339;
        public static int pop_ramka = 0x7f06033a;
        public static int purpleNotaStroke = 0x7f06033b;
        public static int purpleStroke = 0x7f06033c;
        public static int radius = 0x7f06033d;
        public static int samll_menu_txt = 0x7f06033e;
        public static int sbodyM = 0x7f06033f;
        public static int sbodyW = 0x7f060340;
        public static int search_but_size = 0x7f060341;
        public static int search_font = 0x7f060342;
        public static int seekbar_height = 0x7f060343;
        public static int seekbar_txt = 0x7f060344;
        public static int segment_stroke = 0x7f060345;
        public static int set_pad = 0x7f060346;
        public static int sib_size = 0x7f060347;
        public static int slicerwidth = 0x7f060348;
        public static int sliderStroke = 0x7f060349;
        public static int speed_txt = 0x7f06034a;
        public static int svitok_top_pad = 0x7f06034b;
        public static int svitoktxt = 0x7f06034c;
        public static int svitoktxt2 = 0x7f06034d;
        public static int tabs_h = 0x7f06034e;
        public static int tabs_v = 0x7f06034f;
        public static int tabz_height = 0x7f060350;
        public static int tempo_set_pad = 0x7f060351;
        public static int tempo_stroke = 0x7f060352;
        public static int tempo_txt = 0x7f060353;
        public static int timebartxt = 0x7f060354;
        public static int title_bar_margins = 0x7f060355;
        public static int title_bar_margins2 = 0x7f060356;
        public static int title_txt = 0x7f060357;
        public static int title_txt2 = 0x7f060358;
        public static int title_txt_right = 0x7f060359;
        public static int title_txt_width = 0x7f06035a;
        public static int titlebar_but = 0x7f06035b;
        public static int titlebar_but_top = 0x7f06035c;
        public static int titlebar_pad = 0x7f06035d;
        public static int titlebar_txt = 0x7f06035e;
        public static int trackHeight = 0x7f060367;
        public static int whiteStroke = 0x7f060368;
        public static int zsize = 0x7f060369;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int background_splash = 0x7f070081;
        public static int classic = 0x7f07008a;
        public static int classic2 = 0x7f07008b;
        public static int classicr = 0x7f07008c;
        public static int cut = 0x7f07008d;
        public static int email = 0x7f070093;
        public static int fake = 0x7f070094;
        public static int filter = 0x7f070095;
        public static int filter_select = 0x7f070096;
        public static int fon = 0x7f070097;
        public static int grand = 0x7f070098;
        public static int grand2 = 0x7f070099;
        public static int ic_launcher_background = 0x7f07009e;
        public static int imy = 0x7f0700a7;
        public static int key = 0x7f0700a8;
        public static int key_press = 0x7f0700a9;
        public static int krug = 0x7f0700aa;
        public static int language = 0x7f0700ab;
        public static int loader = 0x7f0700ac;
        public static int menu_ramka = 0x7f0700c2;
        public static int menu_ramka2 = 0x7f0700c3;
        public static int menu_ramka3 = 0x7f0700c4;
        public static int menu_shade = 0x7f0700c5;
        public static int my2 = 0x7f0700eb;
        public static int nastr = 0x7f0700ec;
        public static int newmenu = 0x7f0700ee;
        public static int newmenu2 = 0x7f0700ef;
        public static int newnext = 0x7f0700f0;
        public static int next = 0x7f0700f1;
        public static int next_no = 0x7f0700f2;
        public static int pause = 0x7f0700ff;
        public static int plashka = 0x7f070100;
        public static int play = 0x7f070101;
        public static int prev = 0x7f070102;
        public static int prev_no = 0x7f070103;
        public static int radio = 0x7f070104;
        public static int radiooff = 0x7f070105;
        public static int search = 0x7f070106;
        public static int segbody = 0x7f070107;
        public static int segment = 0x7f070108;
        public static int sibling = 0x7f070109;
        public static int sibling2 = 0x7f07010a;
        public static int sibling3 = 0x7f07010b;
        public static int sibling4 = 0x7f07010c;
        public static int site = 0x7f07010d;
        public static int stop = 0x7f07010e;
        public static int telega = 0x7f07010f;
        public static int tempo = 0x7f070110;
        public static int toggle = 0x7f070112;
        public static int toggleoff = 0x7f070113;
    }

    public static final class font {
        private font() {
        }

        public static int flow = 0x7f080000;
        public static int fonts = 0x7f080001;
    }

    public static final class id {
        private id() {
        }

        public static int about_app_txt = 0x7f09000e;
        public static int allnav = 0x7f09004c;
        public static int bank_cancel = 0x7f090059;
        public static int bank_group = 0x7f09005a;
        public static int bank_yes = 0x7f09005b;
        public static int biglogo = 0x7f090061;
        public static int blovedbtn = 0x7f090063;
        public static int bookva = 0x7f090064;
        public static int closepart_sw = 0x7f09007f;
        public static int closepart_sw_sign = 0x7f090080;
        public static int closepart_sw_txt = 0x7f090081;
        public static int color_sw = 0x7f090084;
        public static int color_sw_sign = 0x7f090085;
        public static int color_sw_txt = 0x7f090086;
        public static int conf_cancel = 0x7f090088;
        public static int conf_wrapper2 = 0x7f090089;
        public static int conf_yes = 0x7f09008a;
        public static int cutbtn = 0x7f09009a;
        public static int delete_key = 0x7f0900a0;
        public static int dialog_body = 0x7f0900a8;
        public static int dialog_txt = 0x7f0900aa;
        public static int dialog_wrapper = 0x7f0900ab;
        public static int donate_btc = 0x7f0900b3;
        public static int donate_rub = 0x7f0900b4;
        public static int donate_usdt = 0x7f0900b5;
        public static int f_holder = 0x7f0900ce;
        public static int favour_helper = 0x7f0900d0;
        public static int filters = 0x7f0900d5;
        public static int graf_kliker = 0x7f0900e5;
        public static int group_123 = 0x7f0900e8;
        public static int group_ap = 0x7f0900e9;
        public static int group_cde = 0x7f0900ea;
        public static int group_cliff = 0x7f0900eb;
        public static int group_doremi = 0x7f0900ed;
        public static int group_envelope = 0x7f0900ee;
        public static int group_exit = 0x7f0900ef;
        public static int group_gp = 0x7f0900f0;
        public static int group_line = 0x7f0900f1;
        public static int group_noname = 0x7f0900f2;
        public static int group_www = 0x7f0900f3;
        public static int group_www2 = 0x7f0900f4;
        public static int help2 = 0x7f0900f8;
        public static int help_close = 0x7f0900f9;
        public static int jb_list = 0x7f09010d;
        public static int kanvaz = 0x7f090110;
        public static int kanvaz_master = 0x7f090111;
        public static int katalog = 0x7f090112;
        public static int keep_sw = 0x7f090113;
        public static int keep_sw_sign = 0x7f090114;
        public static int keep_sw_txt = 0x7f090115;
        public static int klava_locale = 0x7f090116;
        public static int lang_group = 0x7f090118;
        public static int lang_sw = 0x7f090119;
        public static int lang_sw_txt = 0x7f09011a;
        public static int layout_ok = 0x7f09011c;
        public static int locale_1 = 0x7f090125;
        public static int locale_10 = 0x7f090126;
        public static int locale_11 = 0x7f090127;
        public static int locale_12 = 0x7f090128;
        public static int locale_13 = 0x7f090129;
        public static int locale_14 = 0x7f09012a;
        public static int locale_15 = 0x7f09012b;
        public static int locale_16 = 0x7f09012c;
        public static int locale_2 = 0x7f09012d;
        public static int locale_3 = 0x7f09012e;
        public static int locale_4 = 0x7f09012f;
        public static int locale_5 = 0x7f090130;
        public static int locale_6 = 0x7f090131;
        public static int locale_7 = 0x7f090132;
        public static int locale_8 = 0x7f090133;
        public static int locale_9 = 0x7f090134;
        public static int locale_group = 0x7f090135;
        public static int loop_sw = 0x7f090136;
        public static int loop_sw_sign = 0x7f090137;
        public static int loop_sw_txt = 0x7f090138;
        public static int lvFilters = 0x7f090139;
        public static int lvSimple = 0x7f09013a;
        public static int lvSimpleArt = 0x7f09013b;
        public static int lvSimpleBukva = 0x7f09013c;
        public static int mafon_wrapper = 0x7f09013e;
        public static int mafon_wrapper2 = 0x7f09013f;
        public static int main_wrapper = 0x7f090140;
        public static int mainframe = 0x7f090141;
        public static int melody_ok = 0x7f09015b;
        public static int menu_about = 0x7f09015c;
        public static int menu_settings = 0x7f09015d;
        public static int menu_sound = 0x7f09015e;
        public static int menu_tempo = 0x7f09015f;
        public static int menu_tune = 0x7f090160;
        public static int nastrbtn = 0x7f090183;
        public static int nastrbtn2 = 0x7f090184;
        public static int newruler = 0x7f09018f;
        public static int next_sib = 0x7f090190;
        public static int next_sib_wrapper = 0x7f090191;
        public static int nextbtn = 0x7f090192;
        public static int nextbtn2 = 0x7f090193;
        public static int odnabukva = 0x7f09019c;
        public static int overlay2 = 0x7f0901a2;
        public static int part_row1 = 0x7f0901aa;
        public static int part_row2 = 0x7f0901ab;
        public static int part_row3 = 0x7f0901ac;
        public static int pausebtn = 0x7f0901b0;
        public static int pausebtn2 = 0x7f0901b1;
        public static int piano_kliker = 0x7f0901b4;
        public static int playlist_btn = 0x7f0901b6;
        public static int playstopbtn = 0x7f0901b7;
        public static int playstopbtn2 = 0x7f0901b8;
        public static int poisk_body = 0x7f0901b9;
        public static int poisk_cut_saver = 0x7f0901ba;
        public static int poisk_frame = 0x7f0901bb;
        public static int poisk_pole = 0x7f0901bc;
        public static int poisk_pole_holder = 0x7f0901bd;
        public static int poisk_row1 = 0x7f0901be;
        public static int poisk_row2 = 0x7f0901bf;
        public static int poisk_row3 = 0x7f0901c0;
        public static int poisk_row4 = 0x7f0901c1;
        public static int prev_sib = 0x7f0901c5;
        public static int prev_sib_wrapper = 0x7f0901c6;
        public static int prevbtn = 0x7f0901c7;
        public static int prevbtn2 = 0x7f0901c8;
        public static int rangeSeekBar = 0x7f0901cc;
        public static int rate_btns = 0x7f0901cd;
        public static int root_layout = 0x7f0901d5;
        public static int rotate_sw = 0x7f0901d6;
        public static int rotate_sw_sign = 0x7f0901d7;
        public static int rotate_sw_txt = 0x7f0901d8;
        public static int scale_sw = 0x7f0901df;
        public static int scale_sw_sign = 0x7f0901e0;
        public static int scale_sw_txt = 0x7f0901e1;
        public static int set_classic = 0x7f090203;
        public static int set_classic2 = 0x7f090204;
        public static int set_classic_txt = 0x7f090205;
        public static int set_classic_txt2 = 0x7f090206;
        public static int set_close = 0x7f090207;
        public static int set_down = 0x7f090208;
        public static int set_down_txt = 0x7f090209;
        public static int set_grand = 0x7f09020a;
        public static int set_grand2 = 0x7f09020b;
        public static int set_grand_txt = 0x7f09020c;
        public static int set_grand_txt2 = 0x7f09020d;
        public static int set_mylo = 0x7f09020e;
        public static int set_mylo_txt = 0x7f09020f;
        public static int set_skroll = 0x7f090210;
        public static int set_telega = 0x7f090211;
        public static int set_telega_txt = 0x7f090212;
        public static int settings_btn = 0x7f090213;
        public static int shagi_sw = 0x7f090214;
        public static int shagi_sw_sign = 0x7f090215;
        public static int shagi_sw_txt = 0x7f090216;
        public static int slicer = 0x7f090220;
        public static int slicer_cancel = 0x7f090221;
        public static int slicer_wrapper = 0x7f090222;
        public static int slicer_yes = 0x7f090223;
        public static int songName = 0x7f090229;
        public static int sound_txt1 = 0x7f09022a;
        public static int sound_txt2 = 0x7f09022b;
        public static int sounds_ok = 0x7f09022c;
        public static int step_sw = 0x7f090240;
        public static int step_sw_sign = 0x7f090241;
        public static int step_sw_txt = 0x7f090242;
        public static int super_sw = 0x7f090247;
        public static int super_sw_sign = 0x7f090248;
        public static int super_sw_txt = 0x7f090249;
        public static int superset = 0x7f09024a;
        public static int superset_defender = 0x7f09024b;
        public static int superset_wrapper2 = 0x7f09024c;
        public static int tab_menu1 = 0x7f09024f;
        public static int tab_menu2 = 0x7f090250;
        public static int tab_menu3 = 0x7f090251;
        public static int tab_menu4 = 0x7f090252;
        public static int tab_menu5 = 0x7f090253;
        public static int tempo_025 = 0x7f090261;
        public static int tempo_050 = 0x7f090262;
        public static int tempo_100 = 0x7f090263;
        public static int tempo_150 = 0x7f090264;
        public static int tempo_bpm = 0x7f090265;
        public static int tempo_dec = 0x7f090266;
        public static int tempo_inc = 0x7f090267;
        public static int tempo_minus5 = 0x7f090268;
        public static int tempo_plus5 = 0x7f090269;
        public static int tempo_set = 0x7f09026a;
        public static int tempo_txt = 0x7f09026b;
        public static int titlebar = 0x7f090280;
        public static int titlebar_txt = 0x7f090281;
        public static int titlebar_txt2 = 0x7f090282;
        public static int titlebar_txt_holder = 0x7f090283;
        public static int uberloader = 0x7f090290;
        public static int version = 0x7f090296;
        public static int wlit1 = 0x7f0902a4;
        public static int wlslovo = 0x7f0902a5;
        public static int zvuk_radio_1 = 0x7f0902ab;
        public static int zvuk_radio_1_sign = 0x7f0902ac;
        public static int zvuk_radio_1_txt = 0x7f0902ad;
        public static int zvuk_radio_2 = 0x7f0902ae;
        public static int zvuk_radio_2_sign = 0x7f0902af;
        public static int zvuk_radio_2_txt = 0x7f0902b0;
        public static int zvuk_radio_3 = 0x7f0902b1;
        public static int zvuk_radio_3_sign = 0x7f0902b2;
        public static int zvuk_radio_3_txt = 0x7f0902b3;
    }

    public static final class integer {
        private integer() {
        }

        public static int blackheight = 0x7f0a0003;
        public static int blackmarg = 0x7f0a0004;
        public static int blackmarg0 = 0x7f0a0005;
        public static int blackmarg2 = 0x7f0a0006;
        public static int blackwidth = 0x7f0a0007;
        public static int wh = 0x7f0a0048;
        public static int ww = 0x7f0a0049;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 0x7f0c001c;
        public static int bukvalist = 0x7f0c001d;
        public static int dialog = 0x7f0c002e;
        public static int mafon = 0x7f0c0034;
        public static int navigation = 0x7f0c0063;
        public static int poisk = 0x7f0c006a;
        public static int slicer = 0x7f0c006e;
        public static int spiski = 0x7f0c006f;
        public static int superset = 0x7f0c0070;
        public static int superset_about = 0x7f0c0071;
        public static int superset_settings = 0x7f0c0072;
        public static int superset_sound = 0x7f0c0073;
        public static int superset_tabs = 0x7f0c0074;
        public static int superset_tempo = 0x7f0c0075;
        public static int superset_tune = 0x7f0c0076;
        public static int wordlist = 0x7f0c0078;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_background = 0x7f0e0001;
        public static int ic_launcher_foreground = 0x7f0e0002;
        public static int ic_launcher_round = 0x7f0e0003;
    }

    public static final class raw {
        private raw() {
        }

        public static int klik = 0x7f100000;
        public static int melodies = 0x7f100001;
        public static int s036 = 0x7f100002;
        public static int s037 = 0x7f100003;
        public static int s038 = 0x7f100004;
        public static int s039 = 0x7f100005;
        public static int s040 = 0x7f100006;
        public static int s041 = 0x7f100007;
        public static int s042 = 0x7f100008;
        public static int s043 = 0x7f100009;
        public static int s044 = 0x7f10000a;
        public static int s045 = 0x7f10000b;
        public static int s046 = 0x7f10000c;
        public static int s047 = 0x7f10000d;
        public static int s048 = 0x7f10000e;
        public static int s049 = 0x7f10000f;
        public static int s050 = 0x7f100010;
        public static int s051 = 0x7f100011;
        public static int s052 = 0x7f100012;
        public static int s053 = 0x7f100013;
        public static int s054 = 0x7f100014;
        public static int s055 = 0x7f100015;
        public static int s056 = 0x7f100016;
        public static int s057 = 0x7f100017;
        public static int s058 = 0x7f100018;
        public static int s059 = 0x7f100019;
        public static int s060 = 0x7f10001a;
        public static int s061 = 0x7f10001b;
        public static int s062 = 0x7f10001c;
        public static int s063 = 0x7f10001d;
        public static int s064 = 0x7f10001e;
        public static int s065 = 0x7f10001f;
        public static int s066 = 0x7f100020;
        public static int s067 = 0x7f100021;
        public static int s068 = 0x7f100022;
        public static int s069 = 0x7f100023;
        public static int s070 = 0x7f100024;
        public static int s071 = 0x7f100025;
        public static int z036 = 0x7f100026;
        public static int z037 = 0x7f100027;
        public static int z038 = 0x7f100028;
        public static int z039 = 0x7f100029;
        public static int z040 = 0x7f10002a;
        public static int z041 = 0x7f10002b;
        public static int z042 = 0x7f10002c;
        public static int z043 = 0x7f10002d;
        public static int z044 = 0x7f10002e;
        public static int z045 = 0x7f10002f;
        public static int z046 = 0x7f100030;
        public static int z047 = 0x7f100031;
        public static int z048 = 0x7f100032;
        public static int z049 = 0x7f100033;
        public static int z050 = 0x7f100034;
        public static int z051 = 0x7f100035;
        public static int z052 = 0x7f100036;
        public static int z053 = 0x7f100037;
        public static int z054 = 0x7f100038;
        public static int z055 = 0x7f100039;
        public static int z056 = 0x7f10003a;
        public static int z057 = 0x7f10003b;
        public static int z058 = 0x7f10003c;
        public static int z059 = 0x7f10003d;
        public static int z060 = 0x7f10003e;
        public static int z061 = 0x7f10003f;
        public static int z062 = 0x7f100040;
        public static int z063 = 0x7f100041;
        public static int z064 = 0x7f100042;
        public static int z065 = 0x7f100043;
        public static int z066 = 0x7f100044;
        public static int z067 = 0x7f100045;
        public static int z068 = 0x7f100046;
        public static int z069 = 0x7f100047;
        public static int z070 = 0x7f100048;
        public static int z071 = 0x7f100049;
    }

    public static final class string {
        private string() {
        }

        public static int about = 0x7f11001b;
        public static int add = 0x7f11001c;
        public static int app_name = 0x7f11001e;
        public static int apply = 0x7f110020;
        public static int bank_confirm = 0x7f110021;
        public static int bpm_msg = 0x7f110028;
        public static int cancel2 = 0x7f110029;
        public static int chi_lang = 0x7f11002d;
        public static int classic_google = 0x7f11002e;
        public static int classic_rustore = 0x7f11002f;
        public static int closepart = 0x7f110031;
        public static int cloze = 0x7f110032;
        public static int color = 0x7f110033;
        public static int cze_lang = 0x7f110034;
        public static int dan_lang = 0x7f110035;
        public static int down = 0x7f110036;
        public static int eng_lang = 0x7f110037;
        public static int exit = 0x7f11003a;
        public static int exitapp = 0x7f11003b;
        public static int fav = 0x7f11003f;
        public static int filter1 = 0x7f110040;
        public static int filter2 = 0x7f110041;
        public static int filter3 = 0x7f110042;
        public static int filter4 = 0x7f110043;
        public static int filter5 = 0x7f110044;
        public static int filter6 = 0x7f110045;
        public static int filter7 = 0x7f110046;
        public static int fin_lang = 0x7f110047;
        public static int forth_note = 0x7f110048;
        public static int fra_lang = 0x7f110049;
        public static int genre1 = 0x7f11004a;
        public static int genre10 = 0x7f11004b;
        public static int genre11 = 0x7f11004c;
        public static int genre12 = 0x7f11004d;
        public static int genre13 = 0x7f11004e;
        public static int genre14 = 0x7f11004f;
        public static int genre15 = 0x7f110050;
        public static int genre2 = 0x7f110051;
        public static int genre3 = 0x7f110052;
        public static int genre4 = 0x7f110053;
        public static int genre5 = 0x7f110054;
        public static int genre6 = 0x7f110055;
        public static int genre7 = 0x7f110056;
        public static int genre8 = 0x7f110057;
        public static int genre9 = 0x7f110058;
        public static int ger_lang = 0x7f110059;
        public static int grand = 0x7f11005a;
        public static int grand_rustore = 0x7f11005b;
        public static int help1 = 0x7f11005c;
        public static int help2 = 0x7f11005d;
        public static int hol_lang = 0x7f11005f;
        public static int initempo = 0x7f110061;
        public static int ita_lang = 0x7f110062;
        public static int kancel = 0x7f110064;
        public static int lo_lay = 0x7f110065;
        public static int lo_mel = 0x7f110066;
        public static int lo_sounds = 0x7f110067;
        public static int lo_zag = 0x7f110068;
        public static int loop = 0x7f110069;
        public static int menu1 = 0x7f11008f;
        public static int menu2 = 0x7f110090;
        public static int menu3 = 0x7f110091;
        public static int menu4 = 0x7f110092;
        public static int menu5 = 0x7f110093;
        public static int mood1 = 0x7f110094;
        public static int mood2 = 0x7f110095;
        public static int mood3 = 0x7f110096;
        public static int mylo = 0x7f1100d5;
        public static int mylo2 = 0x7f1100d6;
        public static int nor_lang = 0x7f1100d7;
        public static int notes1 = 0x7f1100d8;
        public static int notes2 = 0x7f1100d9;
        public static int notes3 = 0x7f1100da;
        public static int notes4 = 0x7f1100db;
        public static int pauza = 0x7f1100e1;
        public static int piano = 0x7f1100e2;
        public static int pol_lang = 0x7f1100e3;
        public static int por_lang = 0x7f1100e4;
        public static int remove = 0x7f1100e5;
        public static int rotate = 0x7f1100e6;
        public static int royal = 0x7f1100e7;
        public static int rus_lang = 0x7f1100e8;
        public static int scale = 0x7f1100e9;
        public static int ser_lang = 0x7f1100ee;
        public static int sha = 0x7f1100ef;
        public static int size1 = 0x7f1100f2;
        public static int size2 = 0x7f1100f3;
        public static int size3 = 0x7f1100f4;
        public static int size4 = 0x7f1100f5;
        public static int sound_message1 = 0x7f1100f6;
        public static int sound_message2 = 0x7f1100f7;
        public static int spa_lang = 0x7f1100f8;
        public static int stay = 0x7f1100fa;
        public static int step = 0x7f1100fb;
        public static int swe_lang = 0x7f1100fc;
        public static int telega = 0x7f1100fd;
        public static int tur_lang = 0x7f1100fe;
        public static int url0 = 0x7f1100ff;
        public static int url1 = 0x7f110100;
        public static int user_lang = 0x7f110101;
        public static int version = 0x7f110102;
        public static int view1 = 0x7f110103;
        public static int view2 = 0x7f110104;
        public static int view3 = 0x7f110105;
        public static int wallet = 0x7f110106;
        public static int yes = 0x7f110107;
        public static int zvuk_radio1 = 0x7f110108;
        public static int zvuk_radio2 = 0x7f110109;
        public static int zvuk_radio3 = 0x7f11010a;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f120009;
        public static int LocaleText = 0x7f12011d;
        public static int MessageText = 0x7f120132;
        public static int SegementBody = 0x7f120152;
        public static int SegementItem = 0x7f120153;
        public static int SplashTheme = 0x7f12018f;
        public static int Switch = 0x7f120190;
        public static int SwitchText = 0x7f120191;
        public static int SwitchView = 0x7f120192;
        public static int SwitchView2 = 0x7f120193;
        public static int devider = 0x7f120457;
        public static int iconz = 0x7f120458;
        public static int iconz_big = 0x7f120459;
        public static int lesser_menu_text = 0x7f12045a;
        public static int mafon = 0x7f12045b;
        public static int outlined_buttons = 0x7f12045c;
        public static int setting_tabs = 0x7f12045d;
        public static int tune_items_outlined = 0x7f12045e;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
    }
}
