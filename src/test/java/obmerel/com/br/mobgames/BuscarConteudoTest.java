/*
 * Checks the network refill that opening the app starts. A local HTTP server records each request
 * body and answers with whatever resposta holds, and the mobgames.url_base system property points
 * the app at that server. The assertions then read the database, which starts with the five
 * starter images, to see how many rows and which next page were stored. resposta must be set
 * before each abrirApp, because the handler reads it when the request arrives.
 */
package obmerel.com.br.mobgames;

import static obmerel.com.br.mobgames.Tela.abrirApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import obmerel.com.br.mobgames.database.DatabaseConsultas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Abrir a lista baixa imagens novas de um servidor em 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BuscarConteudoTest {

    HttpServer servidor;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    volatile String resposta;
    /**
     * Copy-on-write, so the handler can append while the test thread reads sizes and entries.
     */
    List<String> pedidos = new CopyOnWriteArrayList<>();
    DatabaseConsultas consultas = new DatabaseConsultas(RuntimeEnvironment.getApplication());

    @Before
    public void subirServidor() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/busca", troca -> {
            // The body is URL-decoded so the assertions can look for plain pairs such as
            // "pagina_atual=1".
            pedidos.add(URLDecoder.decode(new String(troca.getRequestBody().readAllBytes()), StandardCharsets.UTF_8));
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, corpo.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        });
        servidor.start();
        // Set after start, once the real port is known.
        System.setProperty("mobgames.url_base", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/busca");
    }

    @After
    public void pararServidor() {
        servidor.stop(0);
    }

    static String imagens(int ultima) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= ultima; i++) {
            json.append(i > 1 ? "," : "").append("{\"img_id\":\"").append(i)
                    .append("\",\"img_link\":\"http://127.0.0.1/").append(i).append(".gif\",\"img_tags\":\"meme\"}");
        }
        return json.append("]").toString();
    }

    @Test
    public void abrirAListaBaixaAPaginaEDepoisPedeAProxima() throws Exception {
        resposta = imagens(10);
        abrirApp();
        // Five starter rows plus ten downloaded ones give 15, and the page stored after page 1 is
        // "2".
        assertTrue(Tela.ate(() -> consultas.getTotalImagens() == 15));
        assertTrue(pedidos.get(0).contains("pagina_atual=1"));
        assertTrue(pedidos.get(0).contains("termo_busca="));
        assertEquals("2", consultas.getPaginaAtual());

        // As dez já guardadas não entram de novo: só a 11 é nova.
        resposta = imagens(11);
        abrirApp();
        // 15 rows plus the one new image, number 11, give 16.
        assertTrue(Tela.ate(() -> consultas.getTotalImagens() == 16));
        assertTrue(pedidos.get(1).contains("pagina_atual=2"));

        // A página guardada por último é a que se pede em seguida.
        abrirApp();
        // Only the request matters here, so the wait is on the request count rather than on the
        // database.
        assertTrue(Tela.ate(() -> pedidos.size() == 3));
        assertTrue(pedidos.get(2).contains("pagina_atual=3"));
    }

    @Test
    public void respostaQueNaoEUmArrayDeixaAsImagensComoEstavam() throws Exception {
        resposta = "{\"erro\":\"sem imagens\"}";
        abrirApp();
        assertTrue(Tela.ate(() -> pedidos.size() == 1));
        // After the single request, the test waits half a second more, so a late write would have
        // time to land before the counts are checked.
        long fim = System.currentTimeMillis() + 500;
        Tela.ate(() -> System.currentTimeMillis() > fim);
        // Still only the five starter rows, and the next page stays "1" because nothing was
        // stored.
        assertEquals(5, consultas.getTotalImagens());
        assertEquals("1", consultas.getPaginaAtual());
    }
}
