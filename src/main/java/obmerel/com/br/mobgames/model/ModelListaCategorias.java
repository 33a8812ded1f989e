/*
 * Holds one category entry as a tag, a display name, a theme text and an icon drawable, each with
 * a getter and setter. ViewHolderListaCategoria puts the name, theme and icon into its views and
 * uses the tag to decide what a tap opens.
 */
package obmerel.com.br.mobgames.model;

import android.graphics.drawable.Drawable;

public class ModelListaCategorias {

    /**
     * Defaults are empty strings and a null icon, but the constructor overwrites all four fields
     * with whatever is passed, null included.
     */
    String categoria_tag = "";
    String categoria_nome = "";
    String categoria_tema = "";
    Drawable categoria_icon = null;

    public ModelListaCategorias(String tag, String nome, String tema, Drawable icon) {
        this.categoria_tag = tag;
        this.categoria_nome = nome;
        this.categoria_icon = icon;
        this.categoria_tema = tema;
    }

    public String getCategoria_tema() {
        return categoria_tema;
    }

    public void setCategoria_tema(String categoria_tema) {
        this.categoria_tema = categoria_tema;
    }

    public String getCategoria_tag() {
        return categoria_tag;
    }

    public void setCategoria_tag(String categoria_tag) {
        this.categoria_tag = categoria_tag;
    }

    public String getCategoria_nome() {
        return categoria_nome;
    }

    public void setCategoria_nome(String categoria_nome) {
        this.categoria_nome = categoria_nome;
    }

    public Drawable getCategoria_icon() {
        return categoria_icon;
    }

    public void setCategoria_icon(Drawable categoria_icon) {
        this.categoria_icon = categoria_icon;
    }
}
