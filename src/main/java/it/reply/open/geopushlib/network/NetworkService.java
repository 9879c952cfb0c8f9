/*
 * Lazily created singleton facade for the geo server calls. Each method wraps its arguments and
 * listener in a new task and hands it to NetworkServiceSeed's standard executor, then returns at
 * once. Results reach the caller only through the listener passed in.
 */
package it.reply.open.geopushlib.network;

import com.google.android.gms.maps.model.LatLng;

import it.reply.open.geopushlib.models.AreaInfo;
import it.reply.open.geopushlib.models.NearZone;
import it.reply.open.geopushlib.network.task.PostGetViciniTask;
import it.reply.open.geopushlib.network.task.PostInAreaTask;

import java.util.List;

public final class NetworkService {

    private NetworkService() {}

    private static NetworkService _instance = null;
    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized NetworkService getInstance() {
        if (_instance == null) {

            _instance = new NetworkService();

        }
        return _instance;
    }

    public final void postInArea(String areaId, String deviceId, NetworkListener<AreaInfo> listener) {

        PostInAreaTask task = new PostInAreaTask(areaId, deviceId, listener);
        NetworkServiceSeed.getInstance().executeTask(task);
    }

    public final void postGetVicini(LatLng userPosition, NetworkListener<List<NearZone>> listener) {

        PostGetViciniTask task = new PostGetViciniTask(userPosition, listener);
        NetworkServiceSeed.getInstance().executeTask(task);
    }
}
