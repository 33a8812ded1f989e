/*
 * Robolectric tests that drive MainActivity only through its views and check the lists, database
 * rows, toasts and drawables that result. Every test starts from abrirApp, so it runs on a new
 * activity whose database holds the five images seeded on first run. The later totals (5 in
 * search, 1 after a filter, 4 after hiding) all rest on that seed. Sizes and list items are read
 * through Tela helpers that first run the main looper, so work posted by a click has finished
 * before anything is counted.
 */
package obmerel.com.br.mobgames;

import static obmerel.com.br.mobgames.Tela.abrirApp;
import static obmerel.com.br.mobgames.Tela.item;
import static obmerel.com.br.mobgames.Tela.passar;
import static obmerel.com.br.mobgames.Tela.texto;
import static obmerel.com.br.mobgames.Tela.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import obmerel.com.br.mobgames.activity.MainActivity;
import obmerel.com.br.mobgames.database.DataBase;
import obmerel.com.br.mobgames.database.DatabaseConsultas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Os trabalhos das duas telas, pela MainActivity como o app os junta. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void abrirAppMostraAsTrezeCategorias() {
        MainActivity activity = abrirApp();

        // total counts adapter items, so all 13 count even if only some are laid out; item 2 is a
        // child view index, so the third card must be on screen.
        assertEquals(13, total(activity, R.id.recyclerView));
        View card = item(activity, R.id.recyclerView, 2);
        assertEquals("Enem", texto(card, R.id.textViewNomeCategoria));
        assertEquals("Meme", texto(card, R.id.textViewTemaCategoria));
        assertNotNull(((ImageView) card.findViewById(R.id.imageViewIcon)).getDrawable());
    }

    @Test
    public void primeiraExecucaoCriaAsTabelasComImagensIniciais() {
        MainActivity activity = abrirApp();

        // The tables are looked up by name in sqlite_master, so a count of 2 means both exist
        // whatever else the schema holds.
        Cursor tabelas = new DataBase(activity).getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE name IN ('imagens', 'imagens_pagina')", null);
        assertEquals(2, tabelas.getCount());
        tabelas.close();
        assertEquals(5, new DatabaseConsultas(activity).getTotalImagens());
    }

    @Test
    public void categoriaAbreOFeedDaTagEVoltarRetornaALista() {
        MainActivity activity = abrirApp();

        // The Meme-themed card opens a feed filtered by its tag, holding 1 of the 5 seeded images.
        item(activity, R.id.recyclerView, 2).performClick();
        assertEquals(1, total(activity, R.id.recycler_feed));

        // passar runs what the back press posted, so the lookup below sees the screen after the
        // change.
        activity.onBackPressed();
        passar();
        assertNotNull(activity.findViewById(R.id.recyclerView));
        assertEquals(13, total(activity, R.id.recyclerView));
    }

    @Test
    public void buscaListaTudoFiltraAoDigitarEOXLimpa() {
        MainActivity activity = abrirApp();
        // With no term typed, the search shows every seeded image.
        activity.findViewById(R.id.imageViewBtnBusca).performClick();
        assertEquals(5, total(activity, R.id.recycler_feed));

        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("futebol");
        assertEquals(1, total(activity, R.id.recycler_feed));
        View limpar = activity.findViewById(R.id.imageViewBtnLimparBusca);
        // The clear button stays VISIBLE while there is a term and becomes INVISIBLE, not GONE,
        // once cleared.
        assertEquals(View.VISIBLE, limpar.getVisibility());

        // Clearing must both empty the field and rerun the unfiltered search, or the count would
        // stay at 1.
        limpar.performClick();
        assertEquals(5, total(activity, R.id.recycler_feed));
        assertEquals(View.INVISIBLE, limpar.getVisibility());
    }

    @Test
    public void estrelaAdicionaERemoveOFavorito() {
        MainActivity activity = abrirApp();
        activity.findViewById(R.id.imageViewBtnBusca).performClick();
        // Each click toggles one state, shown three ways at once: the toast, the star's drawable
        // and the rows from buscarImagensFavoritas("1"), going 0 to 1 and back to 0.
        ImageView estrela = item(activity, R.id.recycler_feed, 0).findViewById(R.id.imageViewBtnFavorito);
        DatabaseConsultas consultas = new DatabaseConsultas(activity);

        estrela.performClick();
        assertEquals("Adicionado aos favoritos", ShadowToast.getTextOfLatestToast());
        // Drawables have no useful equals, so getCreatedFromResId tells which resource the star
        // was last set from.
        assertEquals(R.drawable.ic_star_amarelo_24dp, shadowOf(estrela.getDrawable()).getCreatedFromResId());
        assertEquals(1, consultas.buscarImagensFavoritas("1").size());

        estrela.performClick();
        assertEquals("Removido dos favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(estrela.getDrawable()).getCreatedFromResId());
        assertEquals(0, consultas.buscarImagensFavoritas("1").size());
    }

    @Test
    public void favoritosDoMenuListaOsFavoritos() {
        MainActivity activity = abrirApp();
        // The favourite is written to the database before the menu is used, so the favourites
        // screen must read it at click time.
        new DatabaseConsultas(activity).adicionarFavorito("3");

        activity.findViewById(R.id.textViewFavoritos).performClick();
        assertEquals(1, total(activity, R.id.recycler_feed));
    }

    @Test
    public void botaoDeMenuAbreOMenuNasDuasTelas() throws Exception {
        MainActivity activity = abrirApp();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);

        activity.findViewById(R.id.imageViewBtnAbrirMenu).performClick();
        // The drawer slides through a drag helper that only advances when computeScroll is called,
        // normally during drawing, so each poll calls it by hand.
        assertTrue(Tela.ate(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); }));

        activity.findViewById(R.id.textViewFavoritos).performClick();
        // A drawer still sliding away counts as visible, so this waits until it is fully off
        // screen. The same button must then reopen it on the feed screen.
        assertTrue(Tela.ate(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(GravityCompat.START); }));
        activity.findViewById(R.id.imageViewBtnAbrirMenu).performClick();
        assertTrue(Tela.ate(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); }));
    }

    @Test
    public void ocultarPublicacaoTiraAImagemNaProximaVez() {
        MainActivity activity = abrirApp();
        activity.findViewById(R.id.imageViewBtnBusca).performClick();

        item(activity, R.id.recycler_feed, 0).findViewById(R.id.imageViewBtnMaisOpcoes).performClick();
        // The test calls the popup's listener directly with the ocultar item instead of tapping a
        // shown popup.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.ocultar_publicacao));
        assertEquals("A imagem não aparecerá na próxima vez que entrar.", ShadowToast.getTextOfLatestToast());

        // Hiding only shows on the next load: after going back and reopening the search, 4 of the
        // 5 images remain.
        activity.onBackPressed();
        passar();
        activity.findViewById(R.id.imageViewBtnBusca).performClick();
        assertEquals(4, total(activity, R.id.recycler_feed));
    }

    @Test
    public void asDuasTelasPedemAnuncioNoEspacoDoBanner() {
        MainActivity activity = abrirApp();
        // Only the view's type is checked, not that an ad arrives.
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        activity.findViewById(R.id.imageViewBtnBusca).performClick();
        // The adView is looked up again after the switch, so the feed screen's layout must have
        // one too.
        passar();
        assertTrue(activity.findViewById(R.id.recycler_feed) != null
                && activity.findViewById(R.id.adView) instanceof AdView);
    }
}
