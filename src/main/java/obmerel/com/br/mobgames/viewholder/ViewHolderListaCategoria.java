/*
 * Shows one category card and opens its content when tapped. The constructor wires the card as the
 * click target, and bindData stores the context, the host fragment and the model while filling in
 * the name, theme and icon. A tap goes to getCategoria, which either starts EntryActivity for one
 * specific tag or swaps a FeedFragment into the host activity's container.
 */
package obmerel.com.br.mobgames.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obmerel.com.br.mobgames.EntryActivity;
import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.fragment.FeedFragment;
import obmerel.com.br.mobgames.fragment.ListaCategoriasFragment;
import obmerel.com.br.mobgames.model.ModelListaCategorias;

public class ViewHolderListaCategoria extends RecyclerView.ViewHolder implements View.OnClickListener {

    CardView cardViewButtom;
    ImageView imageViewIcon;
    TextView textViewNomeCategoria;
    TextView textViewTemaCategoria;
    Context context;
    ModelListaCategorias modelListaCategorias;
    ListaCategoriasFragment listaCategoriasFragment;

    public ViewHolderListaCategoria(View itemView) {
        super(itemView);
        cardViewButtom = (CardView) itemView.findViewById(R.id.cardViewButtom);
        // The listener is set once because the card view is fixed for this holder. The model it
        // acts on changes with each bindData call.
        cardViewButtom.setOnClickListener(this);
        imageViewIcon = (ImageView) itemView.findViewById(R.id.imageViewIcon);
        textViewNomeCategoria = (TextView) itemView.findViewById(R.id.textViewNomeCategoria);
        textViewTemaCategoria = (TextView) itemView.findViewById(R.id.textViewTemaCategoria);
    }

    public void bindData(Context ctx, ListaCategoriasFragment listaFragment, ModelListaCategorias modelListaCategoria) {
        context = ctx;
        listaCategoriasFragment = listaFragment;
        modelListaCategorias = modelListaCategoria;
        textViewNomeCategoria.setText(modelListaCategoria.getCategoria_nome());
        imageViewIcon.setImageDrawable(modelListaCategoria.getCategoria_icon());
        textViewTemaCategoria.setText(modelListaCategoria.getCategoria_tema());
    }

    @Override
    public void onClick(View view) {
        if (view == cardViewButtom) {
            getCategoria();
        }
    }

    public void getCategoria() {
        // The "whatsmeme" tag is the one case that opens EntryActivity. Every other tag becomes
        // the "busca" argument of a new FeedFragment.
        if (modelListaCategorias.getCategoria_tag().equals("whatsmeme")) {
            Intent intent = new Intent(context, EntryActivity.class);
            context.startActivity(intent);
        } else {
            FeedFragment feedFragment = new FeedFragment();
            Bundle bundle = new Bundle();
            bundle.putString("busca", modelListaCategorias.getCategoria_tag());
            feedFragment.setArguments(bundle);
            // The new feed replaces whatever is in frameContent with a fade, and
            // addToBackStack(null) lets Back return to the category list.
            FragmentTransaction trans = listaCategoriasFragment.getActivity().getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.frameContent, feedFragment);
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            trans.addToBackStack(null);
            trans.commit();
        }

    }

}
