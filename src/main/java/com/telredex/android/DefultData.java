/*
 * Gives the labels shown in profile pickers and turns a picked label back into the code string
 * sent as a value. Each getXList returns a new array on each call, and the matching getXValue
 * compares its input to the same literals with equals, so a null or unknown label never throws and
 * falls to a default. Codes follow no list order: education and house lists are not sorted by
 * their codes.
 */
package com.telredex.android;

public class DefultData {
    public static String[] getLocationList() {
        return new String[]{
                "默认",
                "半径投放"
        };
    }

    public static String[] getGenderList() {
        return new String[]{
                "男",
                "女"
        };
    }

    /**
     * Unknown labels and null give "1", the same as 男; 女 gives "2".
     */
    public static String getGenderValue(String name) {
        int code = 1;
        if ("男".equals(name)) {
            code = 1;
        } else if ("女".equals(name)) {
            code = 2;
        }
        return String.valueOf(code);
    }

    public static String[] getAgeList() {
        return new String[]{
                "18岁以下",
                "18-24岁",
                "25-29岁",
                "30-34岁",
                "35-39岁",
                "40-49岁",
                "50及50岁以上"
        };
    }

    /**
     * Returns a "min,max" age range, e.g. 25-29岁 gives "25,29"; the top bracket is capped at
     * "50,100" and an unknown label gives "0,0".
     */
    public static String getAgeValue(String name) {
        String value = "0,0";
        if ("18岁以下".equals(name)) {
            value = "0,18";
        } else if ("18-24岁".equals(name)) {
            value = "18,24";
        } else if ("25-29岁".equals(name)) {
            value = "25,29";
        } else if ("30-34岁".equals(name)) {
            value = "30,34";
        } else if ("35-39岁".equals(name)) {
            value = "35,39";
        } else if ("40-49岁".equals(name)) {
            value = "40,49";
        } else if ("50及50岁以上".equals(name)) {
            value = "50,100";
        }
        return value;
    }

    public static String[] getMarriageList() {
        return new String[]{
                "未婚",
                "已婚",
                "离异"
        };
    }

    /**
     * Unknown labels give "2", the same code as 已婚.
     */
    public static String getMarriageValue(String name) {
        int code = 2;
        if ("未婚".equals(name)) {
            code = 1;
        } else if ("已婚".equals(name)) {
            code = 2;
        } else if ("离异".equals(name)) {
            code = 3;
        }
        return String.valueOf(code);
    }

    public static String[] getProfessionalList() {
        return new String[]{
                "学生",
                "上班族",
                "自由职业",
                "待业"
        };
    }

    /**
     * Any label other than the first three, including 待业 and null, gives "4".
     */
    public static String getProfessionaValue(String name) {
        int code = 0;
        if ("学生".equals(name)) {
            code = 1;
        } else if ("上班族".equals(name)) {
            code = 2;
        } else if ("自由职业".equals(name)) {
            code = 3;
        } else {
            code = 4;
        }
        return String.valueOf(code);
    }

    public static String[] getPositionList() {
        return new String[]{
                "普通职员",
                "企业高管",
                "法人",
        };
    }

    /**
     * Unknown labels fall back to "1", the code of 普通职员.
     */
    public static String getPositionValue(String name) {
        int code = 0;
        if ("普通职员".equals(name)) {
            code = 1;
        } else if ("企业高管".equals(name)) {
            code = 2;
        } else if ("法人".equals(name)) {
            code = 3;
        } else {
            code = 1;
        }
        return String.valueOf(code);
    }

    public static String[] getEducationList() {
        return new String[]{
                "本科以上",
                "本科",
                "专科",
                "专科以下",
        };
    }

    /**
     * The list runs from highest to lowest, but codes rise with level: 专科以下 is "1" and 本科以上 is
     * "4"; unknown labels give "3".
     */
    public static String getEducationValue(String name) {
        int code = 3;
        if ("专科以下".equals(name)) {
            code = 1;
        } else if ("专科".equals(name)) {
            code = 2;
        } else if ("本科".equals(name)) {
            code = 3;
        } else if ("本科以上".equals(name)) {
            code = 4;
        }
        return String.valueOf(code);
    }

    public static String[] getCarList() {
        return new String[]{
                "按揭车",
                "全款车",
                "无车",
        };
    }

    /**
     * Anything besides the two car types, 无车 included, gives "3".
     */
    public static String getCarValue(String name) {
        int code = 0;
        if ("按揭车".equals(name)) {
            code = 1;
        } else if ("全款车".equals(name)) {
            code = 2;
        } else {
            code = 3;
        }
        return String.valueOf(code);
    }

    public static String[] getHouseList() {
        return new String[]{
                "全款房",
                "按揭房",
                "自建房",
                "租房",
        };
    }

    /**
     * 租房 is "1" even though it is last in the list; unknown labels also give "1".
     */
    public static String getHouseValue(String name) {
        int code = 0;
        if ("租房".equals(name)) {
            code = 1;
        } else if ("按揭房".equals(name)) {
            code = 2;
        } else if ("全款房".equals(name)) {
            code = 3;
        } else if ("自建房".equals(name)) {
            code = 4;
        } else
            code = 1;
        return String.valueOf(code);
    }

    public static String[] getIncomeList() {
        return new String[]{
                "5万以下",
                "5-10万",
                "10万以上",
        };
    }

    /**
     * Anything other than the two lower ranges, 10万以上 included, gives "3".
     */
    public static String getIncomeValue(String name) {
        int code = 0;
        if ("5万以下".equals(name)) {
            code = 1;
        } else if ("5-10万".equals(name)) {
            code = 2;
        } else {
            code = 3;
        }
        return String.valueOf(code);
    }

}
