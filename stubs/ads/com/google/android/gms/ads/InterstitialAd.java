// Stand-in do SDK de anúncios (com.google.android.gms.ads), que não é servido aqui: o pedido não
// traz anúncio e o listener não é chamado.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener listener) {
    }
}
