/*
 * Describes one range offer: a numeric start and end range, a bonus and a type, plus text fields
 * for the audience, visibility and offer details in English, Hindi and Telugu, and lists of
 * exclusions and inclusions. It is a plain holder: the accessors only read and write fields, and
 * toString() renders them all for logging. Nothing here checks that start_range is at most
 * end_range, or what bonus and type mean, so callers must apply those rules.
 */
package com.lorvono.user.model;

import java.util.List;

public class RangeOfferModel {

        /**
         * The int fields default to 0 until set, so an unset range reads as 0 to 0 with a bonus of
         * 0, which looks the same as real zero values.
         */
        private int id;
        private int start_range;
        private int end_range;
        private int bonus;
        private int type;
        /**
         * Timestamps and the signed-before and signed-after values are kept as raw strings;
         * nothing here parses or compares them as dates.
         */
        private String created_at;
        private String updated_at;
        private String visibility;
        private String for_user_signed_before;
        private String for_user_signed_after;
        private String english_details;
        private String hindi_details;

        private String telugu_details;
        /**
         * Both lists stay null until their setters run, so callers must check for null before
         * iterating.
         */
        private List<String> range_offer_exclusions;
        private List<String> range_offer_inclusions;

        // Getters and Setters

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The accessors keep the field spelling after get or set, such as getstart_range, so
         * callers use these exact names rather than camel-case forms.
         */
        public int getstart_range() {
            return start_range;
        }

        public void setstart_range(int start_range) {
            this.start_range = start_range;
        }

        public int getend_range() {
            return end_range;
        }

        public void setend_range(int end_range) {
            this.end_range = end_range;
        }

        public int getBonus() {
            return bonus;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getcreated_at() {
            return created_at;
        }

        public void setcreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getupdated_at() {
            return updated_at;
        }

        public void setupdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getVisibility() {
            return visibility;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }

        public String getfor_user_signed_before() {
            return for_user_signed_before;
        }

        public void setfor_user_signed_before(String for_user_signed_before) {
            this.for_user_signed_before = for_user_signed_before;
        }

        public String getfor_user_signed_after() {
            return for_user_signed_after;
        }

        public void setfor_user_signed_after(String for_user_signed_after) {
            this.for_user_signed_after = for_user_signed_after;
        }

        public String getenglish_details() {
            return english_details;
        }

        public void setenglish_details(String english_details) {
            this.english_details = english_details;
        }

        public String gethindi_details() {
            return hindi_details;
        }

        public void sethindi_details(String hindi_details) {
            this.hindi_details = hindi_details;
        }
        public String gettelugu_details() {
            return telugu_details;
        }

        public void settelugu_details(String telugu_details) {
            this.telugu_details = telugu_details;
        }
        public List<String> getrange_offer_exclusions() {
            return range_offer_exclusions;
        }

        public void setrange_offer_exclusions(List<String> range_offer_exclusions) {
            this.range_offer_exclusions = range_offer_exclusions;
        }

        public List<String> getrange_offer_inclusions() {
            return range_offer_inclusions;
        }

        public void setrange_offer_inclusions(List<String> range_offer_inclusions) {
            this.range_offer_inclusions = range_offer_inclusions;
        }

    @Override
    public String toString() {
        // Only visibility and the three detail texts are quoted; the ints, timestamps and
        // signed-before or after values print bare, and the lists print with List.toString(), for
        // example range_offer_inclusions=[a, b], or null when unset.
        return "RangeOfferModel{" +
                "id=" + id +
                ", start_range=" + start_range +
                ", end_range=" + end_range +
                ", bonus=" + bonus +
                ", type=" + type +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", visibility='" + visibility + '\'' +
                ", for_user_signed_before=" + for_user_signed_before +
                ", for_user_signed_after=" + for_user_signed_after +
                ", english_details='" + english_details + '\'' +
                ", hindi_details='" + hindi_details + '\'' +
                ", telugu_details='" + telugu_details + '\'' +
                ", range_offer_exclusions=" + range_offer_exclusions +
                ", range_offer_inclusions=" + range_offer_inclusions +
                '}';
    }
}
