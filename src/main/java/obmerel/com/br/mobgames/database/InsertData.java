/*
 * Writes five fixed image rows, each marked visible and not favourite, through the SQLiteDatabase
 * handed to it. insertImagens is meant to run during table creation, where that database is
 * already open for writing.
 */
package obmerel.com.br.mobgames.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Starter images written by DataBase.onCreate, so the first run has a feed before any download.
 * The files ship in the app's assets, and the id_imagem values start at 9001 so they never clash
 * with the server's ids.
 */
public class InsertData {

    /**
     * Tags are comma-separated words, and a search term matches any part of them. So "futebol"
     * finds the 9002 row, as DatabaseConsultasTest checks.
     */
    public static void insertImagens(SQLiteDatabase db) {

        //USA O BANCO RECEBIDO, POIS ESTE MÉTODO RODA DENTRO DO onCreate...
        inserir(db, "9001", "file:///android_asset/inicial/enem.gif", "meme, enem, estudos");
        inserir(db, "9002", "file:///android_asset/inicial/futebol.gif", "meme, futebol, copa");
        inserir(db, "9003", "file:///android_asset/inicial/politica.gif", "meme, política, dilma");
        inserir(db, "9004", "file:///android_asset/inicial/chloe.gif", "meme, chloe, surpresa");
        inserir(db, "9005", "file:///android_asset/inicial/mimimi.gif", "meme, mimimi");

    }

    /**
     * id_imagem goes in as a String, while visibility and favourite are stored as the numeric 1/0
     * flags set below.
     */
    private static void inserir(SQLiteDatabase db, String id_imagem, String url, String tags) {

        //AQUI EU PREENCHO OS VALORES DA LINHA, VISÍVEL E NÃO FAVORITA...
        ContentValues values = new ContentValues();
        values.put("id_imagem", id_imagem);
        values.put("img_link", url);
        values.put("tags", tags);
        values.put("status", 1);
        values.put("favorito", 0);

        db.insert(DataBase.TABELA_IMAGENS, null, values);

    }
}
