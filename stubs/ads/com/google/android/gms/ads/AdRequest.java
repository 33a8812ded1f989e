// Stand-in do SDK de anúncios (com.google.android.gms.ads), que não é servido aqui: não serve anúncio.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
