/*
 * Holds one province's name and adcode and its cities, and each CityBean can turn its districts
 * into separate name and adcode lists.
 */
package com.telredex.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Province of the bundled city.json: its cities, each with its districts.
 */
public class JsonBean {
    private String name;
    private String adcode;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        private String adcode;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public String getAdcode() {
            return adcode;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        /**
         * Builds a new list on each call, in the order of area; getAreaAdcodeStringList walks the
         * same list, so index i of both lists is the same district. A null area list throws
         * NullPointerException here.
         */
        public List<String> getAreaStringList() {
            List<String> names = new ArrayList<>();
            for (AreaBean bean : area) {
                names.add(bean.name);
            }
            return names;
        }

        public List<String> getAreaAdcodeStringList() {
            List<String> adcodes = new ArrayList<>();
            for (AreaBean bean : area) {
                adcodes.add(bean.adcode);
            }
            return adcodes;
        }
    }
}
