/*
 * Runs the app end to end inside Robolectric at a 360x640 dp xhdpi screen with native graphics, so
 * views really draw into bitmaps. It starts a separate backend process on a free local port and
 * points the app at it through mobgames.url_base. It waits for the first download, prints the
 * category cards and saves a screenshot. Then it opens the search feed, waits for the first image
 * to finish loading and saves a second screenshot. The backend process is destroyed in finally,
 * even when a step throws.
 */
package obmerel.com.br.mobgames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import obmerel.com.br.mobgames.activity.MainActivity;
import obmerel.com.br.mobgames.database.DatabaseConsultas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * O início do app aqui (fora dos testes comuns): sobe o stand-in do backend em 127.0.0.1, aponta o
 * app para ele, abre a MainActivity numa tela de celular, imprime os cards da primeira tela e grava
 * target/tela_inicial.png; depois abre a busca e grava target/feed.png com as imagens baixadas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        int porta;
        // Binding port 0 and closing at once finds a port that is free at that moment. Another
        // process could still take it before the backend binds it.
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        // Launches the backend source file directly with the running JDK's java, and inheritIO
        // sends its output to this test's console.
        Process backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/ServidorBackend.java", String.valueOf(porta)).inheritIO().start();
        try {
            // Blocks until the backend accepts connections, so the app's first request has a
            // server to reach.
            aguardarPorta(porta);
            System.setProperty("mobgames.url_base", "http://127.0.0.1:" + porta
                    + "/beta_app/ajax/mensagens_e_memes/get_busca_imagens.php");

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DatabaseConsultas consultas = new DatabaseConsultas(activity);
            // More than the five starter rows means at least one downloaded page was stored.
            Tela.ate(() -> consultas.getTotalImagens() > 5);

            RecyclerView lista = activity.findViewById(R.id.recyclerView);
            System.out.println("Primeira tela, " + lista.getAdapter().getItemCount() + " categorias:");
            // getChildCount counts only the cards laid out on screen, which may be fewer than the
            // adapter's item count printed above.
            for (int i = 0; i < lista.getChildCount(); i++) {
                View card = lista.getChildAt(i);
                System.out.println("  " + ((TextView) card.findViewById(R.id.textViewNomeCategoria)).getText()
                        + " - " + ((TextView) card.findViewById(R.id.textViewTemaCategoria)).getText());
            }
            System.out.println("Imagens no banco: " + consultas.getTotalImagens()
                    + ", próxima página: " + consultas.getPaginaAtual());
            salvarTela(activity, "target/tela_inicial.png");

            activity.findViewById(R.id.imageViewBtnBusca).performClick();
            // The wait ends when the first feed row exists and that row has hidden its progress
            // bar with GONE.
            Tela.ate(() -> {
                RecyclerView feed = activity.findViewById(R.id.recycler_feed);
                return feed != null && feed.getChildCount() > 0 && feed.getChildAt(0)
                        .findViewById(R.id.progressBarLoadImagem).getVisibility() == View.GONE;
            });
            System.out.println("Feed da busca: " + ((RecyclerView) activity.findViewById(R.id.recycler_feed))
                    .getAdapter().getItemCount() + " imagens");
            salvarTela(activity, "target/feed.png");
        } finally {
            backend.destroy();
        }
    }

    private static void aguardarPorta(int porta) throws InterruptedException {
        // Up to 300 tries 50 ms apart, about 15 seconds, before giving up.
        for (int tentativa = 0; tentativa < 300; tentativa++) {
            // A successful connect is the only signal needed, and the socket is closed at once.
            try (Socket socket = new Socket("127.0.0.1", porta)) {
                return;
            } catch (Exception ainda) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("O backend stand-in não subiu na porta " + porta);
    }

    private static void salvarTela(MainActivity activity, String arquivo) throws Exception {
        View tela = activity.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so the 360x640 dp screen is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Tela salva em " + arquivo);
    }
}
