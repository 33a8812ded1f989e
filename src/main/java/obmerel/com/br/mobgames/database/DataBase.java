/*
 * Defines the app's local SQLite store and creates it on first use. The image table keeps each
 * downloaded image with a status flag and a favorite flag, and the page table keeps page numbers.
 * onCreate builds both tables and then seeds data through InsertData, all on one open handle.
 * onUpgrade has an empty body.
 */
package obmerel.com.br.mobgames.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper {

    /**
     * Raising this number makes the platform call onUpgrade on databases that already exist, and
     * onCreate does not run again for them.
     */
    public static final int VERSAO_BANCO = 1;

    /*
    DEFINE O NOME DA BASE DE DADOS
     */

    public static final String NOME_BANCO = "dbAppMensagensMemes";
    public static final String TABELA_IMAGENS = "imagens";
    public static final String TABELA_PAGINA = "imagens_pagina";


    public DataBase(Context context) {
        super(context, NOME_BANCO, null, VERSAO_BANCO);
    }

    @Override
    public void onCreate(SQLiteDatabase db){

        //ESTE MÉTODO É EXECUTADO APENAS QUANDO A BASE DE DADOS É CRIADA...

        StringBuilder tabela_imagens = new StringBuilder();
        tabela_imagens
                .append("CREATE TABLE ").append(TABELA_IMAGENS).append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("id_imagem INTEGER, ")
                .append("img_link TEXT, ")
                .append("tags TEXT, ")
                .append("status INTEGER, ")
                .append("favorito INTEGER ")
                .append(")");
        db.execSQL(tabela_imagens.toString());

        StringBuilder tabela_pagina = new StringBuilder();
        tabela_pagina
                .append("CREATE TABLE ").append(TABELA_PAGINA).append(" (")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("pagina INTEGER ")
                .append(")");
        db.execSQL(tabela_pagina.toString());

        // Runs after both tables exist, on the same handle that is still being created, so the
        // seed code can write to either table.
        InsertData.insertImagens(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

    }
}
