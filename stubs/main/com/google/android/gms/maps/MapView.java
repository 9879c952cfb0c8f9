// Stand-in for Google Maps' com.google.android.gms.maps.MapView (part of Google Play services, a device
// service): the code only tests views against it (instanceof), so it is a plain empty view group.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }
}
