/*
 * Checks the database rules directly on a fresh Robolectric database that holds the five starter
 * rows: duplicate inserts, hiding, favourite paging and tag search. Row ids continue after those
 * five, so the first inserted image gets id 6.
 */
package obmerel.com.br.mobgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import obmerel.com.br.mobgames.database.DatabaseConsultas;
import obmerel.com.br.mobgames.model.ModelFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** As regras do banco em que o feed se apoia (o banco começa com as 5 imagens iniciais). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseConsultasTest {

    DatabaseConsultas consultas = new DatabaseConsultas(RuntimeEnvironment.getApplication());

    @Test
    public void cadaIdImagemEPaginaEntraUmaVezSo() {
        consultas.inserirImagem("100", "http://127.0.0.1/100.gif", "meme");
        // The same id_imagem with a different link and tags is ignored, so the count goes from 5
        // to 6, not 7.
        consultas.inserirImagem("100", "http://127.0.0.1/outra.gif", "outra");
        assertEquals(6, consultas.getTotalImagens());

        consultas.inserirPagina("2");
        consultas.inserirPagina("3");
        // The repeated page is ignored, so the latest stored page stays "3".
        consultas.inserirPagina("2");
        assertEquals("3", consultas.getPaginaAtual());
        assertTrue(consultas.checkSePaginaExiste("3"));
    }

    @Test
    public void imagemOcultaSaiDasDuasListas() {
        consultas.adicionarFavorito("1");
        consultas.adicionarFavorito("2");
        // Row 1 is both favourite and hidden, and hiding takes precedence in both lists.
        consultas.ocultarImagem("1");

        // An empty term lists every visible row: 5 minus the hidden one gives 4.
        assertEquals(4, consultas.buscarImagem("", "1").size());
        List<ModelFeed> favoritas = consultas.buscarImagensFavoritas("1");
        assertEquals(1, favoritas.size());
        assertEquals("2", favoritas.get(0).getId());
        // A linha fica no banco, só com status 0.
        assertEquals(5, consultas.getTotalImagens());
    }

    @Test
    public void favoritasVemDeDezEmDez() {
        for (int i = 1; i <= 12; i++) {
            consultas.inserirImagem(String.valueOf(100 + i), "http://127.0.0.1/" + i + ".gif", "meme");
            // Rows 6 to 17 are the twelve images just inserted, and each is made a favourite.
            consultas.adicionarFavorito(String.valueOf(5 + i));
        }
        assertEquals(10, consultas.buscarImagensFavoritas("1").size());
        List<ModelFeed> segunda = consultas.buscarImagensFavoritas("2");
        // Twelve favourites split into 10 on page 1 and 2 on page 2. Page 2 starts at id 7, so
        // favourites come newest first: 17 down to 8, then 7 and 6.
        assertEquals(2, segunda.size());
        assertEquals("7", segunda.get(0).getId());
    }

    @Test
    public void termoCasaEmQualquerParteDasTags() {
        consultas.inserirImagem("200", "http://127.0.0.1/200.gif", "meme, Copa, futebol de areia");
        // Matching is by substring and ignores case. "futebol" and "COPA" each hit the 9002
        // starter row and the new row.
        assertEquals(2, consultas.buscarImagem("futebol", "1").size());
        assertEquals(2, consultas.buscarImagem("COPA", "1").size());
        assertEquals(0, consultas.buscarImagem("vôlei", "1").size());
        // An empty term matches all six visible rows.
        assertEquals(6, consultas.buscarImagem("", "1").size());
    }
}
