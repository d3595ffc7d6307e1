// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): maps model
// BitmapDescriptorFactory: makes marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
