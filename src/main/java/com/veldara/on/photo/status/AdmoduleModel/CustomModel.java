/*
 * Holds JSON whose root "data" object has "apps", "games" and "slider" arrays, which Gson maps
 * onto the nested bean classes by field name. Only getters exist, so values come only from
 * deserialization, and any key missing from the JSON leaves its field null.
 */
package com.veldara.on.photo.status.AdmoduleModel;

import java.util.List;

/**
 * The ad-module data (the maker's other apps, games and featured slides), read with Gson.
 */
public class CustomModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AppsBean> apps;
        private List<GamesBean> games;
        private List<SliderBean> slider;

        public List<AppsBean> getApps() {
            return apps;
        }

        public List<GamesBean> getGames() {
            return games;
        }

        public List<SliderBean> getSlider() {
            return slider;
        }

        public static class AppsBean {
            /**
             * Gson matches these field names to JSON keys exactly, so renaming app_id, title or
             * url_m stops those values from being read.
             */
            private String app_id;
            private String title;
            private String url_m;

            public String getApp_id() {
                return app_id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl_m() {
                return url_m;
            }
        }

        /**
         * Has exactly AppsBean's fields; a separate type so the games array has its own element
         * class.
         */
        public static class GamesBean extends AppsBean {
        }

        /**
         * Slider entries are app entries plus a rating and a description, both read as strings.
         */
        public static class SliderBean extends AppsBean {
            private String rating;
            private String description;

            public String getRating() {
                return rating;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
