/*
 * Sends a user-profile update built from a SetUserData2015Request: each non-null getter value
 * becomes a field of a JSON object, which is POSTed with the session token among its fields. The
 * reply is parsed into SetUserData2015Response and checked twice, HTTP status first and then the
 * result's own status code, before one callback method runs. Every outcome, including any thrown
 * error, is delivered through callback.postToUi, so run itself never calls the result methods
 * directly.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.request.SetUserData2015Request;
import com.garsalio.enistation.model.response.SetUserData2015Response;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class SetUserDataTask extends ApiTask<SetUserDataCallback>
{
    /**
     * Source of every body field; run reads it only through its getters, one key per getter.
     */
    private final SetUserData2015Request request;

    public SetUserDataTask(ApiClient client, SetUserDataCallback callback, SetUserData2015Request request)
    {
        super(client, callback);
        this.request = request;
    }

    @Override
    public final void run()
    {
        request.toString();
        try
        {
            final HttpPost httpPost =
                    new HttpPost("https://ws.backend.example:443/ws_app-1.0/api/you/set-user-data2015");
            httpPost.setHeader("Content-Type", "application/json");//setting header of the POST request

            // Fields are added through putIfNotNull, so a null getter leaves the key out of the
            // body instead of sending a JSON null; a request with only token and mail set yields a
            // two-key object.
            final JSONObject param = new JSONObject();
            putIfNotNull(param, "token", request.getToken());
            putIfNotNull(param, "codCarta", request.getCodCarta());
            putIfNotNull(param, "codCartaOld", request.getCodCartaOld());
            putIfNotNull(param, "tipologiaCampagna", request.getTipologiaCampagna());
            putIfNotNull(param, "cognome", request.getCognome());
            putIfNotNull(param, "nome", request.getNome());
            putIfNotNull(param, "sesso", request.getSesso());
            putIfNotNull(param, "codiceFiscale", request.getCodiceFiscale());
            putIfNotNull(param, "dataNascita", request.getDataNascita());
            putIfNotNull(param, "indirizzo", request.getIndirizzo());
            putIfNotNull(param, "civico", request.getCivico());
            putIfNotNull(param, "cap", request.getCap());
            putIfNotNull(param, "provincia", request.getProvincia());
            putIfNotNull(param, "citta", request.getCitta());
            putIfNotNull(param, "cellulare", request.getCellulare());
            putIfNotNull(param, "mail", request.getMail());
            putIfNotNull(param, "comuneNascita", request.getComuneNascita());
            putIfNotNull(param, "provinciaNascita", request.getProvinciaNascita());
            putIfNotNull(param, "tipoDocumento", request.getTipoDocumento());
            putIfNotNull(param, "enteRilascio", request.getEnteRilascio());
            putIfNotNull(param, "comuneRilascio", request.getComuneRilascio());
            putIfNotNull(param, "provinciaRilascio", request.getProvinciaRilascio());
            putIfNotNull(param, "numeroDocumento", request.getNumeroDocumento());
            putIfNotNull(param, "scadenzaDocumento", request.getScadenzaDocumento());
            putIfNotNull(param, "professione", request.getProfessione());
            putIfNotNull(param, "figli", request.getFigli());
            putIfNotNull(param, "figli0_5", request.getFigli0_5());
            putIfNotNull(param, "figli6_10", request.getFigli6_10());
            putIfNotNull(param, "figli11_15", request.getFigli11_15());
            putIfNotNull(param, "figli16", request.getFigli16());
            putIfNotNull(param, "truckBrand", request.getTruckBrand());
            putIfNotNull(param, "truckModel", request.getTruckModel());
            putIfNotNull(param, "truckYear", request.getTruckYear());
            putIfNotNull(param, "truckProperty", request.getTruckProperty());
            putIfNotNull(param, "truckMulticard", request.getTruckMulticard());
            putIfNotNull(param, "truckRoad", request.getTruckRoad());
            putIfNotNull(param, "truckCardCar", request.getTruckCardCar());
            putIfNotNull(param, "privacyEni", request.getPrivacyEni());
            putIfNotNull(param, "flgPrivacyAnalisi", request.getFlgPrivacyAnalisi());
            putIfNotNull(param, "flgPrivacyPartner", request.getFlgPrivacyPartner());
            putIfNotNull(param, "flgPrivacyProf", request.getFlgPrivacyProf());
            // The JSON key capitalisation differs from the getter name; the body uses the key
            // string exactly as written here.
            putIfNotNull(param, "privacyCartaSi", request.getPrivacyCartasi());
            putIfNotNull(param, "canaleIscr", request.getCanaleIscr());
            putIfNotNull(param, "password", request.getPassword());
            putIfNotNull(param, "facebookId", request.getFacebookId());

            // The entity is built from the JSON text after every field has been added, so a field
            // put into param after this line would not reach the request.
            httpPost.setEntity(new StringEntity(param.toString()));

            final HttpResponse response = execute(httpPost);

            final StatusLine statusLine = response.getStatusLine();
            // Only HTTP 200 leads to reading and parsing the body; any other code, for example
            // 404, is passed unchanged to showStatusError.
            if(statusLine.getStatusCode() == 200)
            {
                final byte[] bytes =
                        DialogUtils.readAllBytes(response.getEntity().getContent());
                final SetUserData2015Response setUserData2015Response =
                        mapper.readValue(bytes, SetUserData2015Response.class);
                // An HTTP 200 reply can still carry a failure status inside the result, in which
                // case the server's error message is shown instead of calling onSuccess.
                if(setUserData2015Response.getResult().getStatusCode() == 200)
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Nothing from the response body is passed on; the callback learns
                            // only that the update was accepted.
                            callback.onSuccess();
                        }
                    });
                } else
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.showErrorMessage(setUserData2015Response.getResult().getErrorMsg());
                        }
                    });
                }
            } else
            {
                callback.postToUi(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }

        } catch(final Throwable e)
        {
            // Any Throwable, whether from building the JSON, the network call, reading the stream
            // or parsing, ends here and is reported through showException.
            callback.postToUi(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.showException(e);
                }
            });
        }
    }

    /**
     * Adds name to param only when value is non-null; a JSONException from put propagates up to
     * run's catch block.
     */
    private static void putIfNotNull(JSONObject param, String name, Object value)
            throws JSONException
    {
        if(value != null)
        {
            param.put(name, value);
        }
    }

}
