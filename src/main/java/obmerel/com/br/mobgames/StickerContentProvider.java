/*
 * Answers the sticker queries from a JSON file in the app's assets and rebuilds every result on
 * each call. query matches the URI, parses contents.json through lerContents and fills a
 * MatrixCursor. It adds one row per pack or, for /stickers/<id>, one row per sticker of that pack.
 * openAssetFile then streams the image files those rows name. Nothing is cached between calls, and
 * the write methods reject every call, so the data can only be read.
 */
package obmerel.com.br.mobgames;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves the app's sticker pack to WhatsApp, which reads it through these URIs: /metadata (every
 * pack), /metadata/<id> (one pack), /stickers/<id> and /stickers_asset/<id>/<file name>. The packs
 * are described by assets/contents.json, and each pack's files lie in assets/<id>/.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * A ContentResolver reaches a provider only through the authority declared for it, so this
     * value must equal the declared one. EntryActivity builds its URIs and its intent extra from
     * this same constant.
     */
    public static final String AUTHORITY = "obmerel.com.br.mobgames.stickercontentprovider";

    private static final int METADATA = 1;
    private static final int METADATA_PACOTE = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;

    /**
     * With NO_MATCH, match returns -1 for any URI that no pattern below covers.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each '*' matches exactly one path segment. So metadata/a/b, or stickers_asset/<id> with
        // no file name, matches nothing.
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_PACOTE);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    //COLUNAS QUE O WHATSAPP LÊ DE CADA PACOTE...
    private static final String[] COLUNAS_PACOTE = {
            "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
            "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website"
    };

    /**
     * Columns of a /stickers/<id> row: the image file name and its emojis joined by commas.
     */
    private static final String[] COLUNAS_STICKER = {"sticker_file_name", "sticker_emoji"};

    @Override
    public boolean onCreate() {
        // Nothing to prepare here, because contents.json is read again on every query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int tipo = MATCHER.match(uri);
        // STICKERS_ASSET is served by openAssetFile, not as a cursor, so it is rejected here
        // together with unmatched URIs.
        if (tipo != METADATA && tipo != METADATA_PACOTE && tipo != STICKERS) {
            throw new IllegalArgumentException("URI desconhecida: " + uri);
        }
        try {
            JSONObject contents = lerContents();
            JSONArray pacotes = contents.getJSONArray("sticker_packs");
            // The column set follows the URI type, and both metadata forms share the pack columns.
            MatrixCursor cursor = new MatrixCursor(tipo == STICKERS ? COLUNAS_STICKER : COLUNAS_PACOTE);
            for (int i = 0; i < pacotes.length(); i++) {
                JSONObject pacote = pacotes.getJSONObject(i);
                String identificador = pacote.getString("identifier");

                //COM UM ID NA URI, SÓ O PACOTE DESSE ID ENTRA NO RESULTADO...
                if (tipo != METADATA && !identificador.equals(uri.getLastPathSegment())) {
                    continue;
                }
                // If contents.json repeats an identifier, the rows of every pack with that
                // identifier are added.
                if (tipo == STICKERS) {
                    JSONArray stickers = pacote.getJSONArray("stickers");
                    for (int j = 0; j < stickers.length(); j++) {
                        JSONObject sticker = stickers.getJSONObject(j);
                        JSONArray emojis = sticker.getJSONArray("emojis");

                        //OS EMOJIS VÃO SEPARADOS POR VÍRGULA...
                        StringBuilder emoji = new StringBuilder();
                        for (int k = 0; k < emojis.length(); k++) {
                            // The separator goes before every element except the first. For emojis
                            // [x, y, z] the cell is "x,y,z", and an empty array gives an empty
                            // cell.
                            emoji.append(k > 0 ? "," : "").append(emojis.getString(k));
                        }
                        // getString throws JSONException when a required key is missing, and the
                        // catch below turns that into an IllegalStateException.
                        cursor.addRow(new Object[]{sticker.getString("image_file"), emoji.toString()});
                    }
                } else {
                    // The two store links come from the top level of contents.json, so every pack
                    // row repeats them. The iOS column is filled from the ios_app_store_link key,
                    // and optString yields an empty value for each optional key that is absent.
                    cursor.addRow(new Object[]{
                            identificador, pacote.getString("name"), pacote.getString("publisher"),
                            pacote.getString("tray_image_file"), contents.optString("android_play_store_link"),
                            contents.optString("ios_app_store_link"), pacote.optString("publisher_email"),
                            pacote.optString("publisher_website"), pacote.optString("privacy_policy_website"),
                            pacote.optString("license_agreement_website")
                    });
                }
            }
            // An identifier that matches no pack returns an empty cursor, not an error.
            return cursor;
        } catch (IOException | JSONException erro) {
            // Parse and read failures surface as an unchecked exception, because query cannot
            // declare checked ones.
            throw new IllegalStateException("contents.json inválido", erro);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("URI desconhecida: " + uri);
        }
        List<String> segmentos = uri.getPathSegments();
        try {
            //O ARQUIVO FICA EM assets/<id do pacote>/<nome do arquivo>...
            return getContext().getAssets().openFd(segmentos.get(1) + "/" + segmentos.get(2));
        } catch (IOException erro) {
            // AssetManager.openFd can only open assets stored uncompressed in the package. Any
            // IOException, including that one, is reported as FileNotFoundException, the only
            // checked exception this method may throw.
            throw new FileNotFoundException(erro.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Cursor URIs get vnd.android.cursor types: the /metadata list is a dir, a single pack is
        // an item, and a sticker list is a dir.
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_PACOTE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Only the extension is checked: "tray.png" gives image/png, and any other name,
                // such as "01.webp", gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("URI desconhecida: " + uri);
        }
    }

    private JSONObject lerContents() throws IOException, JSONException {
        // Opened from the assets root, unlike the sticker files, which sit in per-pack folders.
        InputStream entrada = getContext().getAssets().open("contents.json");
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int lidos;
        // read returns -1 at the end of the stream. Each pass copies only the lidos bytes actually
        // filled, so a short last chunk carries no stale bytes.
        while ((lidos = entrada.read(buffer)) != -1) {
            saida.write(buffer, 0, lidos);
        }
        entrada.close();
        // Decoding only after all bytes are collected keeps intact any multi-byte UTF-8 character
        // that straddles two 4096-byte chunks.
        return new JSONObject(saida.toString("UTF-8"));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, update and delete all throw, which leaves the assets as the only source of pack
        // data.
        throw new UnsupportedOperationException("Não suportado");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Não suportado");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Não suportado");
    }
}
