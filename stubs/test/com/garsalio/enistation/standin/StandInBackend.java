/*
 * Stand-in for what the app's unreachable back-end servers do (see StandInServer): an in-memory store
 * of users, sessions, cards with balances and transactions, prizes and categories, awards, vouchers,
 * promotions, card requests, messages, push subscriptions, geofence zones, addresses and showcase apps,
 * loaded from standin-data.json and changed by the requests. Each reply is computed from the request
 * and the store; the JSON keys are those the app's models read.
 */
package com.garsalio.enistation.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class StandInBackend {

    private static final String A = "api.fuelpoints.example/ws_app-1.0/api";
    private static final String B = "api.fuelapp.example/ws_app-1.0/api";
    private static final String C = "ws.example/ws_app-1.0/api";
    private static final String D = "ws.backend.example/ws_app-1.0/api";
    private static final String E = "backend.example/ws_app-1.0/api";
    private static final String F = "ws.loyalty-service.example/ws_app-1.0/api";
    private static final String G = "ws.station-service.example/ws_eni_app-1.0/api";
    private static final String SHOWCASE_DATA =
            "www.showcase.example/mobile/it_IT/templatedata/mobile-template/mobile-cross-content/data/";

    static final String NOT_AUTHORIZED = "999 - UTENTE NON AUTORIZZATO";
    static final String GENERIC_ERROR = "002 - ERRORE GENERICO";
    static final String CUSTOMER_NOT_FOUND = "017 - CLIENTE NON TROVATO";
    static final String CARD_NOT_VALID = "026 - COD CARTA NON VALIDO";
    static final String FISCAL_CODE_MISMATCH = "027 - CODICE FISCALE NON CORRISPONDENTE CON DATI CLIENTE";
    static final String NAME_MISMATCH = "028 - COGNOME NOME NON CORRISPONDONO CON DATI CLIENTE";
    static final String ALL_MISMATCH = "029 - COGNOME NOME CODICE FISCALE NON CORRISPONDONO CON DATI CLIENTE";
    static final String OTP_NOTE = "UTENTE SENZA CONFERMA OTP";

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private ObjectNode db;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> cartasiTokens = new HashMap<>();
    private final Map<String, Long> zoneEntries = new HashMap<>();

    /** One HTTP answer. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized void load(File file) throws IOException {
        db = (ObjectNode) mapper.readTree(file);
        sessions.clear();
        cartasiTokens.clear();
        zoneEntries.clear();
    }

    // ------------------------------------------------------------------ routing

    synchronized Reply handle(String method, String host, String path, String query, String body) {
        String key = host + path;
        if (key.startsWith(SHOWCASE_DATA)) {
            return showcaseXml(key.substring(SHOWCASE_DATA.length()));
        }
        if (key.startsWith("www.showcase.example/img/") && key.endsWith(".png")) {
            return placeholderImage(key);
        }
        switch (key) {
            case "maps.ubiest.com/Product/GGate/MapMk.php":
                return addressLookup(query);
            case "www.showcase.example/mobi-app/cross-content/index.html":
                return Reply.text(200, "text/html", SHOWCASE_PAGE);
            case "ws.backend.example/cartasi/estratto-conto":
                return cartasiStatement(body);
            default:
                break;
        }
        if (!"POST".equals(method)) {
            return Reply.text(405, "text/plain", method + " not answered on " + key);
        }
        JsonNode req;
        try {
            req = body.trim().isEmpty() ? NODES.objectNode() : mapper.readTree(body);
        } catch (IOException e) {
            return Reply.text(400, "text/plain", "body is not JSON: " + e.getMessage());
        }
        switch (key) {
            case A + "/auth/login": return login(req);
            case A + "/auth/login-facebook-user": return loginFacebook(req);
            case A + "/general/get-user-cluster": return getUserCluster(req);
            case A + "/you/get-user-data2015": return getUserData(req);
            case A + "/pos/saldo": return pointsBalance(req);
            case B + "/content/prize": return prizeDetail(req);
            case B + "/content/prizes/categories": return categories();
            case B + "/content/prizes/category/": return prizesForCategory(req);
            case B + "/content/promotion": return promotionDetail(req);
            case B + "/content/promotions": return promotions();
            case B + "/general/get-transaction": return transactions(req);
            case C + "/general/cancel-award": return cancelAward(req);
            case C + "/general/get-cards": return cards(req);
            case C + "/general/change-password": return changePassword(req);
            case C + "/web/change-username": return changeUsername(req);
            case C + "/general/check-otp": return checkOtp(req);
            case D + "/general/get-list-award": return awards(req);
            case D + "/you/set-user-data2015": return setUserData(req);
            case D + "/auth/token-cartasi": return tokenCartasi(req);
            case D + "/general/get-customer-from-card": return customerFromCard(req);
            case D + "/general/voucher-accrual": return voucherAccrual(req);
            case E + "/general/request-new-card2015": return requestNewCard(req);
            case E + "/dnsee/resend-otp": return resendOtp(req);
            case E + "/app/set-message-as-read": return setMessageAsRead(req);
            case E + "/general/set-promotion": return setPromotion(req);
            case E + "/general/set-user-cluster": return setUserCluster(req);
            case F + "/general/associate-user-card": return associateUserCard(req);
            case F + "/content/partner": return partner(req);
            case F + "/app/get-push-notification-preferences": return pushPreferences(req);
            case F + "/general/get-request-card": return cardRequests(req);
            case G + "/general/donate-points": return donatePoints(req);
            case G + "/general/get-award": return getAward(req);
            case G + "/app/get-messages": return messages(req);
            case "config.station-app.example/app/ConfigEni.json": return json(200, db.get("config"));
            case "notifications.station-app.example/EniStationApi.svc/RichiediIdSottoscrizione": return newSubscription();
            case "notifications.example/PushApi.svc/AggiornaSottoscrizione": return updateSubscription(req);
            case "push.example/GeoApi.svc/AggiornaAree": return nearZones(req);
            case "push.example/GeoApi.svc/InArea": return inArea(req);
            default:
                return Reply.text(404, "text/plain", "no such service: " + key);
        }
    }

    // ------------------------------------------------------------------ auth and users

    private Reply login(JsonNode req) {
        String mail = str(req, "userMail");
        String password = str(req, "password");
        if (isEmpty(mail) || isEmpty(password)) {
            return fail(400, "001 - USERNAME E PASSWORD OBBLIGATORI");
        }
        ObjectNode user = userByMail(mail);
        if (user == null || !password.equals(str(user, "password"))) {
            return fail(401, "003 - USERNAME O PASSWORD ERRATI");
        }
        return ok(loginSet(user));
    }

    private Reply loginFacebook(JsonNode req) {
        String facebookId = str(req, "facebookId");
        for (JsonNode user : db.withArray("users")) {
            if (!isEmpty(facebookId) && facebookId.equals(str(user.get("data"), "facebookId"))) {
                return ok(loginSet((ObjectNode) user));
            }
        }
        return fail(404, "004 - UTENTE FACEBOOK NON REGISTRATO");
    }

    private ObjectNode loginSet(ObjectNode user) {
        String token = "T" + randomDigits(12);
        sessions.put(token, str(user, "userId"));
        ObjectNode data = (ObjectNode) user.get("data");
        ObjectNode set = NODES.objectNode();
        set.put("canale_iscr", str(data, "canaleIscr"));
        boolean complete = !isEmpty(str(data, "codiceFiscale")) && data.hasNonNull("dataNascita")
                && !isEmpty(str(data, "indirizzo")) && !isEmpty(str(data, "citta"));
        set.put("dataComplete", String.valueOf(complete));
        set.put("note", user.path("confirmed").asBoolean() ? null : OTP_NOTE);
        set.put("questComplete", str(user, "questComplete"));
        set.put("siteCorrect", str(user, "site"));
        set.put("token", token);
        set.put("tokenExpiration", String.valueOf(System.currentTimeMillis() + 3600_000L));
        set.put("userAccount", str(user, "userId"));
        set.put("userMail", str(data, "mail"));
        return set;
    }

    private Reply getUserData(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode set = ((ObjectNode) user.get("data")).deepCopy();
        set.put("userId", str(user, "userId"));
        // The consents are always answered: a flag never given is "N", a consent never given false.
        for (String flag : new String[] {"flgPrivacyAnalisi", "flgPrivacyPartner", "flgPrivacyProf"}) {
            if (!set.hasNonNull(flag)) {
                set.put(flag, "N");
            }
        }
        for (String consent : new String[] {"privacyEni", "privacyCartaSi"}) {
            if (!set.hasNonNull(consent)) {
                set.put(consent, false);
            }
        }
        return ok(set);
    }

    private Reply setUserData(JsonNode req) {
        String token = str(req, "token");
        if ("new-user".equals(token)) {
            return register(req);
        }
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        if (req.hasNonNull("mail") && !str(req, "mail").equalsIgnoreCase(str(user.get("data"), "mail"))
                && userByMail(str(req, "mail")) != null) {
            return failWithParam("005 - MAIL GIA' REGISTRATA", "mail");
        }
        copyProfile(req, (ObjectNode) user.get("data"));
        if (req.hasNonNull("password")) {
            user.put("password", str(req, "password"));
        }
        return ok(userDataSet(user, null));
    }

    private Reply register(JsonNode req) {
        for (String required : new String[] {"mail", "password", "nome", "cognome"}) {
            if (isEmpty(str(req, required))) {
                return failWithParam(GENERIC_ERROR, required);
            }
        }
        if (userByMail(str(req, "mail")) != null) {
            return failWithParam("005 - MAIL GIA' REGISTRATA", "mail");
        }
        String channel = str(req, "canaleIscr");
        ObjectNode card = null;
        if ("REG_CARTA".equals(channel)) {
            card = cardByCode(str(req, "codCarta"));
            if (card == null) {
                return failWithParam(CARD_NOT_VALID, "codCarta");
            }
            if (card.hasNonNull("userId")) {
                return failWithParam("006 - CARTA GIA' ASSOCIATA", "codCarta");
            }
            String mismatch = holderMismatch(card, str(req, "nome"), str(req, "cognome"), str(req, "codiceFiscale"));
            if (mismatch != null) {
                return failWithParam(mismatch, "codiceFiscale");
            }
        }
        String userId = nextUserId();
        ObjectNode user = db.withArray("users").addObject();
        user.put("userId", userId);
        user.put("password", str(req, "password"));
        user.put("site", card != null ? "YU" : "YN");
        user.put("confirmed", false);
        user.put("otp", randomDigits(6));
        user.put("questComplete", "false");
        ObjectNode cluster = user.withArray("clusters").addObject();
        cluster.put("codCluster", "YOU15");
        cluster.put("dataAttivazione", today());
        cluster.putNull("dataDisattivazione");
        ObjectNode data = user.putObject("data");
        if (card != null) {
            JsonNode holder = card.get("holder");
            for (String key : new String[] {"sesso", "citta", "provincia", "indirizzo", "civico", "cap",
                    "comuneNascita", "provinciaNascita"}) {
                if (holder.hasNonNull(key)) {
                    data.put(key, holder.get(key).asText());
                }
            }
            card.put("userId", userId);
        }
        data.put("flgModifica", "true");
        copyProfile(req, data);
        StandInServer.log("registered " + str(data, "mail") + " as " + userId + ", OTP " + str(user, "otp"));
        return ok(userDataSet(user, str(user, "otp")));
    }

    private static final String[] PROFILE_KEYS = {"codCarta", "codCartaOld", "tipologiaCampagna", "cognome", "nome",
            "sesso", "codiceFiscale", "dataNascita", "indirizzo", "civico", "cap", "provincia", "citta", "cellulare",
            "mail", "comuneNascita", "provinciaNascita", "tipoDocumento", "enteRilascio", "comuneRilascio",
            "provinciaRilascio", "numeroDocumento", "scadenzaDocumento", "professione", "figli", "figli0_5",
            "figli6_10", "figli11_15", "figli16", "truckBrand", "truckModel", "truckYear", "truckProperty",
            "truckMulticard", "truckRoad", "truckCardCar", "privacyEni", "flgPrivacyAnalisi", "flgPrivacyPartner",
            "flgPrivacyProf", "privacyCartaSi", "canaleIscr", "facebookId"};

    private static void copyProfile(JsonNode req, ObjectNode data) {
        for (String key : PROFILE_KEYS) {
            JsonNode value = req.get(key);
            if (value == null || value.isNull()) {
                continue;
            }
            if (key.equals("dataNascita") || key.equals("scadenzaDocumento")) {
                data.put(key, value.asLong());
            } else if (key.equals("privacyEni") || key.equals("privacyCartaSi")) {
                data.put(key, value.isBoolean() ? value.booleanValue() : "true".equalsIgnoreCase(value.asText()));
            } else {
                data.put(key, value.asText());
            }
        }
    }

    private ObjectNode userDataSet(ObjectNode user, String otp) {
        ObjectNode set = NODES.objectNode();
        set.putArray("arrayErrori");
        set.putNull("des_errore_param");
        set.put("otp", otp);
        set.putNull("parametro");
        set.put("userId", str(user, "userId"));
        return set;
    }

    private Reply failWithParam(String message, String parameter) {
        ObjectNode result = NODES.objectNode();
        result.put("statusCode", 400);
        result.put("errorMsg", message);
        ObjectNode set = result.putObject("set");
        set.putArray("arrayErrori").add(parameter);
        set.put("des_errore_param", message);
        set.putNull("otp");
        set.put("parametro", parameter);
        set.putNull("userId");
        ObjectNode root = NODES.objectNode();
        root.set("result", result);
        return json(200, root);
    }

    private Reply checkOtp(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String otp = str(req, "otp");
        if (otp == null || !otp.trim().equals(str(user, "otp"))) {
            return fail(400, "007 - CODICE OTP NON VALIDO");
        }
        user.put("confirmed", true);
        return ok(NODES.textNode("OTP CONFERMATO"));
    }

    private Reply resendOtp(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        if (user.path("confirmed").asBoolean()) {
            return fail(400, "008 - UTENTE GIA' CONFERMATO");
        }
        user.put("otp", randomDigits(6));
        StandInServer.log("new OTP for " + str(user.get("data"), "mail") + ": " + str(user, "otp"));
        return ok(NODES.objectNode());
    }

    private Reply changePassword(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        if (!String.valueOf(str(req, "oldPassword")).equals(str(user, "password"))) {
            return fail(400, "009 - VECCHIA PASSWORD ERRATA");
        }
        if (isEmpty(str(req, "newPassword"))) {
            return fail(400, "010 - NUOVA PASSWORD NON VALIDA");
        }
        user.put("password", str(req, "newPassword"));
        return ok(NODES.textNode("PASSWORD MODIFICATA"));
    }

    private Reply changeUsername(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String mail = str(req, "email");
        if (isEmpty(mail) || !mail.contains("@")) {
            return fail(400, "011 - EMAIL NON VALIDA");
        }
        ObjectNode other = userByMail(mail);
        if (other != null && other != user) {
            return fail(400, "005 - MAIL GIA' REGISTRATA");
        }
        ((ObjectNode) user.get("data")).put("mail", mail);
        return ok(NODES.textNode("USERNAME MODIFICATO"));
    }

    private Reply getUserCluster(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ArrayNode clusters = NODES.arrayNode();
        for (JsonNode c : user.withArray("clusters")) {
            if (!isEmpty(str(c, "dataDisattivazione"))) {
                continue;
            }
            ObjectNode out = clusters.addObject();
            String code = str(c, "codCluster");
            JsonNode catalog = db.path("clusterCatalog").path(code);
            out.put("codCluster", code);
            out.put("nomeCluster", str(catalog, "nomeCluster"));
            out.put("descrizione", str(catalog, "descrizione"));
            out.put("dataAttivazione", str(c, "dataAttivazione"));
            out.putNull("dataDisattivazione");
        }
        ObjectNode set = NODES.objectNode();
        set.putObject("clusterArray").set("clusters", clusters);
        return ok(set);
    }

    private Reply setUserCluster(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String code = str(req, "codCluster");
        if (code == null || !db.path("clusterCatalog").has(code)) {
            return fail(400, "012 - CLUSTER NON VALIDO");
        }
        boolean join = req.path("flgAdesione").asInt() == 1;
        if (join && !"S".equalsIgnoreCase(str(req, "privacy"))) {
            return fail(400, "013 - CONSENSO PRIVACY OBBLIGATORIO");
        }
        ObjectNode current = null;
        for (JsonNode c : user.withArray("clusters")) {
            if (code.equals(str(c, "codCluster")) && isEmpty(str(c, "dataDisattivazione"))) {
                current = (ObjectNode) c;
            }
        }
        if (join) {
            if (current == null) {
                current = user.withArray("clusters").addObject();
                current.put("codCluster", code);
                current.put("dataAttivazione", today());
                current.putNull("dataDisattivazione");
            }
            if (code.equals("YOU15")) {
                // Joining the current programme closes the old one.
                for (JsonNode c : user.withArray("clusters")) {
                    if ("YOU10".equals(str(c, "codCluster")) && isEmpty(str(c, "dataDisattivazione"))) {
                        ((ObjectNode) c).put("dataDisattivazione", today());
                    }
                }
            }
        } else if (current != null) {
            current.put("dataDisattivazione", today());
        }
        if (!isEmpty(str(req, "cellulare"))) {
            ((ObjectNode) user.get("data")).put("cellulare", str(req, "cellulare"));
        }
        return okNoSet();
    }

    // ------------------------------------------------------------------ cards and points

    private Reply customerFromCard(JsonNode req) {
        String code = str(req, "codCard");
        if (isEmpty(code) || !code.replace(" ", "").matches("\\d{8,19}")) {
            return fail(400, "codCarta value not correct");
        }
        ObjectNode card = cardByCode(code);
        if (card == null) {
            return fail(400, CARD_NOT_VALID);
        }
        String mismatch = holderMismatch(card, str(req, "nome"), str(req, "cognome"), str(req, "codiceFiscale"));
        if (mismatch != null) {
            return fail(400, mismatch);
        }
        JsonNode holder = card.get("holder");
        ObjectNode set = NODES.objectNode();
        for (String key : new String[] {"nome", "cognome", "codiceFiscale", "sesso", "dataNascita", "citta",
                "comuneNascita", "provinciaNascita", "indirizzo", "civico", "provincia", "cap", "cellulare", "mail",
                "tipoDocumento", "numeroDocumento", "enteRilascio", "comuneRilascio", "provinciaRilascio",
                "scadenzaDocumento"}) {
            set.put(key, str(holder, key));
        }
        set.put("flgModifica", card.hasNonNull("userId") ? "false" : "true");
        set.put("tipologiaCarta", str(card, "tipologiaCarta"));
        set.put("cardType", str(card, "tipologiaCarta"));
        set.put("tipologiaCartaBancaria", str(card, "tipologiaCartaBancaria"));
        set.put("flgCartaOnline", str(card, "flgCartaOnline"));
        set.put("flgUserId", String.valueOf(card.hasNonNull("userId")));
        return ok(set);
    }

    private Reply associateUserCard(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode card = cardByCode(str(req, "codCarta"));
        if (card == null) {
            return fail(400, CARD_NOT_VALID);
        }
        if (card.hasNonNull("userId")) {
            return fail(400, str(user, "userId").equals(str(card, "userId"))
                    ? "014 - CARTA GIA' ASSOCIATA ALL'UTENTE" : "006 - CARTA GIA' ASSOCIATA");
        }
        String mismatch = holderMismatch(card, str(req, "nome"), str(req, "cognome"), str(req, "codiceFiscale"));
        if (mismatch != null) {
            return fail(400, mismatch);
        }
        card.put("userId", str(user, "userId"));
        return okNoSet();
    }

    /** Null when the card's holder matches, else the error text for what differs. */
    private static String holderMismatch(JsonNode card, String name, String surname, String fiscalCode) {
        JsonNode holder = card.get("holder");
        if (holder == null || holder.isNull()) {
            return CUSTOMER_NOT_FOUND;
        }
        boolean fiscalOk = same(str(holder, "codiceFiscale"), fiscalCode);
        boolean namesOk = same(str(holder, "nome"), name) && same(str(holder, "cognome"), surname);
        if (!fiscalOk && !namesOk) {
            return ALL_MISMATCH;
        }
        return !fiscalOk ? FISCAL_CODE_MISMATCH : !namesOk ? NAME_MISMATCH : null;
    }

    private Reply cards(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("arrayCard");
        for (ObjectNode card : cardsOf(user)) {
            ObjectNode out = array.addObject();
            out.put("saldo", String.valueOf(card.path("saldo").asLong()));
            out.put("dataAggiornamentoSaldo", str(card, "dataAggiornamentoSaldo"));
            for (String key : new String[] {"codCarta", "statusCarta", "tipologiaCarta", "flgCartaOnline",
                    "flgTracking", "tipologiaCartaPromo"}) {
                out.put(key, str(card, key));
            }
        }
        set.put("userId", str(user, "userId"));
        return ok(set);
    }

    private Reply pointsBalance(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode card = req.hasNonNull("codCarta") ? ownCard(user, str(req, "codCarta")) : mainCard(user);
        if (card == null) {
            return fail(404, req.hasNonNull("codCarta") ? CARD_NOT_VALID : "015 - NESSUNA CARTA ASSOCIATA");
        }
        ObjectNode set = NODES.objectNode();
        set.put("saldo", String.valueOf(card.path("saldo").asLong()));
        return ok(set);
    }

    private Reply transactions(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode card = ownCard(user, str(req, "codCarta"));
        if (card == null) {
            return fail(404, CARD_NOT_VALID);
        }
        List<JsonNode> list = new ArrayList<>();
        card.withArray("transactions").forEach(list::add);
        list.sort((a, b) -> Long.compare(b.path("dataTransaction").asLong(), a.path("dataTransaction").asLong()));
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("arrayTransaction");
        for (JsonNode t : list) {
            ObjectNode out = array.addObject();
            out.put("puntiTransaction", t.path("puntiTransaction").asInt());
            out.put("dataTransaction", t.path("dataTransaction").asLong());
            out.put("desTransaction", str(t, "desTransaction"));
            out.put("codCarta", str(card, "codCarta"));
            out.put("typeTransaction", str(t, "typeTransaction"));
            out.put("pvTransaction", str(t, "pvTransaction"));
        }
        set.put("dataAggiornamento", str(card, "dataAggiornamentoSaldo"));
        set.put("codCarta", str(card, "codCarta"));
        set.put("userId", str(user, "userId"));
        return ok(set);
    }

    private Reply donatePoints(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode from = mainCard(user);
        ObjectNode to = cardByCode(str(req, "codCartaDestination"));
        long points = points(req.get("punti"));
        if (from == null) {
            return fail(404, "015 - NESSUNA CARTA ASSOCIATA");
        }
        if (to == null || to == from) {
            return fail(400, CARD_NOT_VALID);
        }
        if (points <= 0) {
            return fail(400, "016 - PUNTI NON VALIDI");
        }
        if (from.path("saldo").asLong() < points) {
            return fail(400, "018 - SALDO PUNTI INSUFFICIENTE");
        }
        book(from, -points, "Punti donati alla carta " + str(to, "codCarta"), "DONAZIONE");
        book(to, points, "Punti ricevuti dalla carta " + str(from, "codCarta"), "DONAZIONE");
        return ok(NODES.objectNode());
    }

    private Reply voucherAccrual(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String code = str(req, "voucherAccrual");
        ObjectNode voucher = null;
        for (JsonNode v : db.withArray("vouchers")) {
            if (code != null && code.trim().equalsIgnoreCase(str(v, "code"))) {
                voucher = (ObjectNode) v;
            }
        }
        if (voucher == null) {
            return fail(400, "019 - VOUCHER NON VALIDO");
        }
        if (voucher.hasNonNull("usedBy")) {
            return fail(400, "020 - VOUCHER GIA' UTILIZZATO");
        }
        ObjectNode card = mainCard(user);
        if (card == null) {
            return fail(404, "015 - NESSUNA CARTA ASSOCIATA");
        }
        voucher.put("usedBy", str(user, "userId"));
        book(card, voucher.path("points").asLong(), str(voucher, "description"), "VOUCHER");
        return ok(NODES.objectNode());
    }

    private Reply getAward(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String costCode = str(req, "codPremio");
        ObjectNode prize = null;
        JsonNode cost = null;
        for (JsonNode p : db.withArray("prizes")) {
            for (JsonNode c : p.withArray("costs")) {
                if (costCode != null && costCode.equals(str(c, "code"))) {
                    prize = (ObjectNode) p;
                    cost = c;
                }
            }
        }
        if (prize == null) {
            return fail(404, "021 - PREMIO NON TROVATO");
        }
        if (!prize.path("available").asBoolean() || !prize.path("canBeRequested").asBoolean()) {
            return fail(400, "022 - PREMIO NON DISPONIBILE");
        }
        long points = points(req.get("punti"));
        if (points != points(cost.get("points"))) {
            return fail(400, "023 - PUNTI NON CORRISPONDENTI AL PREMIO");
        }
        String partner = str(req, "codPartner");
        if (prize.path("partnerPoints").asBoolean() && partner != null && !partner.equals(str(prize, "partner"))) {
            return fail(400, "024 - PARTNER NON VALIDO");
        }
        ObjectNode card = mainCard(user);
        if (card == null) {
            return fail(404, "015 - NESSUNA CARTA ASSOCIATA");
        }
        if (card.path("saldo").asLong() < points) {
            return fail(400, "018 - SALDO PUNTI INSUFFICIENTE");
        }
        if (prize.has("stock")) {
            int stock = prize.path("stock").asInt() - 1;
            prize.put("stock", stock);
            if (stock <= 0) {
                prize.put("available", false);
                prize.put("canBeRequested", false);
            }
        }
        book(card, -points, "Richiesta premio " + str(prize, "name"), "PREMIO");
        String number = String.valueOf(nextAwardNumber());
        ObjectNode award = db.withArray("awards").addObject();
        award.put("userId", str(user, "userId"));
        award.put("progressivoPremio", number);
        award.put("codPremio", costCode);
        award.put("codVoucher", "V" + randomDigits(8));
        award.put("desPremio", str(prize, "name"));
        award.put("puntiPremio", String.valueOf(points));
        award.put("pvPremio", "");
        award.put("statusPremio", "RICHIESTO");
        award.put("annullabilitaPremio", true);
        award.put("codCarta", str(card, "codCarta"));
        ObjectNode set = NODES.objectNode();
        set.put("codPremio", costCode);
        set.put("desPremio", str(prize, "name"));
        set.put("puntiPremio", String.valueOf(points));
        set.put("textExtensionPremio", str(prize, "description"));
        set.put("voucherPremio", str(award, "codVoucher"));
        set.put("userId", str(user, "userId"));
        return ok(set);
    }

    private Reply awards(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("arrayAward");
        for (JsonNode a : db.withArray("awards")) {
            if (str(user, "userId").equals(str(a, "userId"))) {
                ObjectNode out = array.addObject();
                out.put("annullabilitaPremio", a.path("annullabilitaPremio").asBoolean());
                for (String key : new String[] {"codPremio", "codVoucher", "desPremio", "progressivoPremio",
                        "puntiPremio", "pvPremio", "statusPremio"}) {
                    out.put(key, str(a, key));
                }
            }
        }
        set.put("userId", str(user, "userId"));
        return ok(set);
    }

    private Reply cancelAward(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode award = null;
        for (JsonNode a : db.withArray("awards")) {
            if (str(user, "userId").equals(str(a, "userId"))
                    && String.valueOf(str(req, "progressivoPremio")).equals(str(a, "progressivoPremio"))) {
                award = (ObjectNode) a;
            }
        }
        if (award == null) {
            return fail(404, "021 - PREMIO NON TROVATO");
        }
        if (!award.path("annullabilitaPremio").asBoolean()) {
            return fail(400, "025 - PREMIO NON ANNULLABILE");
        }
        long points = points(award.get("puntiPremio"));
        if (req.hasNonNull("punti") && points(req.get("punti")) != points) {
            return fail(400, "023 - PUNTI NON CORRISPONDENTI AL PREMIO");
        }
        ObjectNode card = cardByCode(str(award, "codCarta"));
        if (card == null) {
            card = mainCard(user);
        }
        award.put("statusPremio", "ANNULLATO");
        award.put("annullabilitaPremio", false);
        book(card, points, "Annullamento premio " + str(award, "desPremio"), "STORNO");
        for (JsonNode p : db.withArray("prizes")) {
            for (JsonNode c : p.withArray("costs")) {
                if (str(award, "codPremio").equals(str(c, "code")) && p.has("stock")) {
                    ((ObjectNode) p).put("stock", p.path("stock").asInt() + 1);
                    ((ObjectNode) p).put("available", true);
                    ((ObjectNode) p).put("canBeRequested", true);
                }
            }
        }
        return ok(NODES.objectNode());
    }

    private Reply tokenCartasi(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        // The app reads 205 and 206 (with no message) as "no card enabled for the statement".
        boolean creditCard = false;
        for (ObjectNode card : cardsOf(user)) {
            creditCard |= "C".equals(str(card, "tipologiaCarta"));
        }
        if (!creditCard) {
            return failStatus(205);
        }
        if (!user.path("data").path("privacyCartaSi").asBoolean()) {
            return failStatus(206);
        }
        String token = "CS" + randomDigits(16);
        cartasiTokens.put(token, str(user, "userId"));
        ObjectNode set = NODES.objectNode();
        set.put("tokenCartaSi", token);
        set.put("redirectUrl", str(db, "cartasiRedirectUrl"));
        return ok(set);
    }

    /** The page the CartaSi form posts its token to: the holder's cards and balances. */
    private Reply cartasiStatement(String form) {
        String token = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("SAMLResponse=")) {
                // The SAMLResponse field is matched as the bare token from tokenCartasi, with no
                // base64 decoding and no assertion check; in the SAML POST binding the field
                // carries a base64-encoded XML assertion.
                token = URLDecoder.decode(pair.substring(13), StandardCharsets.UTF_8);
            }
        }
        ObjectNode user = userById(cartasiTokens.get(token));
        if (user == null) {
            return Reply.text(403, "text/html", "<html><body><p>Accesso non autorizzato</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Estratto conto di ")
                .append(xml(str(user.get("data"), "nome"))).append(' ').append(xml(str(user.get("data"), "cognome")))
                .append("</h1><ul>");
        for (ObjectNode card : cardsOf(user)) {
            html.append("<li>").append(xml(str(card, "codCarta"))).append(": ")
                    .append(card.path("saldo").asLong()).append(" punti</li>");
        }
        return Reply.text(200, "text/html", html.append("</ul></body></html>").toString());
    }

    private Reply requestNewCard(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String product = str(req, "prodotto");
        if (!"PA".equals(product) && !"PV".equals(product)) {
            return fail(400, "031 - PRODOTTO NON VALIDO");
        }
        for (String required : new String[] {"cognome", "nome", "codiceFiscale"}) {
            if (isEmpty(str(req, required))) {
                return fail(400, GENERIC_ERROR);
            }
        }
        for (JsonNode r : db.withArray("cardRequests")) {
            if (str(user, "userId").equals(str(r, "userId")) && product.equals(str(r, "tipologiaCarta"))
                    && "IN LAVORAZIONE".equals(str(r, "statusRichiesta"))) {
                return fail(400, "032 - RICHIESTA CARTA GIA' PRESENTE");
            }
        }
        ObjectNode request = db.withArray("cardRequests").addObject();
        request.put("userId", str(user, "userId"));
        request.put("dataRichiesta", today());
        request.put("statusRichiesta", "IN LAVORAZIONE");
        request.put("tipologiaCarta", product);
        copyProfile(req, (ObjectNode) user.get("data"));
        if (!isEmpty(str(req, "promotion"))) {
            joinPromotion(user, str(req, "promotion"));
        }
        return okNoSet();
    }

    private Reply cardRequests(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putObject("richiestaCartaArray").putArray("richiesteCarte");
        for (JsonNode r : db.withArray("cardRequests")) {
            if (str(user, "userId").equals(str(r, "userId"))) {
                ObjectNode out = array.addObject();
                out.put("dataRichiesta", str(r, "dataRichiesta"));
                out.put("statusRichiesta", str(r, "statusRichiesta"));
                out.put("tipologiaCarta", str(r, "tipologiaCarta"));
            }
        }
        return ok(set);
    }

    // ------------------------------------------------------------------ catalogue and promotions

    private Reply categories() {
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("categories");
        for (JsonNode c : db.withArray("categories")) {
            ObjectNode out = array.addObject();
            out.put("id", c.path("id").asInt());
            out.put("name", str(c, "name"));
        }
        return ok(set);
    }

    private Reply prizesForCategory(JsonNode req) {
        String category = str(req, "categoryId");
        if (category != null && !hasCategory(category)) {
            return fail(404, "033 - CATEGORIA NON TROVATA");
        }
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("prizes");
        for (JsonNode p : db.withArray("prizes")) {
            if (category == null || category.equals(p.path("categoryId").asText())) {
                array.add(prizeJson(p, false));
            }
        }
        return ok(set);
    }

    private Reply prizeDetail(JsonNode req) {
        String id = str(req, "prizeId");
        for (JsonNode p : db.withArray("prizes")) {
            if (str(p, "id").equals(id)) {
                return ok(prizeJson(p, true));
            }
        }
        return fail(404, "021 - PREMIO NON TROVATO");
    }

    private static ObjectNode prizeJson(JsonNode p, boolean detail) {
        ObjectNode out = NODES.objectNode();
        out.put("id", str(p, "id"));
        out.put("name", str(p, "name"));
        out.put("description", str(p, "description"));
        out.put("imageUrl", str(p, "imageUrl"));
        out.set("costs", p.withArray("costs").deepCopy());
        out.set("deliveryMethods", p.withArray("deliveryMethods").deepCopy());
        out.put("available", p.path("available").asBoolean());
        out.put("canBeRequested", p.path("canBeRequested").asBoolean());
        if (detail) {
            out.put("partnerPoints", p.path("partnerPoints").asBoolean());
            out.put("partner", str(p, "partner"));
        }
        return out;
    }

    private Reply partner(JsonNode req) {
        for (JsonNode p : db.withArray("partners")) {
            if (str(p, "id").equals(str(req, "partnerId"))) {
                return ok(p.deepCopy());
            }
        }
        return fail(404, "034 - PARTNER NON TROVATO");
    }

    private Reply promotions() {
        List<JsonNode> list = new ArrayList<>();
        db.withArray("promotions").forEach(list::add);
        list.sort((a, b) -> Integer.compare(a.path("position").asInt(), b.path("position").asInt()));
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("promotions");
        for (JsonNode p : list) {
            ObjectNode out = array.addObject();
            out.put("id", str(p, "id"));
            out.put("imageUrl", str(p, "imageUrl"));
            out.put("isNew", str(p, "isNew"));
            out.put("position", p.path("position").asInt());
            out.put("slug", str(p, "slug"));
            out.put("title", str(p, "title"));
        }
        return ok(set);
    }

    private Reply promotionDetail(JsonNode req) {
        JsonNode p = promotion(str(req, "promotionId"));
        if (p == null) {
            return fail(404, "035 - PROMOZIONE NON TROVATA");
        }
        ObjectNode out = NODES.objectNode();
        for (String key : new String[] {"id", "title", "description", "imageUrl", "detailUrl", "rulesUrl"}) {
            out.put(key, str(p, key));
        }
        out.put("joinable", p.path("joinable").asBoolean());
        return ok(out);
    }

    private Reply setPromotion(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        JsonNode p = promotion(str(req, "promotion"));
        if (p == null) {
            return fail(404, "035 - PROMOZIONE NON TROVATA");
        }
        if (!p.path("joinable").asBoolean()) {
            return fail(400, "036 - PROMOZIONE NON ATTIVA");
        }
        if (p.hasNonNull("code") && !str(p, "code").equalsIgnoreCase(String.valueOf(str(req, "promotionCode")).trim())) {
            return fail(400, "037 - CODICE PROMOZIONE NON VALIDO");
        }
        if (!joinPromotion(user, str(p, "id"))) {
            return fail(400, "038 - PROMOZIONE GIA' ATTIVA");
        }
        return ok(NODES.objectNode());
    }

    private boolean joinPromotion(ObjectNode user, String promotionId) {
        for (JsonNode j : db.withArray("joinedPromotions")) {
            if (str(user, "userId").equals(str(j, "userId")) && promotionId.equals(str(j, "promotion"))) {
                return false;
            }
        }
        ObjectNode joined = db.withArray("joinedPromotions").addObject();
        joined.put("userId", str(user, "userId"));
        joined.put("promotion", promotionId);
        joined.put("date", today());
        return true;
    }

    // ------------------------------------------------------------------ messages and push

    private Reply messages(JsonNode req) {
        ObjectNode user = req.hasNonNull("token") ? session(req) : null;
        if (req.hasNonNull("token") && user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        String userId = user != null ? str(user, "userId") : null;
        ObjectNode set = NODES.objectNode();
        ArrayNode array = set.putArray("messages");
        for (JsonNode m : db.withArray("messages")) {
            if (!forUser(m, userId)) {
                continue;
            }
            ObjectNode out = array.addObject();
            out.put("campaignShortId", str(m, "campaignShortId"));
            out.put("data", str(m, "data"));
            out.put("isRead", userId != null && contains(m.withArray("readBy"), userId) ? 1 : 0);
            out.put("messageText", str(m, "messageText"));
            out.put("target", str(m, "target"));
            out.put("targetType", str(m, "targetType"));
        }
        return ok(set);
    }

    private Reply setMessageAsRead(JsonNode req) {
        ObjectNode user = session(req);
        ObjectNode out = NODES.objectNode();
        if (!req.hasNonNull("token")) {
            // A logged-out device reports the read without a user (the app keeps its own flag).
            out.put("cod_errore", "000");
            out.putNull("des_errore");
            out.put("esito", "OK");
            return json(200, out);
        }
        if (user == null) {
            out.put("cod_errore", "999");
            out.put("des_errore", NOT_AUTHORIZED);
            out.put("esito", "KO");
            return json(401, out);
        }
        for (JsonNode m : db.withArray("messages")) {
            if (str(m, "campaignShortId").equals(str(req, "campaignShortId")) && forUser(m, str(user, "userId"))) {
                ArrayNode readBy = ((ObjectNode) m).withArray("readBy");
                if (!contains(readBy, str(user, "userId"))) {
                    readBy.add(str(user, "userId"));
                }
                out.put("cod_errore", "000");
                out.putNull("des_errore");
                out.put("esito", "OK");
                return json(200, out);
            }
        }
        out.put("cod_errore", "404");
        out.put("des_errore", "MESSAGGIO NON TROVATO");
        out.put("esito", "KO");
        return json(404, out);
    }

    private static boolean forUser(JsonNode message, String userId) {
        JsonNode users = message.get("users");
        return users == null || users.isNull() || (userId != null && contains(users, userId));
    }

    private Reply newSubscription() {
        ObjectNode sub = db.withArray("subscriptions").addObject();
        sub.put("id", "AZ-" + randomDigits(10));
        sub.putNull("userId");
        sub.put("subscribed", true);
        sub.putNull("tokenNotifiche");
        sub.putNull("os");
        ObjectNode out = NODES.objectNode();
        out.put("idAzure", str(sub, "id"));
        return json(200, out);
    }

    private Reply updateSubscription(JsonNode req) {
        ObjectNode sub = subscription(str(req, "id"));
        if (sub == null) {
            // Gone: the app asks for a new subscription id.
            return Reply.text(410, "application/json", "{\"message\":\"subscription not found\"}");
        }
        String userId = sessions.get(str(req, "tokenUtente"));
        sub.put("userId", userId);
        if (req.has("subscribed")) {
            sub.put("subscribed", req.path("subscribed").asBoolean());
        }
        sub.put("tokenNotifiche", str(req, "tokenNotifiche"));
        sub.put("os", str(req, "os"));
        return json(200, sub);
    }

    private Reply pushPreferences(JsonNode req) {
        ObjectNode user = session(req);
        if (user == null) {
            return fail(401, NOT_AUTHORIZED);
        }
        int flag = 0;
        for (JsonNode s : db.withArray("subscriptions")) {
            if (str(user, "userId").equals(str(s, "userId"))) {
                flag = s.path("subscribed").asBoolean() ? 1 : 0;
            }
        }
        ObjectNode set = NODES.objectNode();
        set.put("flgSubscribe", flag);
        return ok(set);
    }

    // ------------------------------------------------------------------ geofence zones

    private Reply nearZones(JsonNode req) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(str(req, "Latitudine"));
            lon = Double.parseDouble(str(req, "Longitudine"));
        } catch (RuntimeException e) {
            return Reply.text(400, "text/plain", "Latitudine and Longitudine are required");
        }
        double maxKm = db.path("zoneSearchRadiusKm").asDouble(30);
        List<double[]> found = new ArrayList<>();
        ArrayNode zones = db.withArray("zones");
        for (int i = 0; i < zones.size(); i++) {
            JsonNode z = zones.get(i);
            double km = distanceKm(lat, lon, z.path("Latitudine").asDouble(), z.path("Longitudine").asDouble());
            if (km <= maxKm) {
                found.add(new double[] {km, i});
            }
        }
        found.sort((a, b) -> Double.compare(a[0], b[0]));
        ArrayNode out = NODES.arrayNode();
        for (int i = 0; i < found.size() && i < db.path("zoneMaxCount").asInt(20); i++) {
            JsonNode z = zones.get((int) found.get(i)[1]);
            ObjectNode zone = out.addObject();
            zone.put("IdArea", str(z, "IdArea"));
            zone.put("Latitudine", z.path("Latitudine").asDouble());
            zone.put("Longitudine", z.path("Longitudine").asDouble());
            zone.put("Raggio", z.path("Raggio").asDouble());
        }
        return json(200, out);
    }

    private Reply inArea(JsonNode req) {
        String area = str(req, "IdArea");
        String device = str(req, "IdDevice");
        for (JsonNode z : db.withArray("zones")) {
            if (str(z, "IdArea").equals(area)) {
                int restingDay = z.path("restingDay").asInt();
                Long last = zoneEntries.get(area + "|" + device);
                long now = System.currentTimeMillis();
                // Within the resting days of a previous entry the device is told how many are left.
                if (last != null && restingDay > 0 && now - last < restingDay * 86_400_000L) {
                    restingDay = (int) Math.ceil((restingDay * 86_400_000L - (now - last)) / 86_400_000.0);
                } else {
                    zoneEntries.put(area + "|" + device, now);
                }
                ObjectNode out = NODES.objectNode();
                out.put("restingDay", restingDay);
                return json(200, out);
            }
        }
        ObjectNode out = NODES.objectNode();
        out.put("restingDay", 0);
        return json(200, out);
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ address lookup and showcase

    private Reply addressLookup(String query) {
        String pIn = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("pIn=")) {
                    pIn = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                }
            }
        }
        Element poiv;
        try {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(String.valueOf(pIn).getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("POIV");
            poiv = (Element) list.item(0);
        } catch (Exception e) {
            poiv = null;
        }
        if (poiv == null) {
            return Reply.text(200, "text/xml", "<CPOIOUT><POIV RES=\"KO\" ERR=\"BAD INPUT\"/></CPOIOUT>");
        }
        String district = norm(poiv.getAttribute("AMD4"));
        String street = norm(poiv.getAttribute("ADDR"));
        String number = norm(poiv.getAttribute("NUM"));
        List<JsonNode> matches = new ArrayList<>();
        List<JsonNode> sameNumber = new ArrayList<>();
        for (JsonNode a : db.withArray("addresses")) {
            if (norm(str(a, "AMD4")).equals(district) && !street.isEmpty() && norm(str(a, "ADDR")).contains(street)) {
                matches.add(a);
                if (norm(str(a, "NUM")).equals(number)) {
                    sameNumber.add(a);
                }
            }
        }
        if (!sameNumber.isEmpty()) {
            matches = sameNumber;
        }
        StringBuilder xml = new StringBuilder("<CPOIOUT><POIV ID=\"").append(xml(poiv.getAttribute("ID")))
                .append("\" RES=\"").append(matches.isEmpty() ? "KO" : "OK").append("\">");
        for (JsonNode a : matches) {
            xml.append("<ELEM AMD4=\"").append(xml(str(a, "AMD4"))).append("\" ADDR=\"").append(xml(str(a, "ADDR")))
                    .append("\" NUM=\"").append(xml(str(a, "NUM"))).append("\" ZIP=\"").append(xml(str(a, "ZIP")))
                    .append("\"/>");
        }
        return Reply.text(200, "text/xml", xml.append("</POIV></CPOIOUT>").toString());
    }

    /** The app list, written without whitespace between elements (the app reads child nodes by index). */
    private Reply showcaseXml(String file) {
        JsonNode apps = db.path("showcase").get(file);
        if (apps == null) {
            return Reply.text(404, "text/plain", "no showcase file " + file);
        }
        StringBuilder xml = new StringBuilder("<apps>");
        for (JsonNode app : apps) {
            xml.append("<link-element>");
            for (String key : new String[] {"title", "abstract", "descrizione", "category", "status", "image"}) {
                element(xml, key, str(app, key));
            }
            element(xml, "image-big", str(app, "imageBig"));
            xml.append("<devices>");
            element(xml, "smartphone", str(app, "smartphone"));
            element(xml, "tablet", str(app, "tablet"));
            xml.append("</devices><os>");
            element(xml, "ios", str(app, "ios"));
            element(xml, "android", str(app, "android"));
            element(xml, "win", str(app, "win"));
            xml.append("</os>");
            element(xml, "nameAndroid", str(app, "nameAndroid"));
            xml.append("<stores>");
            for (JsonNode store : app.withArray("stores")) {
                xml.append("<store>");
                element(xml, "os", str(store, "os"));
                element(xml, "type", str(store, "type"));
                element(xml, "link", str(store, "link"));
                xml.append("</store>");
            }
            xml.append("</stores></link-element>");
        }
        return Reply.text(200, "text/xml", xml.append("</apps>").toString());
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>').append(xml(text)).append("</").append(name).append('>');
    }

    /** The showcase page: the app feeds it the list through the eniapps calls. */
    private static final String SHOWCASE_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>App</title></head><body><ul id=\"apps\"></ul><a href=\"/closeView\">Chiudi</a><script>"
            + "var eniapps={lang:'it',list:[],installed:{},"
            + "resetAppList:function(){this.list=[];this.render();},"
            + "setLang:function(l){this.lang=l;},"
            + "appendDea:function(a){this.list.push(a);this.render();},"
            + "defineInteractions:function(){},"
            + "initWebview:function(i){this.installed=(i&&i.apps)||{};this.render();},"
            + "render:function(){var h='';for(var k=0;k<this.list.length;k++){var a=this.list[k];"
            + "var s=a.dea_android_stores&&a.dea_android_stores[0];h+='<li><b>'+a.dea_title+'</b> '+a.dea_abstract+"
            + "(this.installed[a.dea_name]?' <a href=\"eniapp-'+a.dea_name+'://\">Apri</a>':"
            + "(s?' <a href=\"'+s.link+'\">Scarica</a>':''))+'</li>';}"
            + "document.getElementById('apps').innerHTML=h;}};</script></body></html>";

    // ------------------------------------------------------------------ store helpers

    /** The user of the request's token, or null. */
    private ObjectNode session(JsonNode req) {
        return userById(sessions.get(str(req, "token")));
    }

    private ObjectNode userById(String userId) {
        if (userId == null) {
            return null;
        }
        for (JsonNode u : db.withArray("users")) {
            if (userId.equals(str(u, "userId"))) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    /** A copy of the stored user with this e-mail (password, OTP, confirmation, clusters, data), or null. */
    public synchronized JsonNode user(String mail) {
        ObjectNode user = userByMail(mail);
        return user == null ? null : user.deepCopy();
    }

    /** Books points on the main card of the user with this e-mail, as a refuelling at a station does. */
    public synchronized void refuel(String mail, long points) {
        book(mainCard(userByMail(mail)), points, "Rifornimento", "ACCREDITO");
    }

    /** A copy of the stored card with this code (balance "saldo", holder, transactions), or null. */
    public synchronized JsonNode card(String code) {
        ObjectNode card = cardByCode(code);
        return card == null ? null : card.deepCopy();
    }

    /** A copy of the stored awards (the prizes requested), oldest first. */
    public synchronized JsonNode awards() {
        return db.withArray("awards").deepCopy();
    }

    private ObjectNode userByMail(String mail) {
        for (JsonNode u : db.withArray("users")) {
            if (mail != null && mail.trim().equalsIgnoreCase(str(u.get("data"), "mail"))) {
                return (ObjectNode) u;
            }
        }
        return null;
    }

    private String nextUserId() {
        int max = 1000;
        for (JsonNode u : db.withArray("users")) {
            max = Math.max(max, Integer.parseInt(str(u, "userId").substring(1)));
        }
        return "U" + (max + 1);
    }

    private int nextAwardNumber() {
        int max = 5000;
        for (JsonNode a : db.withArray("awards")) {
            max = Math.max(max, Integer.parseInt(str(a, "progressivoPremio")));
        }
        return max + 1;
    }

    private ObjectNode cardByCode(String code) {
        for (JsonNode c : db.withArray("cards")) {
            if (code != null && code.replace(" ", "").equals(str(c, "codCarta"))) {
                return (ObjectNode) c;
            }
        }
        return null;
    }

    private List<ObjectNode> cardsOf(ObjectNode user) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode c : db.withArray("cards")) {
            if (str(user, "userId").equals(str(c, "userId"))) {
                list.add((ObjectNode) c);
            }
        }
        return list;
    }

    /** The card the points are spent from and credited to: the user's first card. */
    private ObjectNode mainCard(ObjectNode user) {
        List<ObjectNode> list = cardsOf(user);
        return list.isEmpty() ? null : list.get(0);
    }

    private ObjectNode ownCard(ObjectNode user, String code) {
        ObjectNode card = cardByCode(code);
        return card != null && str(user, "userId").equals(str(card, "userId")) ? card : null;
    }

    /** Adds points (negative to take them) to a card and records the transaction. */
    private static void book(ObjectNode card, long points, String description, String type) {
        long now = System.currentTimeMillis();
        card.put("saldo", card.path("saldo").asLong() + points);
        card.put("dataAggiornamentoSaldo", now);
        ObjectNode t = card.withArray("transactions").addObject();
        t.put("puntiTransaction", points);
        t.put("dataTransaction", now);
        t.put("desTransaction", description);
        t.put("typeTransaction", type);
        t.put("pvTransaction", "");
    }

    /** By id (the detail request) or by slug (the join request sends the slug). */
    private JsonNode promotion(String id) {
        for (JsonNode p : db.withArray("promotions")) {
            if (str(p, "id").equals(id) || str(p, "slug").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private boolean hasCategory(String id) {
        for (JsonNode c : db.withArray("categories")) {
            if (c.path("id").asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode subscription(String id) {
        for (JsonNode s : db.withArray("subscriptions")) {
            if (str(s, "id").equals(id)) {
                return (ObjectNode) s;
            }
        }
        return null;
    }

    /** Points sent as a number or as text ("1500", "1500.0"). */
    private static long points(JsonNode value) {
        if (value == null || value.isNull()) {
            return -1;
        }
        try {
            return Math.round(Double.parseDouble(value.asText().trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date());
    }

    static String str(JsonNode node, String key) {
        if (node == null) {
            return null;
        }
        JsonNode value = node.get(key);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private static boolean contains(JsonNode array, String value) {
        for (Iterator<JsonNode> it = array.elements(); it.hasNext();) {
            if (it.next().asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String norm(String s) {
        return s == null ? "" : s.trim().replaceAll("\\s+", " ").toUpperCase(Locale.ITALY);
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ envelopes

    private Reply ok(JsonNode set) {
        ObjectNode result = NODES.objectNode();
        result.put("statusCode", 200);
        result.putNull("errorMsg");
        result.set("set", set == null ? NullNode.getInstance() : set);
        ObjectNode root = NODES.objectNode();
        root.set("result", result);
        return json(200, root);
    }

    private Reply okNoSet() {
        ObjectNode result = NODES.objectNode();
        result.put("statusCode", 200);
        result.putNull("errorMsg");
        ObjectNode root = NODES.objectNode();
        root.set("result", result);
        return json(200, root);
    }

    private Reply fail(int statusCode, String message) {
        ObjectNode result = NODES.objectNode();
        result.put("statusCode", statusCode);
        result.put("errorMsg", message);
        ObjectNode root = NODES.objectNode();
        root.set("result", result);
        return json(200, root);
    }

    private Reply failStatus(int statusCode) {
        ObjectNode result = NODES.objectNode();
        result.put("statusCode", statusCode);
        result.putNull("errorMsg");
        ObjectNode root = NODES.objectNode();
        root.set("result", result);
        return json(200, root);
    }

    /** A catalogue or promotion image: a 64x64 PNG of one colour, taken from the image's path. */
    private static Reply placeholderImage(String key) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x404040 | (key.hashCode() & 0x7F7F7F)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    private Reply json(int status, JsonNode body) {
        try {
            return Reply.text(status, "application/json", mapper.writeValueAsString(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
