// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): maps model
// BitmapDescriptor: a marker icon image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
