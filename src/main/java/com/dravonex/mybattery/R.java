package com.dravonex.mybattery;

public final class R {
    public static final class attr {
        public static final int adSize = 2130837504;
        public static final int adSizes = 2130837505;
        public static final int adUnitId = 2130837506;
        public static final int arcProgressStyle = 2130837507;
        public static final int arc_angle = 2130837508;
        public static final int arc_bottom_text = 2130837509;
        public static final int arc_bottom_text_size = 2130837510;
        public static final int arc_finished_color = 2130837511;
        public static final int arc_max = 2130837512;
        public static final int arc_progress = 2130837513;
        public static final int arc_stroke_width = 2130837514;
        public static final int arc_suffix_text = 2130837515;
        public static final int arc_suffix_text_padding = 2130837516;
        public static final int arc_suffix_text_size = 2130837517;
        public static final int arc_text_color = 2130837518;
        public static final int arc_text_size = 2130837519;
        public static final int arc_unfinished_color = 2130837520;
        public static final int circleProgressStyle = 2130837521;
        public static final int circle_finished_color = 2130837522;
        public static final int circle_max = 2130837523;
        public static final int circle_prefix_text = 2130837524;
        public static final int circle_progress = 2130837525;
        public static final int circle_suffix_text = 2130837526;
        public static final int circle_text_color = 2130837527;
        public static final int circle_text_size = 2130837528;
        public static final int circle_unfinished_color = 2130837529;
        public static final int donutProgressStyle = 2130837530;
        public static final int donut_background_color = 2130837531;
        public static final int donut_circle_starting_degree = 2130837532;
        public static final int donut_finished_color = 2130837533;
        public static final int donut_finished_stroke_width = 2130837534;
        public static final int donut_inner_bottom_text = 2130837535;
        public static final int donut_inner_bottom_text_color = 2130837536;
        public static final int donut_inner_bottom_text_size = 2130837537;
        public static final int donut_inner_drawable = 2130837538;
        public static final int donut_max = 2130837539;
        public static final int donut_prefix_text = 2130837540;
        public static final int donut_progress = 2130837541;
        public static final int donut_show_text = 2130837542;
        public static final int donut_suffix_text = 2130837543;
        public static final int donut_text = 2130837544;
        public static final int donut_text_color = 2130837545;
        public static final int donut_text_size = 2130837546;
        public static final int donut_unfinished_color = 2130837547;
        public static final int donut_unfinished_stroke_width = 2130837548;
        public static final int endValue = 2130837549;
        public static final int pointEndColor = 2130837550;
        public static final int pointSize = 2130837551;
        public static final int pointStartColor = 2130837552;
        public static final int seriesColor = 2130837553;
        public static final int seriesData = 2130837554;
        public static final int seriesTitle = 2130837555;
        public static final int seriesType = 2130837556;
        public static final int startAngel = 2130837557;
        public static final int startValue = 2130837558;
        public static final int strokeCap = 2130837559;
        public static final int strokeColor = 2130837560;
        public static final int strokeWidth = 2130837561;
        public static final int sweepAngel = 2130837562;
    }

    public static final class array {
        public static final int showTempS = 2130771968;
        public static final int showTempV = 2130771969;
    }

    public static final class color {
        public static final int black = 2130903040;
        public static final int blue = 2130903041;
        public static final int dark = 2130903042;
        public static final int dark2 = 2130903043;
        public static final int dark_gray = 2130903044;
        public static final int green = 2130903045;
        public static final int orange1 = 2130903046;
        public static final int orange2 = 2130903047;
        public static final int orange3 = 2130903048;
        public static final int orange_light = 2130903049;
        public static final int red = 2130903050;
        public static final int red_fire = 2130903051;
        public static final int white = 2130903052;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int add = 2131034112;
        public static final int b = 2131034113;
        public static final int b1 = 2131034114;
        public static final int b2 = 2131034115;
        public static final int b3 = 2131034116;
        public static final int b4 = 2131034117;
        public static final int back = 2131034118;
        public static final int bat_ac = 2131034119;
        public static final int bat_usb = 2131034120;
        public static final int bat_wireless = 2131034121;
        public static final int bb = 2131034122;
        public static final int bc = 2131034123;
        public static final int btn_events = 2131034124;
        public static final int btn_settings = 2131034125;
        public static final int btn_stats = 2131034126;
        public static final int delete = 2131034127;
        public static final int delete_b = 2131034128;
        public static final int edit = 2131034129;
        public static final int edit_b = 2131034130;
        public static final int error = 2131034131;
        public static final int facebook = 2131034132;
        public static final int filter = 2131034133;
        public static final int gradient_bg = 2131034134;
        public static final int gradient_bg_hover = 2131034135;
        public static final int health = 2131034136;
        public static final int help = 2131034137;
        public static final int ic_launcher = 2131034138;
        public static final int info = 2131034139;
        public static final int list_selector = 2131034140;
        public static final int multi_add = 2131034141;
        public static final int ok = 2131034142;
        public static final int patern_add = 2131034143;
        public static final int round_rect_shape3 = 2131034144;
        public static final int save = 2131034145;
        public static final int search = 2131034146;
        public static final int settings = 2131034147;
        public static final int share = 2131034148;
        public static final int sort = 2131034149;
        public static final int volt = 2131034150;
        public static final int warning = 2131034151;
    }

    public static final class id {
        public static final int BatteryPer = 2131099648;
        public static final int BatteryTemp = 2131099649;
        public static final int BatteryTempHigh = 2131099650;
        public static final int BatteryTempLow = 2131099651;
        public static final int BatteryVolt = 2131099652;
        public static final int BatteryVoltageHigh = 2131099653;
        public static final int BatteryVoltageLow = 2131099654;
        public static final int EventsList = 2131099655;
        public static final int action_settings = 2131099656;
        public static final int bar = 2131099657;
        public static final int btn_events = 2131099658;
        public static final int btn_settings = 2131099659;
        public static final int btn_stats = 2131099660;
        public static final int delete_all = 2131099661;
        public static final int error = 2131099662;
        public static final int graphPercent = 2131099663;
        public static final int graphTemp = 2131099664;
        public static final int graphVoltage = 2131099665;
        public static final int grid1 = 2131099666;
        public static final int header = 2131099667;
        public static final int imgEventID = 2131099668;
        public static final int imgWarningLevel = 2131099669;
        public static final int information = 2131099670;
        public static final int l1 = 2131099671;
        public static final int l10 = 2131099672;
        public static final int l2 = 2131099673;
        public static final int l3 = 2131099674;
        public static final int l4 = 2131099675;
        public static final int l5 = 2131099676;
        public static final int l6 = 2131099677;
        public static final int l7 = 2131099678;
        public static final int l8 = 2131099679;
        public static final int l9 = 2131099680;
        public static final int layoutRoot = 2131099681;
        public static final int line1 = 2131099682;
        public static final int line2 = 2131099683;
        public static final int menu_buttonBar = 2131099684;
        public static final int stats_label = 2131099685;
        public static final int text1 = 2131099686;
        public static final int thumbnail = 2131099687;
        public static final int txtDateTime = 2131099688;
        public static final int txtSxolia = 2131099689;
        public static final int w_percent = 2131099690;
        public static final int w_temperature = 2131099691;
        public static final int w_title = 2131099692;
        public static final int w_volts = 2131099693;
        public static final int warning = 2131099694;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;
    }

    public static final class layout {
        public static final int activity_main = 2131230720;
        public static final int activity_stats = 2131230721;
        public static final int events_list = 2131230722;
        public static final int list_row_events = 2131230723;
        public static final int preferences = 2131230724;
        public static final int widget1 = 2131230725;
        public static final int widget2 = 2131230726;
        public static final int widget3 = 2131230727;
        public static final int widget4 = 2131230728;
    }

    public static final class menu {
        public static final int events = 2131296256;
        public static final int info = 2131296257;
        public static final int stats = 2131296258;
    }

    public static final class string {
        public static final int action_settings = 2131361792;
        public static final int app_name = 2131361793;
        public static final int are_you_sure = 2131361794;
        public static final int charging = 2131361795;
        public static final int cold = 2131361796;
        public static final int common_google_play_services_unknown_issue = 2131361797;
        public static final int dead = 2131361798;
        public static final int delete_all = 2131361799;
        public static final int delete_all_stats = 2131361800;
        public static final int discharging = 2131361801;
        public static final int error = 2131361802;
        public static final int events = 2131361803;
        public static final int full = 2131361804;
        public static final int good = 2131361805;
        public static final int information = 2131361806;
        public static final int minmax = 2131361807;
        public static final int no = 2131361808;
        public static final int notcharging = 2131361809;
        public static final int notpresent = 2131361810;
        public static final int onbattery = 2131361811;
        public static final int overheat = 2131361812;
        public static final int overvoltage = 2131361813;
        public static final int pluggedac = 2131361814;
        public static final int pluggedusb = 2131361815;
        public static final int pluggedwireless = 2131361816;
        public static final int records_deleted = 2131361817;
        public static final int s1 = 2131361818;
        public static final int s2 = 2131361819;
        public static final int s3 = 2131361820;
        public static final int s4 = 2131361821;
        public static final int s5 = 2131361822;
        public static final int s6 = 2131361823;
        public static final int s7 = 2131361824;
        public static final int showTemp = 2131361825;
        public static final int showVolt = 2131361826;
        public static final int stats = 2131361827;
        public static final int status = 2131361828;
        public static final int temperature = 2131361829;
        public static final int unknown = 2131361830;
        public static final int unspecified = 2131361831;
        public static final int voltage = 2131361832;
        public static final int wait = 2131361833;
        public static final int warning = 2131361834;
        public static final int widget_percent_graph = 2131361835;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int Theme_IAPTheme = 2131427330;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[] {2130837504, 2130837505, 2130837506};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] ArcProgress = new int[] {2130837508, 2130837509, 2130837510, 2130837511, 2130837512, 2130837513, 2130837514, 2130837515, 2130837516, 2130837517, 2130837518, 2130837519, 2130837520};
        public static final int ArcProgress_arc_angle = 0;
        public static final int ArcProgress_arc_bottom_text = 1;
        public static final int ArcProgress_arc_bottom_text_size = 2;
        public static final int ArcProgress_arc_finished_color = 3;
        public static final int ArcProgress_arc_max = 4;
        public static final int ArcProgress_arc_progress = 5;
        public static final int ArcProgress_arc_stroke_width = 6;
        public static final int ArcProgress_arc_suffix_text = 7;
        public static final int ArcProgress_arc_suffix_text_padding = 8;
        public static final int ArcProgress_arc_suffix_text_size = 9;
        public static final int ArcProgress_arc_text_color = 10;
        public static final int ArcProgress_arc_text_size = 11;
        public static final int ArcProgress_arc_unfinished_color = 12;
        public static final int[] CircleProgress = new int[] {2130837522, 2130837523, 2130837524, 2130837525, 2130837526, 2130837527, 2130837528, 2130837529};
        public static final int CircleProgress_circle_finished_color = 0;
        public static final int CircleProgress_circle_max = 1;
        public static final int CircleProgress_circle_prefix_text = 2;
        public static final int CircleProgress_circle_progress = 3;
        public static final int CircleProgress_circle_suffix_text = 4;
        public static final int CircleProgress_circle_text_color = 5;
        public static final int CircleProgress_circle_text_size = 6;
        public static final int CircleProgress_circle_unfinished_color = 7;
        public static final int[] CustomGauge = new int[] {2130837549, 2130837550, 2130837551, 2130837552, 2130837557, 2130837558, 2130837559, 2130837560, 2130837561, 2130837562};
        public static final int CustomGauge_endValue = 0;
        public static final int CustomGauge_pointEndColor = 1;
        public static final int CustomGauge_pointSize = 2;
        public static final int CustomGauge_pointStartColor = 3;
        public static final int CustomGauge_startAngel = 4;
        public static final int CustomGauge_startValue = 5;
        public static final int CustomGauge_strokeCap = 6;
        public static final int CustomGauge_strokeColor = 7;
        public static final int CustomGauge_strokeWidth = 8;
        public static final int CustomGauge_sweepAngel = 9;
        public static final int[] DonutProgress = new int[] {2130837531, 2130837532, 2130837533, 2130837534, 2130837535, 2130837536, 2130837537, 2130837538, 2130837539, 2130837540, 2130837541, 2130837542, 2130837543, 2130837544, 2130837545, 2130837546, 2130837547, 2130837548};
        public static final int DonutProgress_donut_background_color = 0;
        public static final int DonutProgress_donut_circle_starting_degree = 1;
        public static final int DonutProgress_donut_finished_color = 2;
        public static final int DonutProgress_donut_finished_stroke_width = 3;
        public static final int DonutProgress_donut_inner_bottom_text = 4;
        public static final int DonutProgress_donut_inner_bottom_text_color = 5;
        public static final int DonutProgress_donut_inner_bottom_text_size = 6;
        public static final int DonutProgress_donut_inner_drawable = 7;
        public static final int DonutProgress_donut_max = 8;
        public static final int DonutProgress_donut_prefix_text = 9;
        public static final int DonutProgress_donut_progress = 10;
        public static final int DonutProgress_donut_show_text = 11;
        public static final int DonutProgress_donut_suffix_text = 12;
        public static final int DonutProgress_donut_text = 13;
        public static final int DonutProgress_donut_text_color = 14;
        public static final int DonutProgress_donut_text_size = 15;
        public static final int DonutProgress_donut_unfinished_color = 16;
        public static final int DonutProgress_donut_unfinished_stroke_width = 17;
        public static final int[] GraphViewXML = new int[] {16843233, 2130837553, 2130837554, 2130837555, 2130837556};
        public static final int GraphViewXML_android_title = 0;
        public static final int GraphViewXML_seriesColor = 1;
        public static final int GraphViewXML_seriesData = 2;
        public static final int GraphViewXML_seriesTitle = 3;
        public static final int GraphViewXML_seriesType = 4;
        public static final int[] Themes = new int[] {2130837507, 2130837521, 2130837530};
        public static final int Themes_arcProgressStyle = 0;
        public static final int Themes_circleProgressStyle = 1;
        public static final int Themes_donutProgressStyle = 2;
    }

    public static final class xml {
        public static final int widget1 = 2131558400;
        public static final int widget2 = 2131558401;
        public static final int widget3 = 2131558402;
        public static final int widget4 = 2131558403;
    }
}
