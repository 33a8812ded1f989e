package obmerel.com.br.mobgames.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import obmerel.com.br.mobgames.model.ModelFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method opens the database itself through the one helper. The list and update methods close
 * it again before returning.
 */
public class DatabaseConsultas {

    //CLASSE COM TODAS AS CONSULTAS AO BANCO DE DADOS...

    private DataBase helper;

    public DatabaseConsultas(Context context){
        helper = new DataBase(context);
    }

    /**
     * id_imagem is the server's identifier, and this check keeps one row per id_imagem.
     * Downloading the same page again therefore adds nothing.
     */
    public void inserirImagem(String id_imagem, String url, String tags){

        //ANTES DE INSERIR A IMAGEM NO BANCO, VERIFICA SE A MESMA JÁ EXISTE NA BASE DE DADOS...
        //SE ELA JÁ EXSITIR, A MESMA NÃO SERÁ INSERIDA...
        if(checkSeImagemExiste(id_imagem) == false){

            //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
            SQLiteDatabase db = helper.getWritableDatabase();

            //AQUI EU PREENCHO OS VALORES DA LINHA QUE QUERES ADICIONAR A TABELA...
            ContentValues values = new ContentValues();
            values.put("id_imagem", id_imagem);
            values.put("img_link", url);
            values.put("tags", tags);
            // Only rows with status 1 appear in both list queries. favorito starts at 0, so a new
            // image is not listed as a favourite until it is marked.
            values.put("status", 1);
            values.put("favorito", 0);

            //E AQUI EU INSERO OS DADOS A TABELA...
            db.insert(DataBase.TABELA_IMAGENS, null, values);

            db.close();

        }

    }

    /**
     * Keeps each page number at most once in the page table.
     */
    public void inserirPagina(String num_pagina) {

        //ANTES DE INSERIR A PÁGINA DE IMAGENS, VEREFICA SE A MESMA JÁ EXISTE NA BASE DE DADOS...
        //SE JÁ EXISTIR, NÃO SERÁ INSERIDA...
        if(checkSePaginaExiste(num_pagina) == false){

            //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
            SQLiteDatabase db = helper.getWritableDatabase();

            //AQUI EU PREENCHO OS VALORES DA LINHA QUE QUERES ADICIONAR A TABELA...
            ContentValues values = new ContentValues();
            values.put("pagina", num_pagina);

            //E AQUI EU INSERO OS DADOS A TABELA...
            db.insert(DataBase.TABELA_PAGINA, null, values);

            db.close();

        }

    }

    /**
     * Reads only the row with the highest id, that is, the page stored last. Returns "1" when the
     * table is empty or the read throws.
     */
    public String getPaginaAtual() {

        String num_pagina = "1";

        try{

            //COM ESTE OBJETO EU CONSIGO LER OS DADOS DO BANCO...
            SQLiteDatabase db = helper.getReadableDatabase();

            //ESTE COMANDO SELECIONA A ÚLTIMA LINHA DA TABELA DE PÁGINAS...
            Cursor cursor = db.rawQuery(
                    "SELECT pagina FROM " + DataBase.TABELA_PAGINA + " ORDER BY id DESC LIMIT 1", null
            );

            //PERCORRE O RESULTADO DA CONSULTA...
            while (cursor.moveToNext()) {
                //GUARDO O NÚMERO DA PÁGINA ENCONTRADO NA BASE DE DADOS...
                num_pagina = cursor.getString(cursor.getColumnIndex("pagina"));

            }
            cursor.close();
            db.close();

            return num_pagina;

        }catch (Exception erro){
            return num_pagina;
        }

    }

    /**
     * The page number goes in as a bound argument, so it is never spliced into the SQL text.
     * Returns true when one or more rows match.
     */
    public boolean checkSePaginaExiste(String num_pagina) {

        //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
        SQLiteDatabase db = helper.getWritableDatabase();

        //ESTE COMANDO SELECIONA A PAGINA QUE FOI PASSADA NO PARAMETRO...
        Cursor cursor = db.rawQuery("Select id from " + DataBase.TABELA_PAGINA + " where pagina = ?",
                new String[] { String.valueOf(num_pagina) });

        //ARMAZENA A QUANTIDADE ENCONTRADA NA VARIAVEL RESULTADO...
        int resultado = cursor.getCount();

        //SE ENCONTROU A PÁGINA INFORMADA, RETORNA TRUE... CASO CONTRARIO FALSE...
        if(resultado > 0) {

            cursor.close();
            return true;

        } else {

            cursor.close();
            return false;

        }
    }

    /**
     * Same rule as the page check, keyed on the server's id_imagem rather than the local id.
     */
    public boolean checkSeImagemExiste(String id_imagem) {

        //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
        SQLiteDatabase db = helper.getWritableDatabase();

        //ESTE COMANDO SELECIONA A IMAGEM QUE FOI PASSADA NO PARAMETRO...
        Cursor cursor = db.rawQuery("Select id from " + DataBase.TABELA_IMAGENS + " where id_imagem = ?",
                new String[] { String.valueOf(id_imagem) });

        //ARMAZENA A QUANTIDADE ENCONTRADA NA VARIAVEL RESULTADO...
        int resultado = cursor.getCount();

        //SE ENCONTROU A IMAGEM INFORMADA, RETORNA TRUE... CASO CONTRARIO FALSE...
        if(resultado > 0) {

            cursor.close();
            return true;

        } else {

            cursor.close();
            return false;

        }
    }

    /**
     * num_pagina is parsed before the try block, so a non-numeric value throws
     * NumberFormatException to the caller. Only visible rows (status 1) are returned, newest local
     * id first.
     */
    public List<ModelFeed> buscarImagem(String tags, String num_pagina){

        Integer qtdMaximaDeItens = Integer.parseInt(num_pagina);

        //COMEÇA ARMAZENANDO A LISTA DE IMAGENS EM UM ARRAY...
        List<ModelFeed> imagens = new ArrayList<ModelFeed>();


        // The term is wrapped in % so LIKE matches it anywhere in the tags. "" becomes "%%", which
        // matches every non-null tags value, and a null term becomes "%null%". SQLite's LIKE
        // ignores case only for ASCII letters, so accented terms match case-sensitively.
        tags = "%" + tags + "%";

        // Any failure while reading returns the rows collected so far, or an empty list. The
        // result is never null.
        try{

            //COM ESTE OBJETO EU CONSIGO LER OS DADOS DO BANCO...
            SQLiteDatabase db = helper.getReadableDatabase();

            //ESTE COMANDO SELECIONA AS IMAGENS VISÍVEIS CUJAS TAGS CONTÊM O TERMO...
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM " + DataBase.TABELA_IMAGENS +
                            " WHERE tags LIKE ? " + " AND status = 1 ORDER BY id DESC",
                    new String[] {
                            tags
                    }
            );

            //PERCORRE O RESULTADO DA CONSULTA...
            while (cursor.moveToNext()) {

                //PREENCHO O ARRAY COM OS DADOS ENCONTRADOS NA BASE DE DADOS...
                ModelFeed imagem = new ModelFeed(

                        cursor.getString(cursor.getColumnIndex("id")),

                        cursor.getString(cursor.getColumnIndex("id_imagem")),

                        cursor.getString(cursor.getColumnIndex("img_link")),

                        cursor.getString(cursor.getColumnIndex("tags")),

                        cursor.getString(cursor.getColumnIndex("status")),

                        cursor.getString(cursor.getColumnIndex("favorito"))

                );

                //COLOCO ELA NA MINHA LISTA FINAL...
                imagens.add(imagem);

            }
            cursor.close();
            //FECHO A BASE DE DADOS...
            db.close();

        }catch (Exception erro){

        }

        return imagens;

    }
    /**
     * Pages hold 10 items and start at 1.
     */
    public List<ModelFeed> buscarImagensFavoritas(String num_pagina){
        // Page 1 gives offset 0, page 3 gives offset 20. SQLite reads LIMIT ?, ? as offset and
        // then count.
        int itemInicial = 10 * Integer.parseInt(num_pagina) - 10;
        //COMEÇA ARMAZENANDO A LISTA DE IMAGENS EM UM ARRAY...
        List<ModelFeed> imagens = new ArrayList<ModelFeed>();

        try{

            //COM ESTE OBJETO EU CONSIGO LER OS DADOS DO BANCO...
            SQLiteDatabase db = helper.getReadableDatabase();

            //ESTE COMANDO SELECIONA ATÉ 10 IMAGENS FAVORITAS VISÍVEIS DA PÁGINA...
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM " + DataBase.TABELA_IMAGENS +
                            " WHERE favorito = 1 " + " AND status = 1 ORDER BY id DESC LIMIT ?, ?",
                    new String[] {
                            String.valueOf(itemInicial),
                            String.valueOf(10)
                    }
            );

            //PERCORRE O RESULTADO DA CONSULTA...
            while (cursor.moveToNext()) {

                //PREENCHO O ARRAY COM OS DADOS ENCONTRADOS NA BASE DE DADOS...
                ModelFeed imagem = new ModelFeed(

                        cursor.getString(cursor.getColumnIndex("id")),

                        cursor.getString(cursor.getColumnIndex("id_imagem")),

                        cursor.getString(cursor.getColumnIndex("img_link")),

                        cursor.getString(cursor.getColumnIndex("tags")),

                        cursor.getString(cursor.getColumnIndex("status")),

                        cursor.getString(cursor.getColumnIndex("favorito"))

                );

                //COLOCO ELA NA MINHA LISTA FINAL...
                imagens.add(imagem);

            }
            cursor.close();
            //FECHO A BASE DE DADOS...
            db.close();

        }catch (Exception erro){

        }

        return imagens;

    }

    /**
     * Counts every row, including hidden ones (status 0) and non-favourites.
     */
    public int getTotalImagens() {

        //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
        SQLiteDatabase db = helper.getWritableDatabase();

        //ESTE COMANDO SELECIONA TODAS AS IMAGENS DA TABELA...
        Cursor cursor = db.rawQuery("Select id from " + DataBase.TABELA_IMAGENS, null); //CONTA QUANTOS IDS HÁ NA TABELA

        //ARMAZENA A QUANTIDADE ENCONTRADA NA VARIAVEL RESULTADO...
        int resultado = cursor.getCount();

        //RETORNA O TOTAL DE IMAGENS...
        cursor.close();
        return resultado;

    }

    /**
     * id_bd matches the local primary key id, not the server's id_imagem. Errors are swallowed, so
     * the caller gets no signal when nothing changes.
     */
    public void adicionarFavorito(String id_bd) {

        String[] id = {id_bd};

        try{

            //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
            SQLiteDatabase db = helper.getWritableDatabase();

            //COM ESTE OBJETO EU PREENCHO OS VALORES QUE QUERES EDITAR...
            ContentValues values = new ContentValues();
            //MARCO A IMAGEM COMO FAVORITA, COM O VALOR 1...
            values.put("favorito", "1");

            //AQUI EU SELECIONO A LINHA DA IMAGEM PESQUISADA E EDITO O VALOR NESSA LINHA...
            db.update(
                    DataBase.TABELA_IMAGENS,
                    values,
                    "id = ?",
                    id
            );
            //FECHO A BASE DE DADOS...
            db.close();

        } catch (Exception ignored){

        }

    }

    /**
     * Mirror of adicionarFavorito: sets favorito back to 0 on the row with this local id.
     */
    public void removerFavorito(String id_bd) {

        String[] id = {id_bd};

        try{

            //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
            SQLiteDatabase db = helper.getWritableDatabase();

            //COM ESTE OBJETO EU PREENCHO OS VALORES QUE QUERES EDITAR...
            ContentValues values = new ContentValues();
            //AQUI EU DEFINO O VALOR DA LINHA COMO 0 PARA REMOVER O FAVORITO...
            values.put("favorito", "0");

            //AQUI EU SELECIONO A LINHA DA IMAGEM PESQUISADA E EDITO O VALOR NESSA LINHA...
            db.update(
                    DataBase.TABELA_IMAGENS,
                    values,
                    "id = ?",
                    id
            );
            //FECHO A BASE DE DADOS...
            db.close();

        } catch (Exception ignored){

        }

    }

    /**
     * id_bd matches the local id column, as in adicionarFavorito. The row is kept with status 0
     * rather than deleted, so it drops out of both list queries. inserirImagem still finds it by
     * id_imagem and will not add it again on later downloads.
     */
    public void ocultarImagem(String id_bd) {

        String[] id = {id_bd};

        try{

            //COM ESTE OBJETO EU CONSIGO ESCREVER DADOS NO BANCO...
            SQLiteDatabase db = helper.getWritableDatabase();

            //COM ESTE OBJETO EU PREENCHO OS VALORES QUE QUERES EDITAR...
            ContentValues values = new ContentValues();
            //AQUI EU DEFINO O VALOR DA LINHA COMO 0 PARA OCULTAR A IMAGEM...
            values.put("status", "0");

            //AQUI EU SELECIONO A LINHA DA IMAGEM PESQUISADA E EDITO O STATUS PARA 0, ASSIM A MESMA NÃO PODERÁ MAIS SER MOSTRADA...
            db.update(
                    DataBase.TABELA_IMAGENS,
                    values,
                    "id = ?",
                    id
            );
            //FECHO A BASE DE DADOS...
            db.close();

        } catch (Exception ignored){

        }

    }

}
