/*
 * Builds the service endpoint URLs from a base URL chosen by the prod flag.
 */
package it.reply.open.geopushlib.constants;

public class Urls {
    private static String BASE_URL;
    public static String URL_SERVICE_IN_AREA;
    public static String URL_SERVICE_GET_VICINI;

    /**
     * All three fields stay null until this runs. Calling it again rebuilds both endpoints from
     * the new base.
     */
    public static void init(boolean prod) {
        if (prod) {
            BASE_URL = "https://push.example/GeoApi.svc/";
        } else {
            BASE_URL = "https://staging.push.example/GeoApi.svc/";
        }

        URL_SERVICE_IN_AREA = BASE_URL + "InArea";
        URL_SERVICE_GET_VICINI = BASE_URL + "AggiornaAree";
    }
}
