/*
 * Groups ad identifier strings as public static constants so callers refer to them by name instead
 * of repeating the literals.
 */
package obmerel.com.br.mobgames.utils;

public class Utils {

    public static final String ADMOB_USER_ID = "ca-app-pub-0000000000000000/0000000002";
    public static final String APP_UNIT_ID_BANNER_ADS = "ca-app-pub-0000000000000000~0000000002";
    public static final String AD_UNIT_ID_FULL_PAGE_ADS = "ca-app-pub-0000000000000000/0000000001";
    public static final String APP_UNIT_ID_FULL_PAGE_ADS = "ca-app-pub-0000000000000000~0000000001";
    /**
     * Holds the same string as AD_UNIT_ID_FULL_PAGE_ADS, so both names resolve to one identifier.
     */
    public static final String ADMOB_INTERSTICIAL_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String ADMOB_FEED_ADS = "ca-app-pub-0000000000000000~0000000001";

}
