/*
 * Models the initialization response: a platform app id, a platform key and a list of ad slots.
 * Each slot carries its type, its position, two slot ids, and a reward amount and name, all as
 * strings. The whole object is handed to a plugin's init through ElvaTorAd. The accessor names
 * differ from the field names, so a field-name mapper such as Gson reads platform_app_id,
 * platform_app_key and ad_data.
 */
package com.star.union.network.entity.response;

import java.util.List;

public class InitResponse extends OutServiceResponse{

    private String platform_app_id;
    private String platform_app_key;
    /**
     * getSlots and setSlots read and write this list; it stays null until something sets it.
     */
    private List<Slot> ad_data;

    public String getPlat_form_appId() {
        return platform_app_id;
    }

    public void setPlat_form_appId(String plat_form_appId) {
        this.platform_app_id = plat_form_appId;
    }

    public String getPlat_form_appKey() {
        return platform_app_key;
    }

    public void setPlat_form_appKey(String plat_form_appKey) {
        this.platform_app_key = plat_form_appKey;
    }

    public List<Slot> getSlots() {
        return ad_data;
    }

    public void setSlots(List<Slot> slots) {
        this.ad_data = slots;
    }

    /**
     * Declared static so slots can be created without an enclosing InitResponse instance.
     */
    public static class Slot {
        private String ad_type;
        private String ad_position;
        private String ad_pango_lin_slot_id;
        private String ad_games_slot_id;
        /**
         * The reward amount is kept as a string, so callers must parse it themselves before using
         * it as a number.
         */
        private String ad_reward_amount;
        private String ad_reward_name;

        public String getAd_type() {
            return ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getAd_position() {
            return ad_position;
        }

        public void setAd_position(String ad_position) {
            this.ad_position = ad_position;
        }

        public String getAd_pango_lin_slot_id() {
            return ad_pango_lin_slot_id;
        }

        public void setAd_pango_lin_slot_id(String ad_pango_lin_slot_id) {
            this.ad_pango_lin_slot_id = ad_pango_lin_slot_id;
        }

        public String getAd_games_slot_id() {
            return ad_games_slot_id;
        }

        public void setAd_games_slot_id(String ad_games_slot_id) {
            this.ad_games_slot_id = ad_games_slot_id;
        }

        public String getAd_reward_amount() {
            return ad_reward_amount;
        }

        public void setAd_reward_amount(String ad_reward_amount) {
            this.ad_reward_amount = ad_reward_amount;
        }

        public String getAd_reward_name() {
            return ad_reward_name;
        }

        public void setAd_reward_name(String ad_reward_name) {
            this.ad_reward_name = ad_reward_name;
        }

        @Override
        public String toString() {
            return "Slot{" +
                    "ad_type='" + ad_type + '\'' +
                    ", ad_position='" + ad_position + '\'' +
                    ", ad_pango_lin_slot_id='" + ad_pango_lin_slot_id + '\'' +
                    ", ad_games_slot_id='" + ad_games_slot_id + '\'' +
                    ", ad_reward_amount='" + ad_reward_amount + '\'' +
                    ", ad_reward_name=" + ad_reward_name +
                    '}';
        }
    }

}
