/*
 * Copies the bytes at url into a file on external storage from a background thread, in 8192-byte
 * chunks until the stream ends.
 */
package obmerel.com.br.mobgames.actions;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads url into downloadedFile_<nome>.gif at the root of external storage, the file that the
 * share buttons of ViewHolderFeed point at. A failure is only logged.
 */
public class Download_GIF extends AsyncTask<Void, Void, Void> {

    String url;
    String nome;

    public Download_GIF(String url, String nome) {
        this.url = url;
        this.nome = nome;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The file name comes from nome alone. For example, nome "77" gives downloadedFile_77.gif,
        // and a later download with the same nome overwrites it.
        File arquivo = new File(Environment.getExternalStorageDirectory(), "downloadedFile_" + nome + ".gif");

        //COPIO O CONTEÚDO DA URL PARA O ARQUIVO...
        try (InputStream entrada = new URL(url).openStream();
             OutputStream saida = new FileOutputStream(arquivo)) {
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = entrada.read(buffer)) != -1) {
                saida.write(buffer, 0, lidos);
            }
        } catch (Exception erro) {
            // try-with-resources has already closed both streams when this runs, and whatever
            // bytes were written before the failure stay in the file.
            Log.e("Download_GIF", "Falha ao baixar " + url, erro);
        }
        // Nothing is returned, so the file on disk is this task's only output.
        return null;
    }
}
