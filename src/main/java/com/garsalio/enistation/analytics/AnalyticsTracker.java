/*
 * Turns app screens and user actions into calls on the webtrends n.c() object. Most public methods
 * fix a url path, a label and an action, then hand them to sendEvent or sendEventWithData. The
 * action is "View" for screens and "Evento" for user actions. Both helpers add a "UserLogged"
 * field of "1" or "0", read from SessionManager at call time, and pass everything to n.c().a;
 * sendEventWithData adds an extra null argument. Application start and end go to n.c().a and
 * n.c().b with the Application's class name, and startSession hands a Context to k.a. The static
 * methods keep no state between calls.
 */
package com.garsalio.enistation.analytics;

import android.app.Application;
import android.content.Context;

import com.garsalio.enistation.background.SessionManager;
import com.webtrends.mobile.analytics.e;
import com.webtrends.mobile.analytics.k;
import com.webtrends.mobile.analytics.n;

import java.util.HashMap;
import java.util.Map;

/**
 * Every tracking method is static, so callers need no instance; the object from getInstance
 * carries no fields of its own.
 */
public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    /**
     * Created on the first getInstance call and returned from then on; none of the static tracking
     * methods read it.
     */
    private static AnalyticsTracker instance;

    /**
     * The carousel methods give the url a "carosello/" prefix and use the bare item name as label,
     * e.g. url "carosello/enistation" with label "enistation". They go through sendEvent, so
     * UserLogged is their only custom field.
     */
    public static void trackCarouselEnistation() {
        final String url = "carosello/enistation";
        String action = "Evento";
        String label = "enistation";
        sendEvent(url, label, action);
    }

    public static void trackCarouselNuovaYouEni() {
        final String url = "carosello/nuova you&eni";
        String action = "Evento";
        String label = "nuova you&eni";
        sendEvent(url, label, action);
    }

    public static void trackCarouselCatalogo() {
        final String url = "carosello/catalogo premi";
        String action = "Evento";
        String label = "catalogo premi";
        sendEvent(url, label, action);
    }

    public static void trackCarouselPromozioni() {
        final String url = "carosello/promozioni";
        String action = "Evento";
        String label = "promozioni";
        sendEvent(url, label, action);
    }

    public static void trackCarouselCalendario() {
        final String url = "carosello/calendario scadenze";
        String action = "Evento";
        String label = "calendario scadenze";
        sendEvent(url, label, action);
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return that same object.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Passes the simple name of the concrete Application subclass, e.g. "MainApp" for a class
     * MainApp, not "Application". A failure of type e is reported through n.f().b with a fixed
     * message and is not rethrown.
     */
    public static void trackAppCreate(Application application) {

        try {
            n.c().a(application.getClass().getSimpleName());

        } catch (e e) {
            com.webtrends.mobile.analytics.n.f().b("application onCreate " +
                "Event error.", e);
        }
    }

    /**
     * Forwards the context to k.a unchanged, with no analytics fields added.
     */
    public static void startSession(Context context) {
        k.a(context);
    }

    /**
     * The map sent ends up as {categoria=categoryName, UserLogged=...}. A null categoryName is
     * kept as a null value, since HashMap accepts it.
     */
    public static void trackPrizeList(final String categoryName) {
        final String event = "catalogo premi/elenco premi";
        final String label = "elenco premi";
        final String action = "View";

        final Map<String, String> customData = new HashMap<String, String>();
        customData.put("categoria", categoryName);

        sendEventWithData(event, label, action, customData);
    }

    /**
     * Extends trackPrizeList's url with "/dettaglio premio" and sends two keys, categoria and
     * premio, plus UserLogged.
     */
    public static void trackPrizeDetail(final String categoryName, final String prizeName) {
        final String event = "catalogo premi/elenco premi/dettaglio premio";
        final String label = "dettaglio premio ";
        final String action = "View";

        final Map<String, String> customData = new HashMap<String, String>();
        customData.put("categoria", categoryName);
        customData.put("premio", prizeName);

        sendEventWithData(event, label, action, customData);

    }

    /**
     * Always builds a fresh map, so callers of this path cannot add fields. It uses the
     * four-argument n.c().a, unlike sendEventWithData, which passes a fifth null argument.
     */
    private static void sendEvent(final String event, final String label, final String action) {
        final HashMap<String, String> customData = new HashMap<>();
        addUserLogged(customData);

        new StringBuilder()
            .append("\nurl=").append(event)
            .append("\ndescription=").append(label)
            .append("\ntype=").append(action)
            .append("\ncustomData=").append(customData);
        // A failure of type e is printed and swallowed instead of reaching the screen code that
        // asked for tracking.
        try {
            n.c().a(event, label, action, customData);
        } catch (e e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map is replaced by a new HashMap. A non-null map is the caller's own object and is
     * modified in place, so after the call it also holds UserLogged. An empty map and null
     * therefore both send just {UserLogged=...}.
     */
    private static void sendEventWithData(final String event, final String label, final String action,
                                          Map<String, String> additionalData) {

        final Map<String, String> customData;
        if (additionalData == null) {
            customData = new HashMap<>();
        } else {
            customData = additionalData;
        }
        addUserLogged(customData);

        final String url = event;

        new StringBuilder()
            .append("\nurl=").append(url)
            .append("\ndescription=").append(label)
            .append("\ntype=").append(action)
            .append("\ncustomData=").append(customData);

        try {
            n.c().a(url, label, action, customData, null);
        } catch (e e) {
            e.printStackTrace();
        }
    }

    /**
     * Written as the string "1" or "0" and put last, so it overwrites any UserLogged key the
     * caller set. The value reflects the session at the moment of the event, not when the screen
     * opened.
     */
    private static void addUserLogged(final Map<String, String> customData) {
        SessionManager sessionManager = SessionManager.getInstance();
        int userLogged = sessionManager.hasUserData() ? 1 : 0;
        customData.put("UserLogged", userLogged + "");
    }

    /**
     * Null data means the only field sent is UserLogged; the same holds for every screen method
     * below that passes null.
     */
    public static void trackHomepage() {
        final String event = "homepage";
        final String label = "homepage";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    /**
     * Mirrors trackAppCreate but calls n.c().b with the same class name. Its failures are also
     * sent to n.f().b and not thrown.
     */
    public static void trackAppTerminate(Application application) {
        try {
            n.c().b(application.getClass().getSimpleName());
        } catch (e e) {
            n.f().b("application onTerminate " +
                "Event error.", e);
        }
    }

    /**
     * The promo title goes under key "promozione"; the url hangs under the "promozioni" path used
     * by trackPromotions.
     */
    public static void trackPromoDetail(String promoTitolo) {
        final String event = "promozioni/dettaglio promo";
        final String label = "dettaglio promo";
        final String action = "View";

        final Map<String, String> customData = new HashMap<>();
        customData.put("promozione", promoTitolo);

        sendEventWithData(event, label, action, customData);
    }

    /**
     * Top-level screens use the same text for url and label. Nested screens, like those below,
     * join path segments with "/" and use the last segment as the label.
     */
    public static void trackEniStation() {
        final String event = "eni station";
        final String label = "eni station";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackYouEni() {
        final String event = "you&eni";
        final String label = "you&eni";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackLogin() {
        final String event = "you&eni/login";
        final String label = "login";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);

    }

    public static void trackPointsHistory() {
        final String event = "you&eni/storico punti";
        final String label = "storico punti";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);

    }

    public static void trackPrizes() {
        final String event = "you&eni/premi";
        final String label = "premi";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackPointsManagement() {
        final String event = "you&eni/gestione punti";
        final String label = "gestione punti";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackAccountStatement() {
        final String event = "you&eni/estratto conto";
        final String label = "estratto conto";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackPersonalProfile() {
        final String event = "you&eni/profilo personale";
        final String label = "profilo personale";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);

    }

    /**
     * An empty map instead of null gives the same result, because sendEventWithData adds
     * UserLogged to it either way.
     */
    public static void trackRedeemablePrizes() {
        final String event = "you&eni/premi/premi richiedibili";
        final String label = "premi richiedibili";
        final String action = "View";

        final Map<String, String> customData = new HashMap<>();

        sendEventWithData(event, label, action, customData);
    }

    public static void trackRequestedPrizes() {
        final String event = "you&eni/premi/premi richiesti";
        final String label = "premi richiesti";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackProfileInfo() {
        final String event = "you&eni/profilo personale/informazioni profilo";
        final String label = "informazioni profilo";
        final String action = "View";

        final Map<String, String> customData = new HashMap<>();

        sendEventWithData(event, label, action, customData);
    }

    public static void trackOwnCards() {
        final String event = "you&eni/profilo personale/le tue carte";
        final String label = "le tue carte";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    /**
     * Sent as a top-level "richiedi carta" path rather than under the profile's card screen, and
     * with an empty map that ends up holding only UserLogged.
     */
    public static void trackRequestCard() {
        final String event = "richiedi carta";
        final String label = "richiedi carta";
        final String action = "View";

        final Map<String, String> customData = new HashMap<>();

        sendEventWithData(event, label, action, customData);
    }

    /**
     * The label is the url with the slash turned into a space, e.g. "richiedi carta/Privacy"
     * becomes "richiedi carta Privacy".
     */
    public static void trackCardPrivacy() {
        final String event = "richiedi carta/Privacy";
        final String label = "richiedi carta Privacy";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    /**
     * The url is "catalogo premi" but the label says "categorie di premi"; trackPrizeList and
     * trackPrizeDetail build their paths on top of this url.
     */
    public static void trackPrizeCategories() {
        final String event = "catalogo premi";
        final String label = "categorie di premi";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackPromotions() {
        final String event = "promozioni";
        final String label = "promozioni";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackDeadlines() {
        final String event = "calendario scadenze";
        final String label = "calendario scadenze";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackNews() {
        final String event = "novità";
        final String label = "novità";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    public static void trackGuide() {
        final String event = "guida";
        final String label = "guida";
        final String action = "View";

        final Map<String, String> customData = null;

        sendEventWithData(event, label, action, customData);
    }

    // EVENTI
    public static void trackAddCard() {
        // User actions from here on use "Evento" through sendEvent. The url names the card screen
        // path while the label names the action; the later action methods use the same text for
        // both.
        final String event = "you&eni/profilo personal/le tue carte";
        final String label = "aggiungi nuova carta";
        final String action = "Evento";

        sendEvent(event, label, action);
    }

    public static void trackAddVehicle() {
        final String event = "aggiungi nuovo veicolo";
        final String label = "aggiungi nuovo veicolo";
        final String action = "Evento";

        sendEvent(event, label, action);
    }

    public static void trackSaveVehicle() {
        final String event = "salva veicolo";
        final String label = "salva veicolo";
        final String action = "Evento";

        sendEvent(event, label, action);
    }

    /**
     * Reports the login action, separate from trackLogin, which reports the login screen as a
     * "View".
     */
    public static void trackAccessLogin() {
        final String event = "accedi a you&eni";
        final String label = "accedi a you&eni";
        final String action = "Evento";

        sendEvent(event, label, action);
    }

    /**
     * UserLogged is read when this runs. Calling it before or after the session data is cleared
     * changes whether "1" or "0" is sent with the logout.
     */
    public static void trackLogOut() {
        final String event = "log out";
        final String label = "log out";
        final String action = "Evento";

        sendEvent(event, label, action);
    }

}
