/*
 * Builds every backend endpoint by appending a fixed api path to one base address, so changing the
 * base moves all the calls at once.
 */
package com.syvevel.peachnikkah.common;

/**
 * The backend's addresses. The system property "app.domain" points them at another server, such as
 * the stand-in in stubs/.
 */
public class AppConstants {

    /**
     * Read once, when the class initializes. Setting app.domain after that leaves the built
     * addresses unchanged. The base must end with a slash, because each path is appended without
     * one.
     */
    public static final String domain = System.getProperty("app.domain", "http://www.app-host.example/");

    /**
     * Each value is computed once from the base address and never rebuilt.
     */
    public static final String LOGIN = domain + "api/login.php";
    public static final String PROFILES_HOME = domain + "api/profiles_home.php";
    public static final String SEARCH = domain + "api/search.php";
    public static final String GET_MY_PROFILE = domain + "api/my_profile.php";
    public static final String SINGLE_PROFILE = domain + "api/single_profile.php";
    public static final String LIKE_PROFILE = domain + "api/like_profile.php";
    public static final String LIKE_VIEW = domain + "api/like_view.php";
    public static final String ADDRESS_VIEW = domain + "api/address_view.php";
    public static final String GET_WORK_PLACE = domain + "api/work_place.php";
    public static final String REGISTER = domain + "api/register.php";
    public static final String REGISTER_IMG = domain + "api/register_img.php";
}
