/*
 * Test helpers that build MainActivity and advance the main looper, so work posted by clicks,
 * loaders and animations runs before a test reads the screen. abrirApp, item and total all call
 * passar first, so callers read settled views without stepping the looper themselves.
 */
package obmerel.com.br.mobgames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import obmerel.com.br.mobgames.activity.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Apoio dos testes e do início: abre o app e roda o looper principal como o aparelho faria. */
public final class Tela {

    /** Roda o looper até a condição valer (Volley e Glide respondem por ele), por até 15 s. */
    public static boolean ate(BooleanSupplier condicao) throws InterruptedException {
        // The limit is wall-clock time because background threads need real time to post results.
        // Each round runs 20 ms of looper tasks and then sleeps. After 15 s it returns false,
        // leaving the failure to the caller's assertTrue.
        long limite = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicao.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static void passar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static MainActivity abrirApp() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        passar();
        return activity;
    }

    /** O item da posição na lista que está na tela (categorias ou feed). */
    public static View item(MainActivity activity, int lista, int posicao) {
        passar();
        // getChildAt indexes attached child views, not adapter positions, so it gives null for
        // items not laid out.
        return ((RecyclerView) activity.findViewById(lista)).getChildAt(posicao);
    }

    public static int total(MainActivity activity, int lista) {
        passar();
        return ((RecyclerView) activity.findViewById(lista)).getAdapter().getItemCount();
    }

    public static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
