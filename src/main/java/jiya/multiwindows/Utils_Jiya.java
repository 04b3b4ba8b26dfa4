/*
 * Holds app-wide mutable static state: a shown-once flag, seven string lists split into a current
 * set and a _back set, link strings, a share prefix and identifier strings.
 */
package jiya.multiwindows;

import java.util.ArrayList;

public class Utils_Jiya {
        public static boolean isInterShownAlready = false;
        public static ArrayList<String> listName = new ArrayList<>();
        public static ArrayList<String> listIcon = new ArrayList<>();
        public static ArrayList<String> listBanner = new ArrayList<>();
        public static ArrayList<String> listUrl = new ArrayList<>();
        public static ArrayList<String> listName_back = new ArrayList<>();
        public static ArrayList<String> listIcon_back = new ArrayList<>();
        public static ArrayList<String> listUrl_back = new ArrayList<>();
        public static String privacy_link, acc_link;
        public static String packageforShare = "https://play.google.com/store/apps/details?id=";
        public static String AppId = "183";
        /**
         * Holds its own name as text until some code assigns another value.
         */
        public static String DEVICE_ID = "DEVICE_ID";
}
