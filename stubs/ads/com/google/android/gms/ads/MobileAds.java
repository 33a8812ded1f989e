// Stand-in do SDK de anúncios (com.google.android.gms.ads), que não é servido aqui: não serve anúncio.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
