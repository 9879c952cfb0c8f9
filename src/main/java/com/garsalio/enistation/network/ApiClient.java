/*
 * Single entry point through which the app starts its network requests. Each public method wraps
 * its arguments and callback in a task object and submits it to one shared single-thread executor.
 * Requests therefore run one at a time in submission order, and each method returns before its
 * request starts. Results never come back as return values; the task reports them through the
 * callback passed in. The client is obtained only through getInstance, and the Context given on
 * the first call is the one kept.
 */
package com.garsalio.enistation.network;

import android.content.Context;

import com.garsalio.enistation.api.request.AddressLookupCallback;
import com.garsalio.enistation.api.request.AddressLookupTask;
import com.garsalio.enistation.api.request.AssociateUserCardTask;
import com.garsalio.enistation.api.request.AwardListCallback;
import com.garsalio.enistation.api.request.AwardListTask;
import com.garsalio.enistation.api.request.CancelAwardCallback;
import com.garsalio.enistation.api.request.CancelAwardTask;
import com.garsalio.enistation.api.request.CardListCallback;
import com.garsalio.enistation.api.request.CardListTask;
import com.garsalio.enistation.api.request.ChangePasswordCallback;
import com.garsalio.enistation.api.request.ChangePasswordTask;
import com.garsalio.enistation.api.request.ChangeUsernameCallback;
import com.garsalio.enistation.api.request.ChangeUsernameTask;
import com.garsalio.enistation.api.request.CheckOtpCallback;
import com.garsalio.enistation.api.request.CheckOtpTask;
import com.garsalio.enistation.api.request.ConfigCallback;
import com.garsalio.enistation.api.request.ConfigTask;
import com.garsalio.enistation.api.request.DonatePointsCallback;
import com.garsalio.enistation.api.request.DonatePointsTask;
import com.garsalio.enistation.api.request.FacebookLoginTask;
import com.garsalio.enistation.api.request.GetAwardCallback;
import com.garsalio.enistation.api.request.GetAwardTask;
import com.garsalio.enistation.api.request.GetIdAzureCallback;
import com.garsalio.enistation.api.request.GetIdAzureTask;
import com.garsalio.enistation.api.request.GetMessagesCallback;
import com.garsalio.enistation.api.request.GetMessagesTask;
import com.garsalio.enistation.api.request.GetPrizeDetailTask;
import com.garsalio.enistation.api.request.GetPrizesCategoriesTask;
import com.garsalio.enistation.api.request.GetPrizesForCategoryTask;
import com.garsalio.enistation.api.request.GetPromotionDetailTask;
import com.garsalio.enistation.api.request.GetPromotionsTask;
import com.garsalio.enistation.api.request.GetTransactionsTask;
import com.garsalio.enistation.api.request.GetUserClusterCallback;
import com.garsalio.enistation.api.request.GetUserClusterTask;
import com.garsalio.enistation.api.request.GetUserData2015Callback;
import com.garsalio.enistation.api.request.GetUserData2015Task;
import com.garsalio.enistation.api.request.LoginContentCallback;
import com.garsalio.enistation.api.request.LoginTask;
import com.garsalio.enistation.api.request.NewCardCallback;
import com.garsalio.enistation.api.request.NewCardTask;
import com.garsalio.enistation.api.request.PartnerCallback;
import com.garsalio.enistation.api.request.PartnerTask;
import com.garsalio.enistation.api.request.PointsBalanceCallback;
import com.garsalio.enistation.api.request.PointsBalanceTask;
import com.garsalio.enistation.api.request.PrizeDetailCallback;
import com.garsalio.enistation.api.request.PrizesCategoriesCallback;
import com.garsalio.enistation.api.request.PrizesForCategoryCallback;
import com.garsalio.enistation.api.request.PromotionDetailCallback;
import com.garsalio.enistation.api.request.PromotionsCallback;
import com.garsalio.enistation.api.request.PushNotificationPreferencesCallback;
import com.garsalio.enistation.api.request.PushNotificationPreferencesTask;
import com.garsalio.enistation.api.request.PushRegistrationCallback;
import com.garsalio.enistation.api.request.PushRegistrationTask;
import com.garsalio.enistation.api.request.RequestCardCallback;
import com.garsalio.enistation.api.request.RequestCardTask;
import com.garsalio.enistation.api.request.ResendOtpCallback;
import com.garsalio.enistation.api.request.ResendOtpTask;
import com.garsalio.enistation.api.request.SetMessageAsReadCallback;
import com.garsalio.enistation.api.request.SetMessageAsReadTask;
import com.garsalio.enistation.api.request.SetPromotionCallback;
import com.garsalio.enistation.api.request.SetPromotionTask;
import com.garsalio.enistation.api.request.SetUserClusterCallback;
import com.garsalio.enistation.api.request.SetUserClusterTask;
import com.garsalio.enistation.api.request.SetUserDataCallback;
import com.garsalio.enistation.api.request.SetUserDataTask;
import com.garsalio.enistation.api.request.SimpleCallback;
import com.garsalio.enistation.api.request.TokenCartasiCallback;
import com.garsalio.enistation.api.request.TokenCartasiTask;
import com.garsalio.enistation.api.request.TransactionsCallback;
import com.garsalio.enistation.api.request.UserFromCardCallback;
import com.garsalio.enistation.api.request.UserFromCardTask;
import com.garsalio.enistation.api.request.VoucherAccrualCallback;
import com.garsalio.enistation.api.request.VoucherAccrualTask;
import com.garsalio.enistation.model.request.AssociateUserCardRequest;
import com.garsalio.enistation.model.request.GetAwardRequest;
import com.garsalio.enistation.model.request.RequestNewCard2015Request;
import com.garsalio.enistation.model.request.SetUserClusterRequest;
import com.garsalio.enistation.model.request.SetUserData2015Request;
import com.garsalio.enistation.model.request.UserFromCardRequest;
import com.garsalio.enistation.model.response.AddressInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiClient {

    /**
     * Created lazily by getInstance; once set, this class never resets or replaces it.
     */
    private static ApiClient instance;

    /**
     * One worker thread serves all requests. A slow request, such as a login on a poor connection,
     * delays every request queued after it, including the periodic balance polls.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    /**
     * synchronized so two threads calling at once cannot both see null and build two clients.
     * Example: getInstance(activityA) followed by getInstance(activityB) returns the same client,
     * which still holds activityA.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null)
            instance = new ApiClient(context);

        return instance;
    }

    /**
     * Queues the task and returns at once. The task's run executes later on the worker thread,
     * after every task submitted before it.
     */
    private void execute(final Runnable runnable) {
        this.executor.execute(runnable);
    }

    /**
     * AssociateUserCardTask reads the request's fields only when its run executes, not at
     * submission.
     */
    public void associateUserCard(final SimpleCallback callback, final AssociateUserCardRequest request) {
        this.execute(new AssociateUserCardTask(this, callback, request));
    }

    /**
     * Takes partnerId then userSite and passes them in that order to PartnerTask, which stores
     * userSite as site.
     */
    public void getPartner(PartnerCallback partnerCallback, String partnerId, String userSite) {
        this.execute(new PartnerTask(this, partnerCallback, partnerId, userSite));
    }

    /**
     * The token becomes the only key of the request body; the response object arrives through
     * onPushNotificationPreferences.
     */
    public void getPushNotificationPreferences(PushNotificationPreferencesCallback preferencesCallback, String token) {
        this.execute(new PushNotificationPreferencesTask(this, preferencesCallback, token));
    }

    /**
     * Token then site, matching RequestCardTask's constructor; both become keys in the JSON body.
     */
    public void getRequestCard(RequestCardCallback cardCallback, final String token, final String site) {
        this.execute(new RequestCardTask(this, cardCallback, token, site));
    }

    /**
     * Same token-then-site order as getRequestCard; the task receives both unchanged.
     */
    public void getUserCluster(GetUserClusterCallback callback, final String token, final String site) {
        this.execute(new GetUserClusterTask(this, callback, token, site));
    }

    /**
     * Needs only the token; no site is passed.
     */
    public void getUserData2015(GetUserData2015Callback callback, String token) {
        this.execute(new GetUserData2015Task(this, callback, token));
    }

    /**
     * Shares LoginContentCallback with login, so one callback type handles both ways of signing
     * in.
     */
    public void loginWithFacebook(LoginContentCallback callback, String facebookId) {
        this.execute(new FacebookLoginTask(this, callback, facebookId));
    }

    /**
     * Username and password go to LoginTask unchanged; this class keeps no copy of them.
     */
    public void login(LoginContentCallback callback, final String username, final String password) {
        this.execute(new LoginTask(this, callback, username, password));
    }

    public void getPointsBalance(PointsBalanceCallback callback) {
        this.getPointsBalance(callback, null);
    }

    /**
     * The one-argument overload calls this with a null cardCode.
     */
    public void getPointsBalance(PointsBalanceCallback callback, final String cardCode) {
        this.execute(new PointsBalanceTask(this, callback, cardCode));
    }

    /**
     * cardCode is forwarded as given; unlike getPointsBalance, this call has no overload that
     * supplies a null.
     */
    public void getTransactions(final TransactionsCallback callback, String cardCode) {
        this.execute(new GetTransactionsTask(this, callback, cardCode));
    }

    /**
     * Takes prizeId before site and forwards them in that order.
     */
    public void getPrizeDetail(final PrizeDetailCallback callback, final String prizeId, final String site) {
        this.execute(new GetPrizeDetailTask(this, callback, prizeId, site));
    }

    /**
     * Only the site is needed; the caller's userSite is passed on unchanged.
     */
    public void getPrizesCategories(PrizesCategoriesCallback callback, String userSite) {
        this.execute(new GetPrizesCategoriesTask(this, callback, userSite));
    }

    /**
     * Same as passing a null categoryId.
     */
    public void getPrizesForCategory(PrizesForCategoryCallback callback, String site) {
        this.getPrizesForCategory(callback, null, site);
    }

    /**
     * Full form of the call. The two-argument overload routes here, so both variants queue a
     * single GetPrizesForCategoryTask.
     */
    public void getPrizesForCategory(PrizesForCategoryCallback callback, String categoryId, String site) {
        this.execute(new GetPrizesForCategoryTask(this, callback, categoryId, site));
    }

    /**
     * Unlike getPrizeDetail, site comes before the id here. Swapping them at a call site still
     * compiles, because both are Strings.
     */
    public void getPromotionDetail(PromotionDetailCallback callback, String site, final String promotionId) {
        this.execute(new GetPromotionDetailTask(this, callback, site, promotionId));
    }

    public void getPromotions(PromotionsCallback callback, String site) {
        this.execute(new GetPromotionsTask(this, callback, site));
    }

    public void newCard(NewCardCallback callback, RequestNewCard2015Request request) {
        this.execute(new NewCardTask(this, callback, request));
    }

    /**
     * Site before token, the reverse of getRequestCard; since both are Strings, a swapped call
     * still compiles.
     */
    public void resendOtp(ResendOtpCallback callback, String site, String token) {
        this.execute(new ResendOtpTask(this, callback, site, token));
    }

    /**
     * The token comes before the read message's campaign id.
     */
    public void setMessageAsRead(SetMessageAsReadCallback callback, String token, String campaignShortId) {
        this.execute(new SetMessageAsReadTask(this, callback, token, campaignShortId));
    }

    /**
     * The site and the user's token come first, then the promotion and the code typed for it.
     */
    public void setPromotion(SetPromotionCallback callback, String site, String token, String promotion, String promotionCode) {
        this.execute(new SetPromotionTask(this, callback, site, token, promotion, promotionCode));
    }

    /**
     * enabled is a boxed Boolean and reaches the task without unboxing, so this method does not
     * reject a null value.
     */
    public void pushRegistration(PushRegistrationCallback callback, String token, Boolean enabled, String registrationId, String idAzure) {
        this.execute(new PushRegistrationTask(this, callback, token, enabled, registrationId, idAzure));
    }

    /**
     * The whole request object goes to the task; this class neither reads nor checks its fields.
     */
    public void setUserCluster(SetUserClusterCallback callback, SetUserClusterRequest request) {
        this.execute(new SetUserClusterTask(this, callback, request));
    }

    /**
     * Takes a SetUserData2015Request and hands it unchanged to SetUserDataTask.
     */
    public void setUserData(SetUserDataCallback callback, SetUserData2015Request request) {
        this.execute(new SetUserDataTask(this, callback, request));
    }

    /**
     * Site before token, as in resendOtp and checkOtp.
     */
    public void getTokenCartasi(TokenCartasiCallback callback, String site, String token) {
        this.execute(new TokenCartasiTask(this, callback, site, token));
    }

    public void getUserFromCard(UserFromCardCallback callback, UserFromCardRequest request) {
        this.execute(new UserFromCardTask(this, callback, request));
    }

    /**
     * voucherAccrual is the last argument, after site and token.
     */
    public void voucherAccrual(VoucherAccrualCallback callback, String site, String token, String voucherAccrual) {
        this.execute(new VoucherAccrualTask(this, callback, site, token, voucherAccrual));
    }

    /**
     * Only a token is passed; no site is sent from here.
     */
    public void getAwardList(AwardListCallback callback, String token) {
        this.execute(new AwardListTask(this, callback, token));
    }

    /**
     * progressiveNumber is passed as a string, after site, token and points.
     */
    public void cancelAward(CancelAwardCallback callback,String site, String token, String points, String progressiveNumber) {
        this.execute(new CancelAwardTask(this, callback, site, token, points, progressiveNumber));
    }

    /**
     * Needs no argument beyond the callback.
     */
    public void getCardList(CardListCallback callback) {
        this.execute(new CardListTask(this, callback));
    }

    /**
     * Old and new password go to the task unchanged and in that order; this method does not
     * compare them.
     */
    public void changePassword(ChangePasswordCallback callback, String oldPassword, String newPassword) {
        this.execute(new ChangePasswordTask(this, callback, oldPassword, newPassword));
    }

    public void changeUsername(ChangeUsernameCallback callback, final String username) {
        this.execute(new ChangeUsernameTask(this, callback, username));
    }

    /**
     * The AddressInfo object is passed by reference to AddressLookupTask.
     */
    public void lookupAddress(AddressLookupCallback callback, AddressInfo addressInfo) {
        this.execute(new AddressLookupTask(this, callback, addressInfo));
    }

    /**
     * The OTP is the last argument, after site and token.
     */
    public void checkOtp(CheckOtpCallback callback, String site, String token, String otp) {
        this.execute(new CheckOtpTask(this, callback, site, token, otp));
    }

    /**
     * Four strings follow the callback: site, token, cardCode, then points. points is text here,
     * not a number.
     */
    public void donatePoints(DonatePointsCallback callback, String site, String token, String cardCode, String points) {
        this.execute(new DonatePointsTask(this, callback, site, token, cardCode, points));
    }

    /**
     * Takes only a callback, like getCardList and getIdAzure.
     */
    public void getConfig(ConfigCallback callback) {
        this.execute(new ConfigTask(this, callback));
    }

    public void getAward(GetAwardCallback callback, GetAwardRequest request) {
        this.execute(new GetAwardTask(this, callback, request));
    }

    public void getIdAzure(final GetIdAzureCallback callback) {
        this.execute(new GetIdAzureTask(this, callback));
    }

    /**
     * Like every method here, it returns before the request runs, and messages arrive only through
     * the callback.
     */
    public void getMessages(final GetMessagesCallback callback, String token) {
        this.execute(new GetMessagesTask(this, callback, token));
    }


}
