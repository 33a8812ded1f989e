// Stand-in do SDK de anúncios (com.google.android.gms.ads), que não é servido aqui: o banner fica
// como um espaço vazio, pois nenhum anúncio é servido.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, whereas the SDK's AdView is a ViewGroup that holds the ad's views.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
