/*
 * Shared constants: backend endpoint URLs built by appending a path to the base ip, image base
 * URLs, and string keys; s_response matches the preference key MyService writes.
 */
package com.valvovia.interfac;

public interface C {
    /**
     * Every URL_ constant is this base plus a path, so changing the host here moves all of them;
     * the base ends with a slash, so paths are appended without one. The system property
     * com.valvovia.ip, when set, replaces the base.
     */
    public static final String ip = System.getProperty("com.valvovia.ip", "https://www.app-backend.example/qsApi/");
    public static final String URL_MIXDATA=ip+"mix-data";
    public static final String URL_GET_Cat_DATA=ip+"getCategoryData";
    public static final String URL_Search=ip+"search";
    public static final String URL_All_Category=ip+"getAllCategory";
    public static final String URL_Get_Category=ip+"getCategory";

    public static final String catId = "catId";
    public static final String quoteCategoryList = "quoteCategoryList";
    public static final String quoteCategoryDataList = "quoteCategoryDataList";

    public static final String catType = "catType";
    /**
     * Ends with a slash so a file name can be appended directly.
     */
    public static final String img_url = "https://www.app-backend.example/assest/img/category/";
    public static final String bg_imge_url = "https://www.app-backend.example/assest/img/bg/";
    public static final String keywords = "keywords";

    public static final String s_response = "s_response";

    public static final String sql = "sql";
    public static final String eql = "eql";
    public static final String hql = "hql";
    public static final String hstql = "hstql";

    public static final String english_quote = "english-quote";
    public static final String hindi_quote = "hindi-quote";
    public static final String shayari = "shayari";
}
