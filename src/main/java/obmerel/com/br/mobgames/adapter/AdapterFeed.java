/*
 * Binds each feed row by handing its ModelFeed and the owning FeedFragment to
 * ViewHolderFeed.bindData. The list is stored by reference, not copied, so the row count always
 * reflects the fragment's current list.
 */
package obmerel.com.br.mobgames.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.fragment.FeedFragment;
import obmerel.com.br.mobgames.model.ModelFeed;
import obmerel.com.br.mobgames.viewholder.ViewHolderFeed;

import java.util.List;

/**
 * Shows the feed images of the list instance it is handed. FeedFragment changes that same list and
 * then calls the notify methods.
 */
public class AdapterFeed extends RecyclerView.Adapter<ViewHolderFeed> {

    List<ModelFeed> listaModelFeed;
    Context context;
    FeedFragment feedFragment;

    public AdapterFeed(List<ModelFeed> lista, Context ctx, FeedFragment frag) {
        listaModelFeed = lista;
        context = ctx;
        feedFragment = frag;
    }

    @Override
    public ViewHolderFeed onCreateViewHolder(ViewGroup parent, int viewType) {
        //INFLO O LAYOUT DE CADA IMAGEM DO FEED...
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new ViewHolderFeed(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderFeed holder, int position) {
        // position indexes the shared list directly. It is valid only while the list size matches
        // what the adapter last reported through its notifications.
        holder.bindData(context, listaModelFeed.get(position), feedFragment);
    }

    @Override
    public int getItemCount() {
        return listaModelFeed.size();
    }
}
