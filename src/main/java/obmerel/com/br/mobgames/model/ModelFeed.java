/*
 * Holds one image row, with getters for the id, link and favourite flag and a setter for that
 * flag.
 */
package obmerel.com.br.mobgames.model;

/**
 * One image row of the local table, as DatabaseConsultas reads it. Every column is kept as a
 * String, and favorito is "1" for a favourite and "0" otherwise.
 */
public class ModelFeed {

    String id = "";
    String id_imagem = "";
    String img_link = "";
    String tags = "";
    String status = "";
    String favorito = "";

    /**
     * Arguments go in field order, and all six are Strings. A null argument is stored as null and
     * replaces the empty default.
     */
    public ModelFeed(String id, String id_imagem, String img_link, String tags, String status, String favorito) {
        this.id = id;
        this.id_imagem = id_imagem;
        this.img_link = img_link;
        this.tags = tags;
        this.status = status;
        this.favorito = favorito;
    }

    public String getId() {
        return id;
    }

    public String getImg_link() {
        return img_link;
    }

    public String getFavorito() {
        return favorito;
    }

    /**
     * Changes only this object, not the database row it was read from.
     */
    public void setFavorito(String favorito) {
        this.favorito = favorito;
    }
}
