/*
 * Gathers resource ids into one nested holder per resource kind, so code in this package refers to
 * ResourceIds.StringIds, ViewIds and the rest rather than to R. Every field outside Ids copies the
 * matching R constant, and names mostly repeat the R names, so renaming a resource in R needs the
 * matching field here renamed or re-pointed as well.
 */
package app.ads;

import com.studio.empire.defense.R;

/**
 * The app's resource ids by kind, as R gives them.
 */
public final class ResourceIds {
    /**
     * Unlike the other holders, Ids does not read R; its two fields get fixed values in a static
     * initializer when the class first loads.
     */
    public static final class Ids {
        public static final int zero;
        /**
         * Holds exactly one element.
         */
        public static final int[] ids;

        static {
            zero = 0;
            ids = new int[]{2130903088};
        }
    }

    /**
     * Fields follow the ASCII order of their names, which puts the upper-case OUTER_AD_LIMIT
     * first; its R name is outer_ad_limit in lower case.
     */
    public static final class StringIds {
        public static final int OUTER_AD_LIMIT = R.string.outer_ad_limit;
        public static final int app_size_format = R.string.app_size_format;
        public static final int bottom_card_text = R.string.bottom_card_text;
        public static final int exit_dialog_cancel = R.string.exit_dialog_cancel;
        public static final int exit_dialog_confirm = R.string.exit_dialog_confirm;
        public static final int exit_dialog_message = R.string.exit_dialog_message;
        public static final int exit_dialog_title = R.string.exit_dialog_title;
        public static final int large_app_description = R.string.large_app_description;
        public static final int large_app_headline = R.string.large_app_headline;
        public static final int medium_app_description = R.string.medium_app_description;
        public static final int medium_app_headline = R.string.medium_app_headline;
        public static final int memory_label = R.string.memory_label;
        public static final int overlay_permission_allow = R.string.overlay_permission_allow;
        public static final int overlay_permission_deny = R.string.overlay_permission_deny;
        public static final int overlay_permission_message = R.string.overlay_permission_message;
        public static final int overlay_permission_title = R.string.overlay_permission_title;
        public static final int popup_exit = R.string.popup_exit;
        public static final int progress_label = R.string.progress_label;
        public static final int small_app_description = R.string.small_app_description;
        public static final int small_app_headline = R.string.small_app_headline;
        public static final int storage_label = R.string.storage_label;
        public static final int uninstall_ad_title = R.string.uninstall_ad_title;
    }

    /**
     * View ids, again in name order; all but two fields share their R.id name.
     */
    public static final class ViewIds {
        public static final int ad_root = R.id.ad_root;
        public static final int ad_slot = R.id.ad_slot;
        public static final int ad_title = R.id.ad_title;
        public static final int animation_container = R.id.animation_container;
        public static final int app_description = R.id.app_description;
        public static final int app_headline = R.id.app_headline;
        public static final int app_icon = R.id.app_icon;
        public static final int app_name = R.id.app_name;
        public static final int app_size = R.id.app_size;
        public static final int background_frame = R.id.background_frame;
        public static final int close_button = R.id.close_button;
        public static final int date_text = R.id.date_text;
        public static final int hint_image = R.id.hint_image;
        /**
         * memory_label, popup_exit, progress_label and storage_label here are view ids; the
         * StringIds fields of the same names are string resources, separate ids of another
         * resource type.
         */
        public static final int memory_label = R.id.memory_label;
        public static final int memory_panel = R.id.memory_panel;
        public static final int memory_value = R.id.memory_value;
        public static final int menu_button = R.id.menu_button;
        /**
         * message_handled reads R.id.fc and placement_ready reads R.id.ec, so search R for those
         * short names rather than for the field names.
         */
        public static final int message_handled = R.id.fc;
        public static final int placement_container = R.id.placement_container;
        public static final int placement_message = R.id.placement_message;
        public static final int placement_ready = R.id.ec;
        public static final int popup_exit = R.id.popup_exit;
        public static final int progress_container = R.id.progress_container;
        public static final int progress_label = R.id.progress_label;
        public static final int storage_label = R.id.storage_label;
        public static final int storage_panel = R.id.storage_panel;
        public static final int storage_value = R.id.storage_value;
        public static final int time_text = R.id.time_text;
    }

    /**
     * Layout resource ids, one per layout name in R.layout.
     */
    public static final class LayoutIds {
        public static final int app_install = R.layout.app_install;
        public static final int home_content = R.layout.home_content;
        public static final int home_screen = R.layout.home_screen;
        public static final int lottie_overlay = R.layout.lottie_overlay;
        public static final int overlay_hint = R.layout.overlay_hint;
        public static final int popup_menu = R.layout.popup_menu;
        public static final int uninstall_ad = R.layout.uninstall_ad;
    }

    /**
     * Animation resource ids from R.anim.
     */
    public static final class AnimIds {
        public static final int hint_tap = R.anim.hint_tap;
        public static final int transition_enter = R.anim.transition_enter;
        public static final int transition_exit = R.anim.transition_exit;
    }

    /**
     * Drawable ids for three app sizes; together with the matching headline and description
     * strings in StringIds and the text colors in ColorIds they form parallel small, medium and
     * large sets.
     */
    public static final class DrawableIds {
        public static final int ic_large_app = R.drawable.ic_large_app;
        public static final int ic_medium_app = R.drawable.ic_medium_app;
        public static final int ic_small_app = R.drawable.ic_small_app;
    }

    /**
     * Color resource ids: the four progress colors form one group, and the three app text colors
     * match the drawable sizes.
     */
    public static final class ColorIds {
        public static final int dialog_negative_button = R.color.dialog_negative_button;
        public static final int large_app_text = R.color.large_app_text;
        public static final int medium_app_text = R.color.medium_app_text;
        public static final int progress_circle = R.color.progress_circle;
        public static final int progress_finished = R.color.progress_finished;
        public static final int progress_text = R.color.progress_text;
        public static final int progress_unfinished = R.color.progress_unfinished;
        public static final int small_app_text = R.color.small_app_text;
    }
}
