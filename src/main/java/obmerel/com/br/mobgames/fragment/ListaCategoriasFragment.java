package obmerel.com.br.mobgames.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.activity.MainActivity;
import obmerel.com.br.mobgames.adapter.AdapterListaCategorias;
import obmerel.com.br.mobgames.database.DatabaseConsultas;
import obmerel.com.br.mobgames.model.ModelListaCategorias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a fixed list of categories. The search button opens FeedFragment with an empty term.
 */
public class ListaCategoriasFragment extends Fragment implements View.OnClickListener {

    private ViewHolder mViewHolder = new ViewHolder();

    //DEFINO A URL BASE QUE SERÁ USADA PARA FAZER A REQUISIÇÃO...
    // The system property mobgames.url_base replaces it, so a run here can point at a local server.
    String URL_BASE = System.getProperty("mobgames.url_base", "https://app-backend.example/beta_app/ajax/mensagens_e_memes/get_busca_imagens.php");

    String pagina_atual = "1";
    String pagina_carregada = "1";
    String termo_busca = "";
    int total_itens = 0;

    AdapterListaCategorias adapterListaCategorias;

    ImageView imageViewBtnBusca, imageViewBtnAbrirMenu;
    RequestQueue requisicao;
    DatabaseConsultas databaseConsultas;
    AdView adView;

    public ListaCategoriasFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_lista_categorias, container, false);

        inicializarElementos(v);
        adView = (AdView) v.findViewById(R.id.adView);
        // Load ads into Banner Ads
        MobileAds.initialize(getContext(),
                "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Display Banner Ads
        adView.loadAd(adRequest);

        databaseConsultas = new DatabaseConsultas(getContext());

        // buscarConteudo asks the server for this stored page, or for page "1" when no page row
        // exists.
        pagina_atual = databaseConsultas.getPaginaAtual();
        buscarConteudo();

        // onCreateView runs again on the same instance when the user comes back from the back
        // stack. This flag stops the categories from being appended a second time.
        if(dadosCarregados == 0){
            carregarCategorias();
            dadosCarregados++;
        }

        mViewHolder.recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // The adapter receives the same list instance that carregarCategorias fills.
        adapterListaCategorias = new AdapterListaCategorias(getContext(), this, modelListaCategoriasList);
        mViewHolder.recyclerView.setAdapter(adapterListaCategorias);
        mViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return v;
    }

    /**
     * These field initializers run before the constructor body, so both are ready before
     * onCreateView.
     */
    List<ModelListaCategorias> modelListaCategoriasList = new ArrayList<>();
    int dadosCarregados = 0;

    public void inicializarElementos(View v) {
        imageViewBtnBusca = (ImageView) v.findViewById(R.id.imageViewBtnBusca);
        imageViewBtnBusca.setOnClickListener(this);
        imageViewBtnAbrirMenu = (ImageView) v.findViewById(R.id.imageViewBtnAbrirMenu);
        imageViewBtnAbrirMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageViewBtnAbrirMenu) {

            //VOCÊ ESTÁ CLICANDO NO MENU APENAS NA TELA PRINCIPAL DO APP, PARA ABRIR O MENU...

            try {
                ((MainActivity) v.getContext()).openDrawer();
            } catch (Exception ignored) {

            }

        } else if (v == imageViewBtnBusca) {
            // The empty term makes FeedFragment list every visible image.
            buscaItensMenu("");
        }
    }

    /**
     * busca becomes the "busca" argument. "favorito" selects favourites in FeedFragment, and any
     * other string is used as a tag term.
     */
    public void buscaItensMenu(String busca) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("busca", busca);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        feedFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frameContent, feedFragment, "searchFragment");
        // The back stack entry makes Back return to this list. replace destroys only the view, and
        // the instance with its fields is reused.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * Appends all thirteen entries each time it runs, so it must run once per instance.
     * getDrawable on the activity requires API 21 or later and an attached activity.
     */
    public void carregarCategorias(){

        ModelListaCategorias modeListaCategorias = new ModelListaCategorias("", "Novos!", "Meme",
                getActivity().getDrawable(R.drawable.ic_launcher_app));
        modelListaCategoriasList.add(modeListaCategorias);

        ModelListaCategorias modeListaCategorias1 = new ModelListaCategorias("whatsmeme", "Meme Pack WASticker",
                "Meme WAStickerApps", getActivity().getDrawable(R.drawable.meme_pack_icon));
        modelListaCategoriasList.add(modeListaCategorias1);

        ModelListaCategorias modeListaCategorias2 = new ModelListaCategorias("enem", "Enem",
                "Meme", getActivity().getDrawable(R.drawable.enem_icon));
        modelListaCategoriasList.add(modeListaCategorias2);

        ModelListaCategorias modeListaCategorias3 = new ModelListaCategorias("Horário de Verão", "Horário de Verão",
                "Meme", getActivity().getDrawable(R.drawable.horario_de_verao_icon));
        modelListaCategoriasList.add(modeListaCategorias3);

        ModelListaCategorias modeListaCategorias4 = new ModelListaCategorias("política", "Política",
                "Meme", getActivity().getDrawable(R.drawable.politica_icon));
        modelListaCategoriasList.add(modeListaCategorias4);

        ModelListaCategorias modeListaCategorias5 = new ModelListaCategorias("resistência", "Resistência",
                "Meme", getActivity().getDrawable(R.drawable.resistencia_icon));
        modelListaCategoriasList.add(modeListaCategorias5);

        ModelListaCategorias modeListaCategorias6 = new ModelListaCategorias("choque de cultura", "Choque de cultura",
                "Meme", getActivity().getDrawable(R.drawable.coque_de_cultura_icon));
        modelListaCategoriasList.add(modeListaCategorias6);

        ModelListaCategorias modeListaCategorias7 = new ModelListaCategorias("chloe", "Chloe",
                "Meme", getActivity().getDrawable(R.drawable.chloe_icon));
        modelListaCategoriasList.add(modeListaCategorias7);

        ModelListaCategorias modeListaCategorias8 = new ModelListaCategorias("chapolin", "Chapolin Sincero",
                "Meme", getActivity().getDrawable(R.drawable.chapolim_sincero_icon));
        modelListaCategoriasList.add(modeListaCategorias8);

        ModelListaCategorias modeListaCategorias9 = new ModelListaCategorias("Chris", "Todo mundo odeia o Chris",
                "Meme", getActivity().getDrawable(R.drawable.chris_icon));
        modelListaCategoriasList.add(modeListaCategorias9);

        ModelListaCategorias modeListaCategorias10 = new ModelListaCategorias("futebol", "Futebol",
                "Meme", getActivity().getDrawable(R.drawable.futebol_icon));
        modelListaCategoriasList.add(modeListaCategorias10);

        ModelListaCategorias modeListaCategorias11 = new ModelListaCategorias("mimimi", "Mimimi",
                "Meme", getActivity().getDrawable(R.drawable.mimimi_icon));
        modelListaCategoriasList.add(modeListaCategorias11);

        ModelListaCategorias modeListaCategorias12 = new ModelListaCategorias("dilma", "Dilma",
                "Meme", getActivity().getDrawable(R.drawable.dilma_icon));
        modelListaCategoriasList.add(modeListaCategorias12);

    }

    /**
     * Posts termo_busca and pagina_atual to URL_BASE. Each image in the reply is stored locally,
     * skipping any id_imagem already present, and a reply of ten or more images records the next
     * page number.
     */
    public void buscarConteudo() {

        //AQUI EU INICIALIZO A VARIÁVEL REQUISIÇÃO PASSANDO O CONTEXTO DA ACTIVITY...
        requisicao = Volley.newRequestQueue(getContext());

        //AQUI DEFINO O TIPO DE MÉTODO QUE SERÁ USADO NA REQUISIÇÃO PASSANDO A URL BASE...
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_BASE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //UTILIZO ESTE REQUEST PARA RECEBER AS IMAGENS DO SERVIDOR...
                if (response.equals(null)) {

                    //SEM DADOS NA RESPOSTA, APENAS REGISTRO NO LOG:
                    Log.e("RESPOSTA", "Data Null");

                } else {

                    try {
                        // The body must be a JSON array of objects holding img_id, img_link and
                        // img_tags. A missing key or a non-array body throws JSONException, and
                        // images stored before the failure stay stored.
                        JSONArray jsonarray = new JSONArray(response);

                        int total_itens_carregados = 0;

                        //PASSO POR TODAS AS IMAGENS RECEBIDAS E PRA CADA UMA EXECUTO O CÓDIGO ABAIXO
                        for (int i = 0; i < jsonarray.length(); i++) {

                            //PEGO CADA ITEM

                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            //DEFINO NUMA VARIÁVEL OS VALORES PRESENTES NO OBJETO JSON
                            String id = jsonobject.getString("img_id");
                            String img_link = jsonobject.getString("img_link");
                            String img_tags = jsonobject.getString("img_tags");

                            //AQUI EU COLOCO OS VALORES NA BASE DE DADOS...
                            databaseConsultas.inserirImagem(id, img_link, img_tags);

                            total_itens_carregados++;

                        }

                        //SE VIERAM PELO MENOS 10 ITENS, REGISTRA A PRÓXIMA PÁGINA...
                        if (total_itens_carregados >= 10) {
                            // For example, with pagina_atual "3" and ten items, this stores "4".
                            // pagina_atual itself is not changed here.
                            String pagina = String.valueOf(Integer.parseInt(pagina_atual) + 1);
                            databaseConsultas.inserirPagina(pagina);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //SE HOUVER ALGUM ERRO COM A REQUISIÇÃO, REGISTRO O ERRO NO LOG...
                Log.e("error is ", "" + error);

            }
        }) {

            //ESTE MÉTODO FOI SOBRESCRITO E SOMENTE DEFINE O TIPO DA DEFINIÇÃO DE CONTEÚDO QUE VAMOS PÔR AQUI...
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //O HASHMAP É BASICAMENTE COMO UMA LISTA, SÓ QUE EM VEZ DE TER VALORES DENTRO DA MESMA, TEMOS
                //CHAVES E VALORES:
                //CHAVE        VALOR
                //1            Banana,
                //2            Laranja,
                //3            Uva,...

                Map<String, String> params = new HashMap<String, String>();
                // Volley sends the getParams map as a form-encoded body, and this header declares
                // that same encoding.
                params.put("Content-Type", "application/x-www-form-urlencoded"); //TIPO DE ENVIO PADRÃO DA INTERNET
                return params;
            }

            //NESTE MÉTODO TEMOS TODOS OS PARÂMETROS USADOS PELO WEB SERVICE PARA EXECUTAR A CONSULTA...
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("termo_busca", termo_busca);
                // Volley calls getParams when it builds the body at send time, so the values are
                // read then and not when the request is created.
                params.put("pagina_atual", pagina_atual);

                return params;

            }

        };

        //PRONTO, DEFINI O QUE TEM NA REQUISIÇÃO, SIMPLESMENTE PASSO ELA PARA A VOLLEY ENVIAR AO WEB SERVICE...
        stringRequest.setShouldCache(false);
        requisicao.add(stringRequest);

    }

    private static class ViewHolder {
        RecyclerView recyclerView;
    }
}
