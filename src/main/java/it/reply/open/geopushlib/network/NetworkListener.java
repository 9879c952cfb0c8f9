/*
 * Callback contract for network tasks: one success result of type T, failure as either a Throwable
 * or an error code, and an optional hook for JSON errors that does nothing by default.
 */
package it.reply.open.geopushlib.network;

import com.fasterxml.jackson.databind.JsonNode;

public abstract class NetworkListener<T> {
    public abstract void onPerformed(T outputMessage);
    public abstract void onFailed(Throwable t);
    public abstract void onFailed(int errorCode);
    public void customResponseError(JsonNode json) {}
}
