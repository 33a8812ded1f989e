/*
 * Displays the first sticker pack served by StickerContentProvider and hands it to WhatsApp.
 * onCreate binds the views and then calls carregarPacote. That method queries /metadata for the
 * name, publisher and tray icon, loads the icon through the /stickers_asset URI and counts the
 * rows of /stickers/<id>. It stores the identifier and name in fields, and onClick later puts
 * those fields into the enable intent, so the click sends whatever the load stored.
 */
package obmerel.com.br.mobgames;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Shows the meme sticker pack, read through the app's own StickerContentProvider, and asks
 * WhatsApp to add it.
 */
public class EntryActivity extends Activity implements View.OnClickListener {

    /**
     * Request code passed with the enable intent to startActivityForResult.
     */
    static final int ADICIONAR_PACOTE = 200;

    ImageView imageViewTray;
    TextView textViewNomePacote;
    TextView textViewPublicador;
    TextView textViewTotalStickers;
    Button btnAdicionarWhatsApp;

    /**
     * Filled from the first metadata row in carregarPacote and read by onClick. They keep their
     * initial values when the provider returns no pack.
     */
    String identificador = "";
    String nome = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        imageViewTray = (ImageView) findViewById(R.id.imageViewTray);
        textViewNomePacote = (TextView) findViewById(R.id.textViewNomePacote);
        textViewPublicador = (TextView) findViewById(R.id.textViewPublicador);
        textViewTotalStickers = (TextView) findViewById(R.id.textViewTotalStickers);
        btnAdicionarWhatsApp = (Button) findViewById(R.id.btnAdicionarWhatsApp);
        btnAdicionarWhatsApp.setOnClickListener(this);

        // Runs after every view is found, because carregarPacote writes straight into them.
        carregarPacote();
    }

    /**
     * Reads the first pack and its stickers the same way WhatsApp does.
     */
    public void carregarPacote() {
        String base = "content://" + StickerContentProvider.AUTHORITY;

        // The bare /metadata URI returns every pack, but only the first row is read.
        Cursor cursor = getContentResolver().query(Uri.parse(base + "/metadata"), null, null, null, null);
        if (cursor.moveToFirst()) {
            identificador = cursor.getString(cursor.getColumnIndex("sticker_pack_identifier"));
            nome = cursor.getString(cursor.getColumnIndex("sticker_pack_name"));
            textViewNomePacote.setText(nome);
            textViewPublicador.setText(cursor.getString(cursor.getColumnIndex("sticker_pack_publisher")));
            Glide.with(this).load(Uri.parse(base + "/stickers_asset/" + identificador + "/"
                    + cursor.getString(cursor.getColumnIndex("sticker_pack_icon")))).into(imageViewTray);
        }
        cursor.close();

        // Each row of /stickers/<id> is one sticker, so the row count becomes the label: three
        // rows give "3 stickers".
        Cursor stickers = getContentResolver().query(Uri.parse(base + "/stickers/" + identificador), null, null, null, null);
        textViewTotalStickers.setText(stickers.getCount() + " stickers");
        stickers.close();
    }

    @Override
    public void onClick(View v) {
        if (v == btnAdicionarWhatsApp) {
            try {
                //SE O WHATSAPP NÃO ESTIVER INSTALADO, MOSTRA O AVISO...
                getPackageManager().getPackageInfo("com.whatsapp", 0);
                // Reached only when getPackageInfo found the package; otherwise
                // NameNotFoundException jumps straight to the toast.
                Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                intent.putExtra("sticker_pack_id", identificador);
                // The authority and the identifier together let the receiving app query this app's
                // provider for the pack.
                intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
                intent.putExtra("sticker_pack_name", nome);
                startActivityForResult(intent, ADICIONAR_PACOTE);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(this, "Aplicativo não instalado", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
