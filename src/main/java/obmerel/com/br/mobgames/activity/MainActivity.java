/*
 * Hosts the category list fragment in frameContent under the tag "listaCategorias" and owns the
 * side drawer. The favourites entry closes the drawer and asks that same fragment instance to show
 * the favourites, so the field must point at the fragment that is actually attached. openDrawer
 * and shareFacebook are public, so code holding this activity can call them.
 */
package obmerel.com.br.mobgames.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.fragment.ListaCategoriasFragment;

/**
 * The launcher screen. frameContent starts with the category list, and the side menu holds the
 * way to the favourites.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    DrawerLayout drawerLayout;
    TextView textViewFavoritos;
    /**
     * Points at the attached fragment, whether it was newly added or found by tag after
     * recreation.
     */
    ListaCategoriasFragment listaCategoriasFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        textViewFavoritos = (TextView) findViewById(R.id.textViewFavoritos);
        textViewFavoritos.setOnClickListener(this);

        //A LISTA DE CATEGORIAS É A PRIMEIRA TELA DO APP (AO RECRIAR A TELA, O FRAGMENT JÁ EXISTE)...
        listaCategoriasFragment = (ListaCategoriasFragment) getSupportFragmentManager()
                .findFragmentByTag("listaCategorias");
        // After a configuration change the fragment manager restores the fragment by itself, so
        // adding another one here would stack a second copy on frameContent.
        if (listaCategoriasFragment == null) {
            listaCategoriasFragment = new ListaCategoriasFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContent, listaCategoriasFragment, "listaCategorias").commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == textViewFavoritos) {
            //FECHO O MENU E ABRO O FEED DOS FAVORITOS...
            drawerLayout.closeDrawer(GravityCompat.START);
            listaCategoriasFragment.buscaItensMenu("favorito");
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Same check as the Instagram and Twitter shares of ViewHolderFeed: the link goes to Facebook
     * through a chooser, or a toast tells that the app is missing.
     */
    public void shareFacebook(String link) {
        PackageManager pm = getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which skips the intent and
            // lands on the toast.
            pm.getPackageInfo("com.facebook.katana", 0);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, link);
            share.setType("text/plain");
            // setPackage narrows the send to that one app, so the chooser lists only that app's
            // targets.
            share.setPackage("com.facebook.katana");
            // CompartilharTest reads the wrapped send intent back as the chooser's EXTRA_INTENT.
            startActivity(Intent.createChooser(share, "Compartilhar Imagem"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Aplicativo não instalado", Toast.LENGTH_SHORT).show();
        }
    }
}
