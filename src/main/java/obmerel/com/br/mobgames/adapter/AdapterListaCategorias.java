/*
 * Inflates one item_lista_categoria card per ModelListaCategorias and lets
 * ViewHolderListaCategoria fill it. The fragment is passed along so the card can call back into
 * it. The list is kept by reference, so its owner must call a notify method after changing it
 * before the RecyclerView shows the change.
 */
package obmerel.com.br.mobgames.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.fragment.ListaCategoriasFragment;
import obmerel.com.br.mobgames.model.ModelListaCategorias;
import obmerel.com.br.mobgames.viewholder.ViewHolderListaCategoria;

import java.util.List;

/**
 * Shows the category cards of the list instance it is handed.
 */
public class AdapterListaCategorias extends RecyclerView.Adapter<ViewHolderListaCategoria> {

    Context context;
    ListaCategoriasFragment listaCategoriasFragment;
    List<ModelListaCategorias> modelListaCategoriasList;

    /**
     * Parameter order differs from AdapterFeed: context, fragment, then list.
     */
    public AdapterListaCategorias(Context ctx, ListaCategoriasFragment listaFragment, List<ModelListaCategorias> lista) {
        context = ctx;
        listaCategoriasFragment = listaFragment;
        modelListaCategoriasList = lista;
    }

    @Override
    public ViewHolderListaCategoria onCreateViewHolder(ViewGroup parent, int viewType) {
        //INFLO O LAYOUT DE CADA CATEGORIA...
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_categoria, parent, false);
        // A holder is created only when no recycled one is free, and onBindViewHolder reuses it
        // for other positions.
        return new ViewHolderListaCategoria(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderListaCategoria holder, int position) {
        // Binding runs again whenever a recycled card is shown at a new position, so bindData must
        // set every view it uses.
        holder.bindData(context, listaCategoriasFragment, modelListaCategoriasList.get(position));
    }

    @Override
    public int getItemCount() {
        return modelListaCategoriasList.size();
    }
}
