/*
 * Tests the sticker pack path, from the app's list to what the WhatsApp client reads. The first
 * test follows the second category card into EntryActivity and checks its labels, the tray image
 * and both outcomes of the add button. The second queries the provider through ContentResolver at
 * the client's URIs for metadata, sticker lists and asset files. It also checks the errors for an
 * unknown path and for writes.
 */
package obmerel.com.br.mobgames;

import static obmerel.com.br.mobgames.Tela.abrirApp;
import static obmerel.com.br.mobgames.Tela.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** O card "Meme Pack WASticker", a EntryActivity e o provider que o WhatsApp lê. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * The resolver finds the provider only by this authority, so it must match the one the
     * provider is registered under.
     */
    static final String BASE = "content://obmerel.com.br.mobgames.stickercontentprovider";

    @Test
    public void cardAbreOPacoteQueVaiParaOWhatsApp() throws Exception {
        // Robolectric records the started intent instead of opening it, so the test builds
        // EntryActivity from it to keep its extras.
        item(abrirApp(), R.id.recyclerView, 1).performClick();
        Intent aberta = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), aberta.getComponent().getClassName());

        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, aberta).setup().get();
        assertEquals("Meme Pack", ((TextView) entry.findViewById(R.id.textViewNomePacote)).getText().toString());
        assertEquals("3 stickers", ((TextView) entry.findViewById(R.id.textViewTotalStickers)).getText().toString());
        // The tray icon loads asynchronously, so the test polls until the drawable is set.
        assertTrue(Tela.ate(() -> ((ImageView) entry.findViewById(R.id.imageViewTray)).getDrawable() != null));

        entry.findViewById(R.id.btnAdicionarWhatsApp).performClick();
        // With no package named com.whatsapp installed, the button only toasts and starts nothing.
        assertEquals("Aplicativo não instalado", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package in the shadow package manager is enough to pass the check, so
        // the second click sends the enable request for a result.
        shadowOf(entry.getPackageManager()).installPackage(whatsapp);
        entry.findViewById(R.id.btnAdicionarWhatsApp).performClick();
        Intent pedido = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", pedido.getAction());
        // Pack id "1" is the one the provider answers at /metadata/1 and the asset folder name
        // "1/".
        assertEquals("1", pedido.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, pedido.getStringExtra("sticker_pack_authority"));
        assertEquals("Meme Pack", pedido.getStringExtra("sticker_pack_name"));
    }

    @Test
    public void providerRespondeComoOWhatsAppPergunta() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor todos = resolver.query(Uri.parse(BASE + "/metadata"), null, null, null, null);
        todos.moveToFirst();
        assertEquals(1, todos.getCount());
        assertEquals("tray_icon.png", todos.getString(todos.getColumnIndex("sticker_pack_icon")));
        assertEquals(1, resolver.query(Uri.parse(BASE + "/metadata/1"), null, null, null, null).getCount());
        // An unknown id gives an empty cursor, not an error, unlike the unknown path below.
        assertEquals(0, resolver.query(Uri.parse(BASE + "/metadata/9"), null, null, null, null).getCount());

        Cursor stickers = resolver.query(Uri.parse(BASE + "/stickers/1"), null, null, null, null);
        assertEquals(3, stickers.getCount());
        stickers.moveToFirst();
        // Column 0 is the file name and column 1 the emojis joined by commas.
        assertEquals("01_risada.webp", stickers.getString(0));
        assertEquals("😂,🤣", stickers.getString(1));

        Uri sticker = Uri.parse(BASE + "/stickers_asset/1/01_risada.webp");
        assertEquals("image/webp", resolver.getType(sticker));
        assertEquals("image/png", resolver.getType(Uri.parse(BASE + "/stickers_asset/1/tray_icon.png")));
        // The provider's stream must match, byte for byte, the asset stored under the pack id's
        // folder.
        try (InputStream lido = resolver.openInputStream(sticker);
             InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("1/01_risada.webp")) {
            assertArrayEquals(asset.readAllBytes(), lido.readAllBytes());
        }

        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse(BASE + "/outra"), null, null, null, null));
        // The provider is read-only: insert throws.
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.insert(Uri.parse(BASE + "/metadata"), new ContentValues()));
    }
}
