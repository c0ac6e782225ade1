package com.callavo.freemiumlibrary;

public final class R {

    public static final class color {
        public static final int color_light_text = 2131230742;
        public static final int holo_blue_light = 2131230761;
    }

    public static final class dimen {
        public static final int list_preferred_item_height = 2131296304;
    }

    public static final class drawable {
        public static final int selectable_background = 2130837613;
    }

    public static final class id {
        public static final int TV_update_to_premium = 2131099768;
        public static final int ad_banner = 2131099723;
        public static final int upgrade_to_premium = 2131099831;
    }

    public static final class layout {
        public static final int ads_replacement_default = 2130903064;
        public static final int upgrade_to_premium_default = 2130903078;
    }

    public static final class string {
        public static final int SP_is_premium = 2131427328;
        public static final int UpdateToPremiumMsg = 2131427329;
        public static final int UpdateToPremium_list_item = 2131427330;
        public static final int UpdateToPremium_list_item_details = 2131427331;
        public static final int action_premium = 2131427348;
        public static final int app_name = 2131427350;
        public static final int premium_failed = 2131427385;
        public static final int premium_thanks = 2131427386;
    }
}
