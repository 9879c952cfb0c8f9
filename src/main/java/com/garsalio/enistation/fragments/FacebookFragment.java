package com.garsalio.enistation.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.garsalio.enistation.model.response.FacebookUserData;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

/**
 * Fragment di base da utilizzare per tutte le fragment che utilizzano i servizi di Facebook.
 */
public abstract class FacebookFragment extends BaseFragment {

    /**
     * Lo status callback invocato da Facebook quando lo stato della sessione è cambiato.
     */
    private Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // An exception takes precedence over the state, so it goes to onSessionError even if
            // the session reports opened. A null state counts as closed. A state that is neither
            // opened nor closed triggers no hook.
            if (exception != null)
                onSessionError(session, state, exception);
            else if (state != null && state.isOpened())
                onSessionOpened(session, state, exception);
            else if (state == null || state.isClosed())
                onSessionClosed(session, state, exception);
        }
    };

    /**
     * Aiutante utilizzato per la creazione del ciclo di vita della {@link Session Sessione} di
     * Facebook, come pure per la gestione degli eventi di ciclo di vita del Fragment.
     */
    private UiLifecycleHelper lifecycleHelper;

    /**
     * Effettua un tentativo di recupero dei dati di un utente di Facebook.
     *
     * Se <code>session</code> è aperta questo metodo esegue in modo asincrono una
     * richiesta dei dati dell'utente, altrimenti notifica il fallimento al callback.
     *
     * @param session la {@link Session} di Facebook
     * @param callback il {@link FacebookUserCallback}
     */
    protected final void fetchUserData(Session session,
                                       final FacebookUserCallback callback) {
        // The request path ends in onCompleted with activity.hideProgress(). The not-open branch
        // below returns without it.
        activity.showProgress(false);
        // controlla se la sessione è aperta per poter eseguire una richiesta
        if (session != null && session.isOpened()) {
            // esegue una richiesta per acquisire le informazioni dell'utente loggato in modo
            // asincrono e ritorna un oggetto di tipo Request
            Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser result, Response response) {
                    StringBuilder log = new StringBuilder();

                    // se c'è qualche errore termina la richiesta
                    if (response.getError() != null) {
                        // Any response error counts as failure, whatever result holds.
                        if (callback != null) {
                            callback.onFailure();
                        }

                    } else {
                        log.append("********* START FACEBOOK USER DATA *********\n");
                        // A missing user with no response error is also reported as failure.
                        if (result != null) {
                            FacebookUserData facebookUserData = new FacebookUserData(result);
                            log.append(facebookUserData.toString() + "\n").append("********* END FACEBOOK USER DATA *********\n");

                            // notifica il ciclo di completamento della richiesta
                            if (callback != null) {
                                callback.onUserLoaded(facebookUserData);
                            }
                        } else {
                            log.append("User data from Facebook are null");
                            log.append("********* END FACEBOOK USER DATA *********\n");

                            // notifica il ciclo di completamento della richiesta
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                    // Runs after every completed request, successful or not.
                    activity.hideProgress();
                }
            }).executeAsync();

        } else {
            // notifica il ciclo di completamento della richiesta
            callback.onFailure();
        }
    }

    /**
     * Richiamato quando viene aperta una sessione facebook. Può essere usato per aggiornare l'UI in
     * modo da riflettere lo stato connesso della sessione.
     * @param session la {@link Session Sessione} aperta
     * @param state lo {@link SessionState Stato} della Sessione
     * @param exception l'eventuale {@link Exception Eccezione} riscontrata
     */
    protected void onSessionOpened(Session session, SessionState state, Exception exception) { }

    /**
     * Richiamato quando viene chiusa una sessione facebook. Può essere usato per aggiornare l'UI in
     * modo da riflettere lo stato non connesso della sessione.
     * @param session la {@link Session Sessione} chiusa
     * @param state lo stato della sessione
     * @param exception l'eventuale {@link Exception Eccezione} riscontrata
     */
    protected void onSessionClosed(Session session, SessionState state, Exception exception) { }

    /**
     * Richiamato quando si verifica un errore nella sessione facebook.
     * @param session la {@link Session Sessione}
     * @param state lo {@link SessionState Stato} della Sessione
     * @param exception la {@link Exception Eccezione} riscontrata
     */
    protected void onSessionError(Session session, SessionState state, Exception exception) { }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Facebook session helper receives results of activities it started, such
        // as login.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inizializza l'Helper da utilizzare per la gestione del ciclo di
        // vita del fragment
        lifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override calls super first, then the helper.
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

}
