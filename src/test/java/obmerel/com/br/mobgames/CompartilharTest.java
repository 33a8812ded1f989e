/*
 * Drives the feed's share buttons against one image whose link is a local temporary GIF. Setup
 * stores that image, opens the app and the search feed, and keeps the first feed row. Each test
 * clicks a button and inspects the shadow activity's started intents, toasts and requested
 * permissions. Packages exist only in the shadow PackageManager, so each target app counts as
 * missing until instalar adds it.
 */
package obmerel.com.br.mobgames;

import static obmerel.com.br.mobgames.Tela.abrirApp;
import static obmerel.com.br.mobgames.Tela.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import obmerel.com.br.mobgames.activity.MainActivity;
import obmerel.com.br.mobgames.database.DatabaseConsultas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Os botões de compartilhar de uma imagem do feed. */
@RunWith(RobolectricTestRunner.class)
public class CompartilharTest {

    /**
     * Known bytes, so the downloaded copy can be compared byte for byte.
     */
    byte[] gif = "GIF89a-teste".getBytes();
    MainActivity activity;
    View imagem;

    @Before
    public void abrirFeedComUmaImagem() throws Exception {
        File arquivo = File.createTempFile("meme", ".gif");
        Files.write(arquivo.toPath(), gif);
        // id_imagem "77" points at a file: URI, so the share download reads from disk without any
        // network.
        new DatabaseConsultas(RuntimeEnvironment.getApplication())
                .inserirImagem("77", arquivo.toURI().toString(), "meme");
        activity = abrirApp();
        activity.findViewById(R.id.imageViewBtnBusca).performClick();
        // The byte comparison in the WhatsApp test relies on row 0 being the image inserted above.
        imagem = item(activity, R.id.recycler_feed, 0);
    }

    /**
     * Registers a bare PackageInfo, which is enough for getPackageInfo to stop throwing
     * NameNotFoundException for that name.
     */
    private void instalar(String pacote) {
        PackageInfo info = new PackageInfo();
        info.packageName = pacote;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void whatsPedePermissaoAntesEDepoisBaixaOGifEEnvia() throws Exception {
        imagem.findViewById(R.id.btn_share_whats).performClick();
        // Without storage permission the click asks for it, and index 1 of the requested array
        // must be WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // Drains one started activity, if there is one, so the null check below shows nothing
        // further was launched before the grant.
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granting both storage permissions lets the next click go on to download and send.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        imagem.findViewById(R.id.btn_share_whats).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("com.whatsapp", envio.getPackage());
        // The last segment of the attached stream URI is the downloaded file's name under external
        // storage.
        String nome = ((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        File baixado = new File(Environment.getExternalStorageDirectory(), nome);
        // The download runs as a background task, so the file length is polled before the contents
        // are compared.
        assertTrue(Tela.ate(() -> baixado.length() == gif.length));
        assertArrayEquals(gif, Files.readAllBytes(baixado.toPath()));
    }

    @Test
    public void instagramSemOAppAvisaEComOAppEnvia() {
        // With storage already granted, the click is not held back by a permission request and
        // reaches the installed-app check.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        imagem.findViewById(R.id.btn_share_instagram).performClick();
        // Without the package, the share stops at the toast and starts nothing.
        assertEquals("Aplicativo não instalado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        instalar("com.instagram.android");
        imagem.findViewById(R.id.btn_share_instagram).performClick();
        // The started activity is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", envio.getPackage());
    }

    @Test
    public void facebookEnviaOLinkDaImagem() {
        // No permission is granted in this test, since sharing the link needs no file. The missing
        // app still produces the toast.
        imagem.findViewById(R.id.btn_share_facebook).performClick();
        assertEquals("Aplicativo não instalado", ShadowToast.getTextOfLatestToast());

        instalar("com.facebook.katana");
        imagem.findViewById(R.id.btn_share_facebook).performClick();
        Intent envio = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", envio.getPackage());
        // The text is the image link, which ends with the temporary file's .gif suffix.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith(".gif"));
    }
}
