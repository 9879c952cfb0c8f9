/*
 * Walks a new user from card lookup to an associated card, and an existing user through a card
 * request. The first test reads the holder data for CARD and registers the account as the
 * registration screen does. It then logs in, seeing the OTP still pending, asks for the OTP again
 * and associates CARD with the same names and fiscal code. Finally it expects the card list to
 * hold exactly that card. The second test checks that the request list is empty, files a request
 * for a PA card and expects one request of that type. Every step awaits its answer before the
 * next, since later steps read the token and site stored by login.
 */
package com.garsalio.enistation.network;

import static org.junit.Assert.assertEquals;

import com.garsalio.enistation.api.request.*;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.request.*;
import com.garsalio.enistation.model.response.*;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration, the holder behind a card, card association and card requests, through ApiClient. */
@RunWith(RobolectricTestRunner.class)
public class CardCallsTest extends ApiCallTest {

    /**
     * Used both for the holder lookup and for the association, so the two calls name the same
     * card.
     */
    private static final String CARD = "7000000000000045";

    @Test
    public void registeredUserConfirmsAndAssociatesTheCard() {
        UserFromCardRequest lookup = new UserFromCardRequest();
        lookup.setCardCode(CARD);
        lookup.setName("Paolo");
        lookup.setSurname("Gialli");
        lookup.setFiscalCode("GLLPLA82D15L219K");
        lookup.setSite("AP");
        AtomicReference<UserFromCardData> holder = new AtomicReference<>();
        api.getUserFromCard(new UserFromCardCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess(UserFromCardData userFromCardData) {
                holder.set(userFromCardData);
            }
        }, lookup);
        UserFromCardData data = await(holder);
        // Four fields are joined into one string, with the boolean flag appearing as "false".
        assertEquals("Torino Corso Francia 8 false", data.getCity() + " " + data.getAddress() + " "
                + data.getAddressNumber() + " " + data.getFlgUserId());

        // As the registration screen sends it, then logs in with what was typed.
        SetUserData2015Request registration = new SetUserData2015Request();
        // The literal token "new-user" is sent because the user has no session yet; login happens
        // only after registration succeeds.
        registration.setToken("new-user");
        registration.setCanaleIscr("REG_LITE");
        registration.setNome("Paolo");
        registration.setCognome("Gialli");
        registration.setCellulare("3387778899");
        registration.setMail("paolo.gialli@example.it");
        registration.setPassword("Nuovo789");
        registration.setPrivacyEni(true);
        // done is reused by setUserData, resendOtp and associateUserCard; each await clears it for
        // the next.
        AtomicReference<Boolean> done = new AtomicReference<>();
        api.setUserData(new SetUserDataCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, registration);
        await(done);
        assertEquals("UTENTE SENZA CONFERMA OTP", login("paolo.gialli@example.it", "Nuovo789").getLoginSet().getNote());
        api.resendOtp(new ResendOtpCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, SessionManager.getInstance().getSiteCode(), token());
        await(done);

        AssociateUserCardRequest association = new AssociateUserCardRequest();
        association.setToken(token());
        // The site comes from the login set's getSiteCorrect here, while resendOtp above used
        // SessionManager's getSiteCode.
        association.setSite(SessionManager.getInstance().getLoginSet().getSiteCorrect());
        association.setCodCarta(CARD);
        association.setCodiceFiscale("GLLPLA82D15L219K");
        association.setNome("Paolo");
        association.setCognome("Gialli");
        api.associateUserCard(new SimpleCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, association);
        await(done);
        AtomicReference<CardListContent> cards = new AtomicReference<>();
        api.getCardList(new CardListCallback(handler(), progress, manager()) {
            @Override
            public void onCardsLoaded(CardListContent data) {
                cards.set(data);
            }
        });
        Card[] list = await(cards).getCardListSet().getArrayCard();
        assertEquals(1, list.length);
        // Code and balance are joined so one check shows both; the associated card reports 650.
        assertEquals(CARD + " 650", list[0].getCardCode() + " " + list[0].getBalance());
    }

    @Test
    public void requestedCardJoinsTheRequests() {
        login("anna.neri@example.it", "Leggera123");
        // requests() returns "" when the account has no requests, since the joined list is
        // trimmed.
        assertEquals("", requests());
        RequestNewCard2015Request request = new RequestNewCard2015Request();
        request.setToken(token());
        request.setSite(SessionManager.getInstance().getSiteCode());
        request.setProdotto("PA");
        request.setNome("Anna");
        request.setCognome("Neri");
        request.setCodiceFiscale("NRENNA85M41F205Z");
        request.setSesso("F");
        request.setDataNascita(493776000000L);
        request.setComuneNascita("Milano");
        request.setProvinciaNascita("MI");
        request.setCellulare("3405556677");
        request.setPrivacyEni("S");
        AtomicReference<Boolean> done = new AtomicReference<>();
        api.newCard(new NewCardCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, request);
        await(done);
        assertEquals("PA", requests());
    }

    private String requests() {
        AtomicReference<GetRequestCardResponse> box = new AtomicReference<>();
        api.getRequestCard(new RequestCardCallback(handler(), progress, manager()) {
            @Override
            public void onRequestCard(GetRequestCardResponse response) {
                box.set(response);
            }
        }, token(), SessionManager.getInstance().getLoginSet().getSiteCorrect());
        StringBuilder types = new StringBuilder();
        for (GetRequestCardResponse.ArrayRichieste r : await(box).getResult().getSet().getArray_richieste().getRichieste()) {
            // Every request returned must have this status, so the loop fails on any request in
            // another state.
            assertEquals("IN LAVORAZIONE", r.getStatus_richiesta());
            types.append(r.getTipologia_carta()).append(' ');
        }
        return types.toString().trim();
    }
}
