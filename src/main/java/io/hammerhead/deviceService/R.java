package io.hammerhead.deviceService;

public final class R {
    public static final class drawable {
        public static final int ic_100percent = 2130837636;
        public static final int ic_10percent = 2130837637;
        public static final int ic_20percent = 2130837638;
        public static final int ic_30percent = 2130837639;
        public static final int ic_40percent = 2130837640;
        public static final int ic_50percent = 2130837641;
        public static final int ic_60percent = 2130837642;
        public static final int ic_70percent = 2130837643;
        public static final int ic_80percent = 2130837644;
        public static final int ic_90percent = 2130837645;
        public static final int ic_battery100 = 2130837648;
        public static final int ic_left = 2130837672;
        public static final int ic_left_big = 2130837673;
        public static final int ic_left_dark = 2130837674;
        public static final int ic_left_u_turn = 2130837675;
        public static final int ic_left_u_turn_big = 2130837676;
        public static final int ic_left_u_turn_dark = 2130837677;
        public static final int ic_merge_left = 2130837679;
        public static final int ic_merge_left_big = 2130837680;
        public static final int ic_merge_left_dark = 2130837681;
        public static final int ic_merge_right = 2130837682;
        public static final int ic_merge_right_big = 2130837683;
        public static final int ic_merge_right_dark = 2130837684;
        public static final int ic_nobattery = 2130837688;
        public static final int ic_reverse = 2130837700;
        public static final int ic_reverse_big = 2130837701;
        public static final int ic_reverse_dark = 2130837702;
        public static final int ic_right = 2130837705;
        public static final int ic_right_big = 2130837706;
        public static final int ic_right_dark = 2130837707;
        public static final int ic_right_u_turn = 2130837708;
        public static final int ic_right_u_turn_big = 2130837709;
        public static final int ic_right_u_turn_dark = 2130837710;
        public static final int ic_roundabout_left = 2130837711;
        public static final int ic_roundabout_left_big = 2130837712;
        public static final int ic_roundabout_left_dark = 2130837713;
        public static final int ic_slight_left = 2130837724;
        public static final int ic_slight_left_big = 2130837725;
        public static final int ic_slight_left_dark = 2130837726;
        public static final int ic_slight_right = 2130837727;
        public static final int ic_slight_right_big = 2130837728;
        public static final int ic_slight_right_dark = 2130837729;
        public static final int ic_straight = 2130837734;
        public static final int ic_straight_big = 2130837735;
        public static final int ic_straight_dark = 2130837736;
    }

    public static final class string {
        public static final int app_name = 2131296433;
        public static final int batteryText = 2131296443;
        public static final int distance_bin_higher_default_value = 2131296545;
        public static final int distance_bin_higher_key = 2131296546;
        public static final int distance_bin_higher_text = 2131296547;
        public static final int distance_bin_lower_default_value = 2131296548;
        public static final int distance_bin_lower_key = 2131296549;
        public static final int distance_bin_lower_text = 2131296550;
        public static final int distance_bin_middle_default_value = 2131296551;
        public static final int distance_bin_middle_key = 2131296552;
        public static final int distance_bin_middle_text = 2131296553;
        public static final int hammerhead = 2131296617;
        public static final int route_provider_google = 2131296747;
        public static final int route_provider_mapquest_flexible = 2131296748;
        public static final int route_provider_mapquest_lenient = 2131296749;
        public static final int route_provider_mapquest_normal = 2131296750;
        public static final int route_provider_mapquest_strict = 2131296751;
        public static final int route_provider_mapquest_very_strict = 2131296752;
        public static final int route_type_flexible_value = 2131296754;
        public static final int route_type_lenient_value = 2131296755;
        public static final int route_type_normal_value = 2131296756;
        public static final int route_type_strict_value = 2131296758;
        public static final int route_type_very_strict_value = 2131296759;
        public static final int time_bin_higher_default_value = 2131296825;
        public static final int time_bin_higher_key = 2131296826;
        public static final int time_bin_higher_text = 2131296827;
        public static final int time_bin_lower_default_value = 2131296828;
        public static final int time_bin_lower_key = 2131296829;
        public static final int time_bin_lower_text = 2131296830;
        public static final int time_bin_middle_default_value = 2131296831;
        public static final int time_bin_middle_key = 2131296832;
        public static final int time_bin_middle_text = 2131296833;
    }
}
