/*
 * Binds one feed item to its row. It loads the image with Glide, shows the favorite state as a
 * filled or outlined star, and routes every tap on the row's buttons through a single onClick.
 * bindData must run before any tap, because it sets the context, model, fragment and database
 * helper that onClick and checarPremissoes read. The WhatsApp, Instagram, Twitter and generic
 * share paths first check storage permissions. They then start a Download_GIF with a random suffix
 * and attach a file URI built from that same suffix. The favorite toggle keeps the model, the star
 * icon and the database in step, and the popup menu can mark the item hidden.
 */
package obmerel.com.br.mobgames.viewholder;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import obmerel.com.br.mobgames.R;
import obmerel.com.br.mobgames.actions.Download_GIF;
import obmerel.com.br.mobgames.activity.MainActivity;
import obmerel.com.br.mobgames.database.DatabaseConsultas;
import obmerel.com.br.mobgames.fragment.FeedFragment;
import obmerel.com.br.mobgames.model.ModelFeed;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * The holder is its own click listener, and onClick compares the view reference against each field
 * to pick the action.
 */
public class ViewHolderFeed extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView imageViewImagemFeed;
    ProgressBar progressBarLoadImagem;
    ImageView btn_share_whats;
    ImageView btn_share_facebook;
    ImageView btn_share_instagram;
    ImageView btn_share_twitter;
    Button btn_mais_opcoes;
    ImageView imageViewBtnFavorito;
    ImageView imageViewBtnMaisOpcoes;
    /**
     * These four are assigned in bindData, not in the constructor, so they stay null until the
     * first bind.
     */
    Context context;
    DatabaseConsultas databaseConsultas;
    ModelFeed modelFeed;
    FeedFragment feedFragment;

    public ViewHolderFeed(View itemView) {
        super(itemView);
        imageViewImagemFeed = (ImageView) itemView.findViewById(R.id.imageViewImagemFeed);
        progressBarLoadImagem = (ProgressBar) itemView.findViewById(R.id.progressBarLoadImagem);
        btn_share_whats = (ImageView) itemView.findViewById(R.id.btn_share_whats);
        btn_share_facebook = (ImageView) itemView.findViewById(R.id.btn_share_facebook);
        btn_share_instagram = (ImageView) itemView.findViewById(R.id.btn_share_instagram);
        btn_share_twitter = (ImageView) itemView.findViewById(R.id.btn_share_twitter);
        btn_mais_opcoes = (Button) itemView.findViewById(R.id.btn_mais_opcoes);
        imageViewBtnFavorito = (ImageView) itemView.findViewById(R.id.imageViewBtnFavorito);
        imageViewBtnMaisOpcoes = (ImageView) itemView.findViewById(R.id.imageViewBtnMaisOpcoes);
    }

    /**
     * Each call replaces the stored model, so later clicks act on the item bound most recently.
     * Re-setting the listeners on every bind just replaces the previous one.
     */
    public void bindData(Context ctx, ModelFeed feed, FeedFragment frag) {
        context = ctx;
        modelFeed = feed;
        feedFragment = frag;
        // A new DatabaseConsultas is built on each bind; the favorite toggle and the hide menu
        // item use it later.
        databaseConsultas = new DatabaseConsultas(context);
        btn_share_whats.setOnClickListener(this);
        btn_share_facebook.setOnClickListener(this);
        btn_share_instagram.setOnClickListener(this);
        btn_share_twitter.setOnClickListener(this);
        btn_mais_opcoes.setOnClickListener(this);
        imageViewBtnFavorito.setOnClickListener(this);
        imageViewBtnMaisOpcoes.setOnClickListener(this);
        // The image at img_link is cached on disk with DiskCacheStrategy.ALL. The listener's only
        // job is to hide the progress bar.
        Glide.with(context).load(feed.getImg_link()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the error itself. The progress bar stays
                // visible on failure, because only onResourceReady hides it.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBarLoadImagem.setVisibility(View.GONE);
                // Returning false lets Glide go on to set the drawable into imageViewImagemFeed.
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViewImagemFeed);
        // The favorite flag is a string: "1" shows the yellow star and any other value shows the
        // outline. A null flag would throw here.
        if (feed.getFavorito().equals("1")) {
            imageViewBtnFavorito
                    .setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_star_amarelo_24dp));
        } else {
            imageViewBtnFavorito
                    .setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_star_border_black_24dp));
        }
    }

    @Override
    public void onClick(View view) {

        // If permissions are missing, checarPremissoes requests them and nothing is shared on this
        // tap; the user has to tap again after granting.
        if (view == btn_share_whats) {
            if (checarPremissoes()) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Random gerador = new Random();
                // The suffix is in the range 1 to 999. For example, nextInt returning 41 gives 42
                // and the file downloadedFile_42.gif. The same number has to reach both
                // Download_GIF and the URI, or the share points at a different file.
                int nmr_aleatorio = 1 + gerador.nextInt(999);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.whatsapp");
                new Download_GIF(modelFeed.getImg_link(), String.valueOf(nmr_aleatorio)).execute();
                Uri uri = Uri.parse("file:///storage/emulated/0/downloadedFile_" + String.valueOf(nmr_aleatorio) + ".gif");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    context.startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        context.startActivity(shareIntent);
                        context.startActivity(Intent.createChooser(shareIntent, "Compartilhar Imagem"));
                    } catch (android.content.ActivityNotFoundException ex) {
                        try {
                            Intent browse = new Intent(Intent.ACTION_VIEW);
                            browse.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                            context.startActivity(Intent.createChooser(browse, "Compartilhar Imagem"));
                        } catch (Exception exc) {
                            Intent browse = new Intent(Intent.ACTION_VIEW);
                            browse.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.whatsapp"));
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is
                            // not an Activity.
                            browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(browse);
                        }
                    }
                }
            }
        } else if (view == btn_share_facebook) {
            // The cast requires the view's context to be MainActivity. A ClassCastException or any
            // error from shareFacebook is caught and dropped, so the tap then does nothing.
            try {
                ((MainActivity) view.getContext()).shareFacebook(modelFeed.getImg_link());
            } catch (Exception exc) {

            }
        } else if (view == btn_share_instagram) {
            if (checarPremissoes()) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Random gerador = new Random();
                int nmr_aleatorio = 1 + gerador.nextInt(999);
                new Download_GIF(modelFeed.getImg_link(), String.valueOf(nmr_aleatorio)).execute();
                Uri uri = Uri.parse("file:///storage/emulated/0/downloadedFile_" + String.valueOf(nmr_aleatorio) + ".gif");
                PackageManager pm = context.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when Instagram is not installed,
                    // which skips the intent and shows the toast instead.
                    pm.getPackageInfo("com.instagram.android", 0);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The hashtag travels as EXTRA_TEXT alongside the image stream.
                    share.putExtra(Intent.EXTRA_TEXT, "#memepack");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    share.setPackage("com.instagram.android");
                    context.startActivity(Intent.createChooser(share, "Compartilhar Imagem"));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Aplicativo não instalado", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (view == btn_share_twitter) {
            // This is the same flow as the Instagram branch, checked against and aimed at the
            // Twitter package.
            if (checarPremissoes()) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Random gerador = new Random();
                int nmr_aleatorio = 1 + gerador.nextInt(999);
                new Download_GIF(modelFeed.getImg_link(), String.valueOf(nmr_aleatorio)).execute();
                Uri uri = Uri.parse("file:///storage/emulated/0/downloadedFile_" + String.valueOf(nmr_aleatorio) + ".gif");
                PackageManager pm = context.getPackageManager();
                try {
                    pm.getPackageInfo("com.twitter.android", 0);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, "#memepack");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    share.setPackage("com.twitter.android");
                    context.startActivity(Intent.createChooser(share, "Compartilhar Imagem"));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Aplicativo não instalado", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (view == btn_mais_opcoes) {
            if (checarPremissoes()) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Random gerador = new Random();
                int nmr_aleatorio = 1 + gerador.nextInt(999);
                new Download_GIF(modelFeed.getImg_link(), String.valueOf(nmr_aleatorio)).execute();
                Uri uri = Uri.parse("file:///storage/emulated/0/downloadedFile_" + String.valueOf(nmr_aleatorio) + ".gif");
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "#memes");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                context.startActivity(Intent.createChooser(share, "Compartilhar Imagem"));
            }
        } else if (view == imageViewBtnFavorito) {
            // Only "0" counts as not yet a favorite; any other value takes the removal path. The
            // model, the icon and the database change together, so a later rebind from this model
            // shows the new state.
            if (modelFeed.getFavorito().equals("0")) {
                modelFeed.setFavorito("1");
                imageViewBtnFavorito
                        .setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.ic_star_amarelo_24dp));
                databaseConsultas.adicionarFavorito(modelFeed.getId());
                Toast.makeText(context, "Adicionado aos favoritos", Toast.LENGTH_SHORT).show();
            } else {
                modelFeed.setFavorito("0");
                imageViewBtnFavorito
                        .setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.ic_star_border_black_24dp));
                databaseConsultas.removerFavorito(modelFeed.getId());
                Toast.makeText(context, "Removido dos favoritos", Toast.LENGTH_SHORT).show();
            }
        } else if (view == imageViewBtnMaisOpcoes) {
            // The popup is anchored to the more-options icon and inflated from mais_opcoes_imagem.
            PopupMenu popupMenu = new PopupMenu(context, imageViewBtnMaisOpcoes);
            popupMenu.getMenuInflater().inflate(R.menu.mais_opcoes_imagem, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.ocultar_publicacao) {
                        // Hiding only writes to the database, so the row stays on screen until the
                        // feed is loaded again, as the toast tells the user.
                        databaseConsultas.ocultarImagem(modelFeed.getId());
                        Toast.makeText(context, "A imagem não aparecerá na próxima vez que entrar.", Toast.LENGTH_SHORT).show();
                        // Returning true marks the click as handled; other item ids return false
                        // and are left to the default handling.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Force the popup menu to show item icons
            try {
                // Reflection reaches the private mPopup helper. If the field or setForceShowIcon
                // is absent, the exception is swallowed and the menu still shows, just without
                // icons.
                Field field = PopupMenu.class.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(popupMenu);
                menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                        .invoke(menuPopupHelper, true);
            } catch (Exception ex) {

            }
            popupMenu.show();
        }

    }

    /**
     * Returns true only when both write and read external storage are granted. Otherwise it
     * requests camera, write and read with request code 1 and returns false at once, without
     * waiting. The answer goes to the fragment's activity, not to this holder.
     */
    public boolean checarPremissoes() {
        int permissionCheckWrite = ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheckWrite != PackageManager.PERMISSION_GRANTED ||
                permissionCheckRead != PackageManager.PERMISSION_GRANTED
                ) {
            // feedFragment.getActivity() must be non-null here, so the fragment has to be attached
            // when a share is tapped.
            ActivityCompat.requestPermissions(feedFragment.getActivity(),
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
            return false;
        }
        return true;
    }
}
