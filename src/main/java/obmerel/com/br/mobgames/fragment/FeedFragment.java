/*
 * Shows a scrollable list of images read from the local database, either the favorites or those
 * whose tags match a search term. onCreateView loads a banner and an interstitial ad, reads the
 * stored page number, picks the first list from the "busca" argument and binds it to a
 * RecyclerView through AdapterFeed. Each edit to the search field empties that list and refills it
 * from buscarImagem. The clear button only empties the text, which starts the same refill with an
 * empty term.
 */
package obmerel.com.br.mobgames.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.activity.MainActivity;
import obmerel.com.br.mobgames.adapter.AdapterFeed;
import obmerel.com.br.mobgames.database.DatabaseConsultas;
import obmerel.com.br.mobgames.model.ModelFeed;

import java.util.ArrayList;
import java.util.List;

public class FeedFragment extends Fragment implements View.OnClickListener {


    private ViewHolder mViewHolder = new ViewHolder();
    Context context;
    private InterstitialAd mInterstitialAd;

    //DEFINO A URL BASE QUE SERÁ USADA PARA FAZER A REQUISIÇÃO...
    String URL_BASE = "https://app-backend.example/beta_app/ajax/mensagens_e_memes/get_busca_imagens.php";

    /**
     * Replaced in onCreateView by the page with the highest id in the page table, or "1" when that
     * table is empty.
     */
    String pagina_atual = "1";

    /**
     * buscarImagem parses this with Integer.parseInt before its try block, so it must stay a
     * numeric string.
     */
    String pagina_carregada = "1";
    /**
     * An empty term becomes the LIKE pattern "%%", which matches every visible row whose tags are
     * not null.
     */
    String termo_busca = "";
    /**
     * Set to 1 only when the image table has at least one row.
     */
    int total_itens = 0;
    /**
     * adapterFeed is built from this list; the search watcher clears and refills it in place and
     * then notifies the adapter.
     */
    List<ModelFeed> listaModelFeed = new ArrayList<ModelFeed>();
    /**
     * Is 0 when idle and 1 while a refill runs, so a text change raised during a refill does not
     * start a second one.
     */
    int controle = 0;

    AdapterFeed adapterFeed;
    ModelFeed modelFeed;
    DatabaseConsultas databaseConsultas;

    ImageView imageViewBtnLimparBusca, imageViewBtnAbrirMenu;
    RequestQueue requisicao;

    ProgressBar progressBarContent;
    EditText editTextSearch;

    AdView adView;

    public FeedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_feed, container, false);
        context = v.getContext();

        adView = (AdView) v.findViewById(R.id.adView);
        // Load ads into Banner Ads
        MobileAds.initialize(getContext(),
                "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Display Banner Ads
        adView.loadAd(adRequest);

        progressBarContent = (ProgressBar) v.findViewById(R.id.progressBarContent);

        editTextSearch = (EditText) v.findViewById(R.id.editTextSearch);

        imageViewBtnAbrirMenu = (ImageView) v.findViewById(R.id.imageViewBtnAbrirMenu);
        imageViewBtnAbrirMenu.setOnClickListener(this);
        imageViewBtnLimparBusca = (ImageView) v.findViewById(R.id.imageViewBtnLimparBusca);
        imageViewBtnLimparBusca.setOnClickListener(this);

        databaseConsultas = new DatabaseConsultas(context);

        pagina_atual = databaseConsultas.getPaginaAtual();

        MobileAds.initialize(getContext(),
                "ca-app-pub-0000000000000000~0000000000");


        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        // With a bundle, "busca" must be present, since a missing key gives null and equals would
        // throw. "favorito" loads the first favorites page: offset 10 * 1 - 10 = 0, up to 10 rows.
        // Any other value is searched as a tag.
        if (getArguments() != null) {
            if (getArguments().getString("busca").equals("favorito")) {
                listaModelFeed = databaseConsultas.buscarImagensFavoritas("1");
                termo_busca = getArguments().getString("busca");
            } else {
                termo_busca = getArguments().getString("busca");
                listaModelFeed = databaseConsultas.buscarImagem(termo_busca, "1");
            }
        } else {
            listaModelFeed = databaseConsultas.buscarImagem(termo_busca, "1");
        }

        mViewHolder.feedRecycler = (RecyclerView) v.findViewById(R.id.recycler_feed);
        adapterFeed = new AdapterFeed(listaModelFeed, context, this);
        mViewHolder.feedRecycler.setAdapter(adapterFeed);
        mViewHolder.feedRecycler.setLayoutManager(new LinearLayoutManager(context));

        // With an empty image table the spinner stays visible until a search finishes and hides
        // it.
        if (databaseConsultas.getTotalImagens() > 0) {
            progressBarContent.setVisibility(View.GONE);
            total_itens = 1;
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //caso o EditText estiver vazio, oculta o botão do X, caso tenha algo escrito, mostra...
                if (s.length() != 0) {
                    imageViewBtnLimparBusca.setVisibility(View.VISIBLE);
                } else {
                    imageViewBtnLimparBusca.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Typing in favorites mode switches to a tag search, so the favorites list is
                // replaced.
                if (controle == 0) {

                    controle = 1;

                    pagina_carregada = "1";
                    // The list is emptied and the adapter told at once, so no stale row shows
                    // while the query runs.
                    listaModelFeed.clear();
                    adapterFeed.notifyDataSetChanged();
                    progressBarContent.setVisibility(View.VISIBLE);
                    List<ModelFeed> listaModelFeed2 = new ArrayList<>();
                    termo_busca = editTextSearch.getText().toString();
                    // Typing "enem" queries tags LIKE "%enem%" with status 1, newest id first.
                    listaModelFeed2 = databaseConsultas.buscarImagem(termo_busca, pagina_carregada);
                    if (listaModelFeed2 != null) {
                        for (int i = 0; i < listaModelFeed2.size(); i++) {
                            ModelFeed modelFeed = listaModelFeed2.get(i);
                            listaModelFeed.add(modelFeed);
                            // The list was emptied above, so the item added at index i sits at
                            // adapter position i.
                            adapterFeed.notifyItemInserted(i);
                        }
                    }

                    progressBarContent.setVisibility(View.GONE);
                    controle = 0;

                }

            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the views stored in onCreateView.
        if (v == imageViewBtnAbrirMenu) {

            //VOCÊ ESTÁ CLICANDO NO MENU APENAS NA TELA PRINCIPAL DO APP, PARA ABRIR O MENU...

            try {
                ((MainActivity) v.getContext()).openDrawer();
            } catch (Exception ignored) {

            }

        } else if (v == imageViewBtnLimparBusca) {

            //VOCÊ PRECIONOU O BOTÃO DO X PARA LIMPAR O TERMO DA BUSCA...
            editTextSearch.setText("");
            // setText("") above already fired the watcher, which hid this button and reloaded
            // every visible image with the empty term.
            imageViewBtnLimparBusca.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Holds only the feed RecyclerView.
     */
    private static class ViewHolder {
        RecyclerView feedRecycler;
    }

}
