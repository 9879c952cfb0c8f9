/*
 * Checks that loyalty calls change the server's state as a user would see it, mostly through the
 * points balance. Each test logs in, then chains calls whose answers are awaited in order.
 * balance() returns the balance as a string, so each move can be followed in numbers: 2400, then
 * 2000 after a 400-point donation, then 2100 after a voucher. awards() lists the user's awards,
 * and voucherCallback turns success or a server message into text in one box. A later login in the
 * same test replaces the session, so calls after it act on the other account.
 */
package com.garsalio.enistation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.api.request.*;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.request.GetAwardRequest;
import com.garsalio.enistation.model.response.*;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points, cards and transactions, donations and vouchers, the prize catalogue and awards, promotions. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCallsTest extends ApiCallTest {

    /**
     * Site code stored by login, read again on every call so it follows the current session.
     */
    private String site() {
        return SessionManager.getInstance().getSiteCode();
    }

    /**
     * getPointsBalance takes only the callback, and the result follows the last login: 2100 for
     * one account, then 1300 right after switching accounts.
     */
    private String balance() {
        AtomicReference<PointsBalance> box = new AtomicReference<>();
        api.getPointsBalance(new PointsBalanceCallback(handler(), progress, manager()) {
            @Override
            public void onPointsBalanceLoaded(PointsBalance pointsBalance) {
                box.set(pointsBalance);
            }
        });
        return await(box).getBalance();
    }

    /** Success as "ok", a server message as itself. */
    private VoucherAccrualCallback voucherCallback(AtomicReference<String> box) {
        return new VoucherAccrualCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                box.set("ok");
            }

            @Override
            public void showErrorMessage(String message) {
                // super is not called, so a refused voucher raises no dialog and the test reads
                // the message instead.
                box.set(message);
            }
        };
    }

    @Test
    public void pointsMoveWithDonationsAndVouchers() {
        login("mario.rossi@example.it", "Prova123");
        assertEquals("2400", balance());
        AtomicReference<CardListContent> cards = new AtomicReference<>();
        api.getCardList(new CardListCallback(handler(), progress, manager()) {
            @Override
            public void onCardsLoaded(CardListContent data) {
                cards.set(data);
            }
        });
        // Index 1 is the account's second card; the check needs the list to hold at least two.
        assertEquals("7000000000000029", await(cards).getCardListSet().getArrayCard()[1].getCardCode());

        AtomicReference<String> done = new AtomicReference<>();
        api.donatePoints(new DonatePointsCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set("ok");
            }
        }, site(), token(), "7000000000000037", "400");
        await(done);
        assertEquals("2000", balance());
        AtomicReference<TransactionsContent> transactions = new AtomicReference<>();
        api.getTransactions(new TransactionsCallback(handler(), progress, manager()) {
            @Override
            public void onTransactionsLoaded(TransactionsContent content) {
                transactions.set(content);
            }
        }, "7000000000000011");
        Transaction[] list = await(transactions).getTransactionsSet().getArrayTransaction();
        assertEquals(6, list.length);
        // The newest transaction comes first: the donation as -400, with a description naming the
        // card that received it.
        assertEquals(-400, list[0].getPoints());
        assertEquals("Punti donati alla carta 7000000000000037", list[0].getDescription());

        api.voucherAccrual(voucherCallback(done), site(), token(), "BENVENUTO100");
        assertEquals("ok", await(done));
        // The same code is sent twice: the first adds 100 (2000 to 2100), the second is refused,
        // and the balance confirms that only one accrual counted.
        api.voucherAccrual(voucherCallback(done), site(), token(), "BENVENUTO100");
        assertEquals("020 - VOUCHER GIA' UTILIZZATO", await(done));
        assertEquals("2100", balance());

        AtomicReference<TokenCartasi> cartasi = new AtomicReference<>();
        api.getTokenCartasi(new TokenCartasiCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess(TokenCartasi tokenCartasi) {
                cartasi.set(tokenCartasi);
            }
        }, site(), token());
        TokenCartasi statement = await(cartasi);
        // Only the token's prefix is checked, not its whole value.
        assertTrue(statement.getTokenCartaSi().startsWith("CS"));
        assertEquals("https://ws.backend.example/cartasi/estratto-conto", statement.getRedirectUrl());

        // Logging in again switches the session to another account, whose balance balance() then
        // reports.
        login("luca.verdi@example.it", "Storico123");
        assertEquals("1300", balance());
    }

    @Test
    public void prizeRequestTakesPointsAndCancellingGivesThemBack() {
        login("mario.rossi@example.it", "Prova123");
        AtomicReference<PrizesCategoriesContent> categories = new AtomicReference<>();
        api.getPrizesCategories(new PrizesCategoriesCallback(handler(), progress, manager()) {
            @Override
            public void onPrizesCategoriesLoaded(PrizesCategoriesContent content) {
                categories.set(content);
            }
        }, site());
        Category[] all = await(categories).getCategorySet().getCategories();
        // The count and the fourth category's name are joined into one string.
        assertEquals("4 Emergenza sorrisi", all.length + " " + all[3].getName());
        AtomicReference<PrizesForCategoryContent> prizes = new AtomicReference<>();
        api.getPrizesForCategory(new PrizesForCategoryCallback(handler(), progress, manager()) {
            @Override
            public void onPrizesForCategoryLoaded(PrizesForCategoryContent content) {
                prizes.set(content);
            }
        }, "1", site());
        StringBuilder names = new StringBuilder();
        for (Prize prize : await(prizes).getPrizeSet().getPrizes()) {
            // Every entry ends with "; ", the last one included, so the expected string ends with
            // it too.
            names.append(prize.getName()).append(' ').append(prize.getCosts()[0].getPoints()).append("; ");
        }
        assertEquals("Tazza termica 250; Set di pentole 900; ", names.toString());

        AtomicReference<PrizeDetail> detail = new AtomicReference<>();
        api.getPrizeDetail(new PrizeDetailCallback(handler(), progress, manager()) {
            @Override
            public void onPrizeDetailLoaded(PrizeDetail prize) {
                detail.set(prize);
            }
        }, "701", site());
        PrizeDetail miles = await(detail);
        // Prize 701 is a partner-points prize, so the partner it names is looked up with
        // getPartner.
        assertTrue(miles.isPartnerPoints());
        AtomicReference<Partner> partner = new AtomicReference<>();
        api.getPartner(new PartnerCallback(handler(), progress, manager()) {
            @Override
            public void onPartner(Partner p) {
                partner.set(p);
            }
        }, miles.getPartner(), site());
        assertEquals("Volo Club", await(partner).getName());

        GetAwardRequest request = new GetAwardRequest();
        request.setAwardCode("101A");
        // 900 points for award 101A, the cost listed for Set di pentole; the balance falls from
        // 2400 to 1500.
        request.setPoints(900f);
        request.setSite(site());
        request.setToken(token());
        AtomicReference<GetAwardSet> award = new AtomicReference<>();
        api.getAward(new GetAwardCallback(handler(), progress, manager()) {
            @Override
            public void onAwardLoaded(GetAwardSet awardSet) {
                award.set(awardSet);
            }
        }, request);
        assertTrue(await(award).getAwardVoucher().startsWith("V"));
        assertEquals("1500", balance());

        Award[] before = awards();
        // The request just made is the last entry; the same index is read again after cancelling.
        Award requested = before[before.length - 1];
        assertEquals("Set di pentole RICHIESTO", requested.getDesPremio() + " " + requested.getStatusPremio());
        AtomicReference<String> done = new AtomicReference<>();
        api.cancelAward(new CancelAwardCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set("ok");
            }
        }, site(), token(), requested.getPuntiPremio(), requested.getProgressivoPremio());
        await(done);
        assertEquals("2400", balance());
        // The award stays at the same position in the list; only its status changes.
        assertEquals("ANNULLATO", awards()[before.length - 1].getStatusPremio());
    }

    private Award[] awards() {
        AtomicReference<AwardListContent> box = new AtomicReference<>();
        api.getAwardList(new AwardListCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess(AwardListContent awardList) {
                box.set(awardList);
            }
        }, token());
        return await(box).getAwardListSet().getArrayAward();
    }

    @Test
    public void promotionJoinsWithItsCodeOnce() {
        login("mario.rossi@example.it", "Prova123");
        AtomicReference<Promotion[]> promotions = new AtomicReference<>();
        api.getPromotions(new PromotionsCallback(handler(), progress, manager()) {
            @Override
            public void onPromotionsLoaded(Promotion[] list) {
                promotions.set(list);
            }
        }, site());
        // The second promotion in the list; setPromotion is sent its slug, while the detail call
        // takes its id.
        Promotion summer = await(promotions)[1];
        assertEquals("P2 codice-estate", summer.getId() + " " + summer.getSlug());
        AtomicReference<PromotionDetail> detail = new AtomicReference<>();
        api.getPromotionDetail(new PromotionDetailCallback(handler(), progress, manager()) {
            @Override
            public void onPromotionDetailLoaded(PromotionDetail promotion) {
                detail.set(promotion);
            }
        }, site(), summer.getId());
        assertTrue(await(detail).isJoinable());

        AtomicReference<String> outcome = new AtomicReference<>();
        // One callback serves three calls; showErrorMessage skips super so refusals come back as
        // text with no dialog.
        SetPromotionCallback callback = new SetPromotionCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess(SetPromotionSet set) {
                outcome.set("ok");
            }

            @Override
            public void showErrorMessage(String message) {
                outcome.set(message);
            }
        };
        // As the promotion screen sends it: the slug, and the code as typed.
        api.setPromotion(callback, site(), token(), summer.getSlug(), "INVERNO");
        assertEquals("037 - CODICE PROMOZIONE NON VALIDO", await(outcome));
        // After a wrong code is refused, the right code joins once, and sending it again is
        // refused because the promotion is already active.
        api.setPromotion(callback, site(), token(), summer.getSlug(), "SOLE2016");
        assertEquals("ok", await(outcome));
        api.setPromotion(callback, site(), token(), summer.getSlug(), "SOLE2016");
        assertEquals("038 - PROMOZIONE GIA' ATTIVA", await(outcome));
    }
}
