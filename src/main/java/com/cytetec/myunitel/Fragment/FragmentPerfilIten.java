/*
 * Shows the profile page for one phone number among several pages: a header with the user's name
 * and photo, a row of dots marking this page's place among `size` pages, and an icon chosen from
 * `tipo`. When `numero` is empty it shows a prompt that opens AddNumber2 instead. Otherwise MyTask
 * fetches a JSON screen description off the main thread, keeps the raw text in the field `Gson`,
 * and initView parses it into cards added to boxInit and boxServicoSimple. A fetch starts from the
 * first build, a swipe, a tap on the offline box, or a matching DataChange event, and saved state
 * lets a recreated view rebuild from the stored text. The fragment registers with EventBus and as
 * an app bar offset listener in onCreateView, and removes both in onDestroyView.
 */
package com.cytetec.myunitel.Fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytetec.myunitel.Adapter.AdapterFamily;
import com.cytetec.myunitel.Adapter.InfoHorizontalAdapter;
import com.cytetec.myunitel.Adapter.InfoHorizontalAdapterPerfil;
import com.cytetec.myunitel.Adapter.ServicoSimplesAdapter;
import com.cytetec.myunitel.AddCouver;
import com.cytetec.myunitel.AddNumber2;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.RoundedImageView;
import com.cytetec.myunitel.EditPerfil;
import com.cytetec.myunitel.Faturas;
import com.cytetec.myunitel.HistoricoConsumo;
import com.cytetec.myunitel.ServicoGrupo;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.Object.DataChange;
import com.cytetec.myunitel.Object.Info;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.MyTransformation;
import com.cytetec.myunitel.Util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the app bar offset listener so pull-to-refresh is enabled only while the activity's
 * app bar is fully expanded; EventBus reaches it through the two onEvent methods.
 */
public class FragmentPerfilIten  extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    /**
     * The number this page shows. An empty string selects the no-number layout. onCreateView calls
     * numero.length(), so it must be set by the four-argument constructor or restored from the
     * saved Bundle.
     */
    private String numero;
    /**
     * Text of the last successful response after its charset re-read. It is saved under "Gson" and
     * passed to initView when the view is recreated, so that rebuild needs no network call.
     */
    private String Gson ="";
    /**
     * Total page count; onCreateView adds one dot per page.
     */
    private int size=0;
    /**
     * boxIntert is the retry panel. It is shown when the device is offline or a fetch returns an
     * empty body, and tapping it tries the fetch again.
     */
    private LinearLayout boxIntert,boxreload;
    /**
     * Set to true when a refresh starts and back to false at the end of onPostExecute.
     */
    private boolean isSwipe = false;
    /**
     * Assigned only on the numbered layout, which is why onOffsetChanged checks numero first and
     * why MyTask runs only from that layout.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private CircleImageView couver;
    private View v;
    /**
     * Zero-based index of this page; the dot at this index gets the selected background.
     */
    private int position;
    /**
     * Matched without regard to case against "Telemovel", "Pen Net" and "Telefone" to choose the
     * number-type icon. Any other value leaves the layout's own image.
     */
    private String tipo;
    /**
     * Scroll index for the first info card's arrow buttons. Both arrow listeners share it, and
     * initView resets it to 1 on every rebuild.
     */
    private int scrolPoss=1;
    private ProgressBar progressBar;
    private Context context;
    /**
     * The app user read from the local database, used for the header name and photo. It is
     * reloaded on a "change" event.
     */
    private UtilizadorApp utilizadorApp;
    int Cando=0;
    /**
     * The framework uses this public no-argument constructor when it recreates the fragment.
     * numero, tipo, size and position then come only from the saved Bundle read in onCreateView.
     */
    public FragmentPerfilIten(){

    }
    /**
     * Stores only the context; numero stays unset, so this instance needs saved state before
     * onCreateView runs.
     */
    public FragmentPerfilIten(Context context){
        this.context = context;
           }
    /**
     * n is the number (empty for the add-number page), tipo the number type, size the page count
     * and position this page's zero-based index.
     */
    public FragmentPerfilIten(String n, String tipo, int size, int position){
        this.numero = n;
        this.size = size;
        this.position =position;
        this.tipo =tipo;
         }




    /**
     * Only logs whether the fragment is starting fresh or from saved state; restoring the fields
     * happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Log.i("vazio", "sim");
        } else {
            Log.i("vazio", "nao");
        }

    }

    /**
     * Builds one of two layouts, depending on whether numero is empty. For a number it sets up the
     * header and dots, then either rebuilds from saved JSON, starts a fetch, or shows the retry
     * box, and finally wires the buttons through acao.
     */
    @SuppressLint("ClickableViewAccessibility")
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be built more than once for the same instance, so registration is skipped
        // if it already exists; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Saved values must be restored here, before numero is read to choose the layout below.
        if (savedInstanceState != null) {
            numero = savedInstanceState.getString("numero");
            position = savedInstanceState.getInt("position");
            tipo = savedInstanceState.getString("tipo");
            size = savedInstanceState.getInt("size");
        }
        utilizadorApp = new DatabaseHandler(getActivity().getBaseContext()).getUser();

        // An empty number selects the add-number prompt; any other value builds the full profile
        // page.
        View v;if(numero.length()==0){
            v = inflater.inflate(R.layout.fragment_sen_numero, container, false);
            this.v = v;

            v.findViewById(R.id.adcionarProduto).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {

                    // The activity is started from the base context rather than the activity
                    // itself, which is why FLAG_ACTIVITY_NEW_TASK is added.
                    Intent intent=new Intent(getActivity().getBaseContext(), AddNumber2.class);
                    intent.putExtra("fromMyUnitel",true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().getBaseContext().startActivity(intent);
                }

            });

        }else {
             v = inflater.inflate(R.layout.fragment_perfil_iten, container, false);
            this.v = v;

            ((NestedScrollView)v.findViewById(R.id.main_content)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A larger scrollY means the content moved further down, and the floating
                    // button is hidden; scrolling up or an unchanged scrollY shows it again.
                    if (scrollY > oldScrollY) {
                        MyUnitel.floatBT(false);
                    } else {
                        MyUnitel.floatBT(true);
                    }
                }
            });

            // The app bar belongs to the host activity's layout, not this fragment's view, so it
            // is found through getActivity().
            AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);
            // The listener is added every time the view is built and removed in onDestroyView.
            appBarLayout.addOnOffsetChangedListener(this);

            if (numero.length() > 0) {

                // progressBar and mSwipeRefreshLayout are the spinners that MyTask.onPostExecute
                // clears when a fetch finishes.
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

                mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);


                TextView txtNome = (TextView) v.findViewById(R.id.nome);
                txtNome.setText( utilizadorApp.getNome());
                Util.setFont(getActivity().getBaseContext(), txtNome, "daxbold.ttf");
                Util.setFont(getActivity().getBaseContext(), (TextView) v.findViewById(R.id.numero), "daxbold.ttf");

                couver = (CircleImageView) v.findViewById(R.id.couver);

                Util.initImagesLoader(getContext());
                // The photo path from the user record is appended to the media base address, and
                // Util.imageLoader draws it into couver with the shared options.
                Util.imageLoader.displayImage("https://media.example/backend/" + utilizadorApp.getFoto(), (CircleImageView) v.findViewById(R.id.couver), Util.options);

                if (savedInstanceState != null) {
                    numero = savedInstanceState.getString("numero");
                    position = savedInstanceState.getInt("position");
                    tipo = savedInstanceState.getString("tipo");
                    size = savedInstanceState.getInt("size");
                }

                // One dock row is inflated per page. For size = 3 and position = 1 the dots read
                // unselected, selected, unselected; a size of 0 leaves the box empty.
                LinearLayout boxDocks = (LinearLayout) v.findViewById(R.id.docks);
                boxDocks.removeAllViews();
                for (int i = 0; i < size; i++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dock, null, false);
                    LinearLayout pointDock = (LinearLayout) view.findViewById(R.id.pointDock);

                    if (position == i) {
                        pointDock.setBackgroundResource(R.drawable.dock_selected);
                    } else {

                        pointDock.setBackgroundResource(R.drawable.dock_unselected);
                    }
                    boxDocks.addView(view);
                }
                ImageView ic_tipo_numero = (ImageView) v.findViewById(R.id.tipo);

                // tipo must not be null here. "TELEMOVEL" matches the first case because the
                // comparison ignores case.
                if (tipo.equalsIgnoreCase("Telemovel"))
                    ic_tipo_numero.setImageResource(R.drawable.tell);

                else if (tipo.equalsIgnoreCase("Pen Net"))
                    ic_tipo_numero.setImageResource(R.drawable.pen);

                else if (tipo.equalsIgnoreCase("Telefone"))
                    ic_tipo_numero.setImageResource(R.drawable.phone);

                ((TextView) v.findViewById(R.id.numero)).setText(numero);

                // Hidden at first; only the offline check or an empty response makes it visible.
                boxIntert = (LinearLayout) v.findViewById(R.id.boxIntert);
                boxIntert.setVisibility(View.GONE);

                // After recreation the stored response is parsed again with no fetch. If no fetch
                // had succeeded, Gson is "" and initView stops at its first parse.
                if (savedInstanceState != null) {

                    Gson = savedInstanceState.getString("Gson");
                    initView(Gson);

                } else {
                    // Without saved state, a fetch runs if the device is online; otherwise the
                    // retry box is shown at once.
                    if (!numero.equalsIgnoreCase(""))
                        if (Util.isOnline(getContext())) {
                            progressBar.setVisibility(View.VISIBLE);
                            new MyTask().execute("https://api.example/mdw/GetEcra/Perfil/" + numero + "/1");
                        } else {
                            progressBar.setVisibility(View.GONE);
                            boxIntert.setVisibility(View.VISIBLE);
                        }
                }

                // When online, a tap starts a new fetch. When offline, the spinner shows for 100
                // ms before the box returns, so the tap still gets a visible response.
                boxIntert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.isOnline(getContext())) {
                            boxIntert.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            new MyTask().execute("https://api.example/mdw/GetEcra/Perfil/" + numero + "/1");
                        } else {
                            boxIntert.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    boxIntert.setVisibility(View.VISIBLE);
                                }
                            }, 100);

                        }
                    }
                });


                // acao sets a listener on mSwipeRefreshLayout, so it can only run after that field
                // is assigned above.
                acao();

            }}

        // Returns whichever layout was inflated, and the field v holds the same view for the
        // callbacks.
        return v;
    }









/**
 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns its
 * content URI, built from the row id. If there is no row but the file exists, it inserts a row
 * with that path and returns the URI from the insert. If there is no row and no file, it returns
 * null.
 */
public  static  Uri getImageContentUri(Context context, File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    @SuppressLint("Recycle") Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);

    if (cursor != null && cursor.moveToFirst()) {
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
    } else {
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }
}
    public String getRealPath(String imagePath) {
        String filePath = imagePath;
        if (Build.VERSION.SDK_INT >= 19) {
            Cursor cursor = getActivity().getContentResolver().query(Uri.parse(imagePath), null, null, null, null);
            cursor.moveToFirst();
            String imageId = cursor.getString(0);
            // For a first-column value such as "image:42" this keeps "42"; a value with no ':' is
            // kept whole, because lastIndexOf returns -1.
            imageId = imageId.substring(imageId.lastIndexOf(":") + 1);
            cursor.close();
            cursor = getActivity().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media._ID + " = ? ",
                    new String[]{imageId}, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } else if (imagePath.startsWith("content://")) {

            String[] proj = { MediaStore.Images.Media.DATA };
            @SuppressWarnings("deprecation")
            Cursor cursor = getActivity().managedQuery(Uri.parse(imagePath), proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
        } else if (imagePath.startsWith("file://")) {
            filePath = imagePath.substring(7);
            if (filePath.startsWith("/android_asset/")) {
                filePath = null;
            }
        }
       return filePath;
    }
    /**
     * Builds a Picasso Target for the cover photo; the url argument is not used inside it. A
     * loaded bitmap is handled on a new thread. If image.jpg is missing from the external storage
     * root, the bitmap is written there as JPEG at quality 80 and then shown. If the file already
     * exists, the saved copy is decoded and shown instead of the new bitmap.
     */
    private Target getTarget(final String url) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/image.jpg");
                         // v must already hold the view built by onCreateView.
                         couver = (CircleImageView) v.findViewById(R.id.couver);

                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                                FileOutputStream ostream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
                                ostream.flush();
                                ostream.close();
                                // View changes are posted to the main thread, because this code
                                // runs on the worker thread started above.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        couver.setImageBitmap(bitmap);

                                    }
                                });

                            } catch (IOException e) {
                            }
                        } else {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    couver.setImageBitmap(b);
                                }
                            });
                        }
                    }
                }).start();

            }

            // A failed load does nothing, so couver keeps its current image.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        return target;
    }

    /**
     * EventBus calls this by its onEvent name for every ActionEventBus posted, including the
     * "prevPer" and "nextPer" events this fragment posts itself; those match neither branch and
     * are ignored. "foto" loads the new photo path from the event. "change" reloads the user from
     * the database and refreshes the photo and name.
     */
    public  void onEvent(ActionEventBus size){

        // This if has no braces, and the else-if below belongs to the inner if, so both actions
        // apply only to pages that have a number.
        if(numero.length() > 0)
        if(size.getAction().equalsIgnoreCase("foto")) {

            couver = (CircleImageView) v.findViewById(R.id.couver);

            // Glide loads the photo as a bitmap, crops it to the centre, applies MyTransformation
            // with -90, and caches the transformed result on disk.
            Glide.with(getActivity().getBaseContext()).load( "https://media.example/backend/"+size.getFoto()).asBitmap().centerCrop().transform(new MyTransformation(getActivity().getBaseContext(), -90)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(couver);

        }else if (size.getAction().equalsIgnoreCase("change")){
            Util.initImagesLoader(getContext());
            utilizadorApp = new DatabaseHandler(getActivity().getBaseContext()).getUser();
            Util.imageLoader.displayImage("https://media.example/backend/" + utilizadorApp.getFoto(), (CircleImageView) v.findViewById(R.id.couver), Util.options);

            ((TextView)v.findViewById(R.id.nome)).setText(utilizadorApp.getNome());

        }

    }

    /**
     * Refreshes only the page whose number equals the event's getNumeroAc; an empty value never
     * matches. No online check is made, so offline the fetch returns "" and the retry box appears.
     */
    public  void onEvent(DataChange size){

        // An empty numero page cannot match, because the empty case is rejected first. So
        // mSwipeRefreshLayout, which exists only on numbered pages, is set before it is used here.
        if(!size.getNumeroAc().equalsIgnoreCase("") && size.getNumeroAc().equalsIgnoreCase(""+ numero)) {
            isSwipe = true;
            mSwipeRefreshLayout.setRefreshing(true);
            // The shared Util.controlService flag is cleared before the fetch starts.
            Util.controlService = false;
            new MyTask().execute("https://api.example/mdw/GetEcra/Perfil/" + numero + "/1");
        }
    }

    /**
     * Wires the page buttons. Prev and next post events for whatever subscriber changes pages, the
     * photo opens AddCouver, the pull gesture refreshes, and the edit button opens EditPerfil.
     */
    private void acao() {

        v.findViewById(R.id.prevView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ActionEventBus("prevPer"));
            }
        });

        v.findViewById(R.id.nextView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new ActionEventBus("nextPer"));
            }
        });

        v.findViewById(R.id.couver).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddCouver.class);
                intent.putExtra("fromPerfil", true);

                getContext().startActivity(intent);
            }
        });

        // Each pull disables the gesture, whether the fetch starts or not; a Handler enables it
        // again 30 000 ms later. onOffsetChanged also sets the enabled state when the app bar
        // moves, so it can turn the gesture back on sooner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Util.isOnline(getContext())) {
                    isSwipe = true;
                    new MyTask().execute("https://api.example/mdw/GetEcra/Perfil/" + numero + "/1");

                } else {

                    // Offline, the message appears and the spinner stops at once, because no
                    // MyTask will clear it.
                    Util.showError("Verifica a sua conexão a Internet", mSwipeRefreshLayout);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }, 30000);
                mSwipeRefreshLayout.setEnabled(false);

            }
        });

        v.findViewById(R.id.editPerfil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), EditPerfil.class);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Parses the response and rebuilds both card containers. The top object's BODY holds CONTENT,
     * an array of elements, each with a TIPOCONTENT and an ARRAYOFCOMPONET whose COMPONENT array
     * holds the rows; each level is read as a string and parsed again. The three "Info" types fill
     * boxInit, "Info Servico Simples" and "Info Servico Grupo" fill boxServicoSimple, and any
     * other type only reveals the services header.
     */
    private void initView(String result) {
        // Resets the arrow position for the new card, since the old listeners and their
        // RecyclerView are removed below.
        scrolPoss =1;
       try{ Util.initImagesLoader(getActivity().getBaseContext());}catch (Exception ex){}
        try {
            Util.setFont(getActivity().getBaseContext(), ((TextView) v.findViewById(R.id.servicoact)), "daxbold.ttf");
        } catch (Exception e) {

        }
        if (numero.length() != 0)
            ((CardView) v.findViewById(R.id.card_view)).setVisibility(View.VISIBLE);


        // A body that is not a JSON object, such as the empty saved text, ends the method here and
        // leaves the page unchanged.
        JSONObject B = null;
        try {
            B = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Index of the component row that carries the tariff image in the first info card.
        final int linhaDock = 1;

        JSONObject BODY = null;
        // Any JSON error after this point is caught at the end of the method. Building stops where
        // the error occurred, and the cards already added stay on screen.
        try {
            BODY = new JSONObject(B.getString("BODY"));
            JSONArray CONTENT = new JSONArray(BODY.getString("CONTENT"));

            ((LinearLayout) v.findViewById(R.id.boxServicoSimple)).removeAllViews();
            ((LinearLayout) v.findViewById(R.id.boxInit)).removeAllViews();
            // Only the first Info element with a non-empty ARRAYOFCOMPONET becomes the full card
            // with arrows and links. If the first one is empty, the flag stays true and the next
            // one gets that card.
            boolean information = true;

            // Elements are built in array order, so the cards appear in the order the server sends
            // them.
            for (int i = 0; i < CONTENT.length(); i++) {
                JSONObject JsoneElement = new JSONObject(CONTENT.getString(i));

                final ArrayList<Info> arrComps = new ArrayList<>();
                if (JsoneElement.getString("TIPOCONTENT").equalsIgnoreCase("Info Base")
                        || JsoneElement.getString("TIPOCONTENT").equalsIgnoreCase("Info Plafound")
                        || JsoneElement.getString("TIPOCONTENT").equalsIgnoreCase("Info Bonus")
                ) {
                    final JSONObject Cont = new JSONObject(JsoneElement.getString("ARRAYOFCOMPONET"));

                    if (information) {
                        if (Cont.length() > 0) {
                            JSONArray COMPONENT = new JSONArray(Cont.getString("COMPONENT"));

                            // Row 0 is skipped, and row 1 only supplies imgurl for the tariff
                            // image. Rows from index 2 become list items, so a COMPONENT of 5 rows
                            // gives 3 items.
                            for (int l = 0; l < COMPONENT.length(); l++) {
                                if (l == 0)
                                    continue;

                                if (l == linhaDock) {
                                    if (new JSONObject(COMPONENT.getString(l)).has("imgurl"))
                                        Util.imageLoader.displayImage("https://media.example/backend/" + new JSONObject(COMPONENT.getString(l)).getString("imgurl"), (ImageView) v.findViewById(R.id.imgeTarifa), Util.options);
                                } else {
                                    // Gson maps the row onto Info; botton_name is copied in
                                    // separately through setBotton_nome when the row has it.
                                    Info info = new Gson().fromJson(COMPONENT.getString(l), Info.class);
                                    if (new JSONObject(COMPONENT.getString(l)).has("botton_name"))
                                        info.setBotton_nome(new JSONObject(COMPONENT.getString(l)).getString("botton_name"));
                                    arrComps.add(info);
                                }
                            }

                            // The horizontal list sits inside the scrolling page with nested
                            // scrolling off, so the outer NestedScrollView handles vertical drags.
                            final View view = LayoutInflater.from(getContext()).inflate(R.layout.row_info_base, null, false);

                            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.info);

                            final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());


                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyclerView.setLayoutManager(layoutManager);


                            recyclerView.setAdapter(new InfoHorizontalAdapter(getContext(), arrComps, numero));

                            recyclerView.setNestedScrollingEnabled(false);

                            final int tamanho = arrComps.size();

                            // Moves back one item and never goes below 0; from scrolPoss 3 one tap
                            // scrolls to item 2. At 0 the tap does nothing.
                            view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (scrolPoss > 0) {
                                        scrolPoss--;
                                        if (scrolPoss < 1)
                                            scrolPoss = 0;
                                        recyclerView.getLayoutManager().scrollToPosition(scrolPoss);
                                    }


                                }
                            });
                            view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // scrolPoss moves in steps of two to the right and one to the
                                    // left. For tamanho = 4 it goes 1, 3, then 5 is past the end
                                    // and is clamped to 3; for tamanho = 3, 3 is clamped to 2.
                                    if (scrolPoss == 0)
                                        scrolPoss = 1;
                                    if (scrolPoss <= tamanho) {
                                        scrolPoss += 2;
                                        if (scrolPoss >= tamanho)
                                            scrolPoss = tamanho - 1;
                                        recyclerView.getLayoutManager().scrollToPosition(scrolPoss);
                                    }
                                }
                            });

                            // The info card is placed inside row_card, whose history and invoice
                            // links each open their screen for this number.
                            View view0 = LayoutInflater.from(getContext()).inflate(R.layout.row_card, null, false);
                            ((CardView) view0.findViewById(R.id.card_view)).addView(view);


                            view0.findViewById(R.id.lnhistorico).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), HistoricoConsumo.class);
                                    intent.putExtra("numero", numero);
                                    startActivity(intent);
                                }
                            });

                            view0.findViewById(R.id.lnFactura).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), Faturas.class);
                                    intent.putExtra("numero", numero);
                                    startActivity(intent);
                                }
                            });

                            ((LinearLayout) v.findViewById(R.id.boxInit)).addView(view0);
                            // Later Info elements take the simpler layout below.
                            information = false;
                        }


                    } else {
                        // For later Info cards, row 0 only supplies the title from its descricao,
                        // and every other row becomes an item shown by
                        // InfoHorizontalAdapterPerfil.
                        if (Cont.length() > 0) {
                            final JSONArray COMPONENT = new JSONArray(Cont.getString("COMPONENT"));
                            final View view = LayoutInflater.from(getContext()).inflate(R.layout.row_info_base2, null, false);

                            TextView titulo = (TextView) view.findViewById(R.id.titulo);
                            titulo.setText("");
                            Util.setFont(getContext(), titulo, "daxbold.ttf");

                            for (int l = 0; l < COMPONENT.length(); l++) {
                                if (l == 0) {
                                    titulo.setText(new JSONObject(COMPONENT.getString(l)).getString("descricao"));
                                } else {
                                    Info info = new Gson().fromJson(COMPONENT.getString(l), Info.class);
                                    if (new JSONObject(COMPONENT.getString(l)).has("botton_name"))
                                        info.setBotton_nome(new JSONObject(COMPONENT.getString(l)).getString("botton_name"));
                                    arrComps.add(info);
                                }
                            }

                            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.info);

                            final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());


                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyclerView.setLayoutManager(layoutManager);


                            recyclerView.setAdapter(new InfoHorizontalAdapterPerfil(getContext(), arrComps, numero));

                            recyclerView.setNestedScrollingEnabled(false);

                            ((LinearLayout) v.findViewById(R.id.boxInit)).addView(view);
                        }
                    }


                } else {

                    // The services header becomes visible for any element that is not an Info
                    // type, even one matching neither branch below.
                    v.findViewById(R.id.servicoact).setVisibility(View.VISIBLE);

                    // With more than one row, row 0 gives the title and the validity dates, and
                    // the other rows become items. With exactly one row, that row is shown as a
                    // banner with a title. An empty COMPONENT adds nothing.
                    if (JsoneElement.getString("TIPOCONTENT").equalsIgnoreCase("Info Servico Simples")) {
                        final JSONObject Cont = new JSONObject(JsoneElement.getString("ARRAYOFCOMPONET"));

                        if (Cont.length() > 0) {
                            final JSONArray COMPONENT = new JSONArray(Cont.getString("COMPONENT"));

                            if (COMPONENT.length() > 1) {

                                String label = "";

                                for (int l = 0; l < COMPONENT.length(); l++) {
                                    if (l == 0) {
                                        label = new JSONObject(COMPONENT.getString(l)).getString("titulo");
                                    } else {

                                        Info info = new Gson().fromJson(COMPONENT.getString(l), Info.class);

                                        arrComps.add(info);
                                    }
                                }


                                final View view = LayoutInflater.from(getContext()).inflate(R.layout.servico_simple, null, false);

                                final TextView txtTitulo  = (TextView) view.findViewById(R.id.titulo);txtTitulo.setText(label);
                                Util.setFont(getContext(), txtTitulo, "daxbold.ttf");
                                try {
                                    // datafim is expected as a date, a space and a time, with '-'
                                    // and ':' separators. The text shows day, a month name cut to
                                    // three letters from Util.getMes, year, and hour:minute. A
                                    // missing datainicio or datafim, or an unparsable month,
                                    // blanks the line.
                                    String dtf[] = (new JSONObject(COMPONENT.getString(0)).getString("datainicio")).split(" ");

                                        String dti[] = (new JSONObject(COMPONENT.getString(0)).getString("datafim")).split(" ");

                                        final String dtbIna[] = dtf[0].split("-");
                                        final String h[] = dti[1].split(":");


                                        final String dtbFin[] = dti[0].split("-");

                                        String mes = Util.getMes(Integer.parseInt(dtbFin[1]));

                                        if (mes.length() > 3)
                                            mes = mes.substring(0, 3);
                                        ((TextView) view.findViewById(R.id.dtactivado)).setText("Válido até " + dtbFin[2] + " de " + mes + " de " + dtbFin[0] + ", as " + h[0] + ":" + h[1]);
                                } catch (Exception ex) {
                                    ((TextView) view.findViewById(R.id.dtactivado)).setText("");
                                }
                                Util.setFont(getContext(), ((TextView) view.findViewById(R.id.dtactivado)), "dax.ttf");
                                ((TextView) view.findViewById(R.id.buttonName)).setText("");


                                    if (arrComps.size() <= 0)
                                        ((CardView) view.findViewById(R.id.boxCard)).setVisibility(View.GONE);


                                final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.info);

                                final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());


                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                recyclerView.setLayoutManager(layoutManager);
                                ServicoSimplesAdapter adapter = new ServicoSimplesAdapter(getContext(), arrComps);

                                recyclerView.setAdapter(adapter);


                                recyclerView.setNestedScrollingEnabled(false);

                                LinearLayout bx = (LinearLayout) v.findViewById(R.id.boxServicoSimple);
                                bx.addView(view);

                            } else if (COMPONENT.length() == 1) {

                                final View view = LayoutInflater.from(getContext()).inflate(R.layout.servico_simple_info_image, null, false);

                                final RoundedImageView image = (RoundedImageView) view.findViewById(R.id.image);
                                try {

                                    // A missing imgurlbanner only leaves the image empty; the card
                                    // is still added.
                                    Util.imageLoader.displayImage("https://media.example/backend/" + new JSONObject(COMPONENT.getString(0)).getString("imgurlbanner"), image, Util.options);

                                } catch (Exception ex) {
                                }
                                try {
                                    final TextView name = (TextView) view.findViewById(R.id.name);
                                    name.setText(new JSONObject(COMPONENT.getString(0)).getString("titulo"));
                                    Util.setFont(getContext(), name, "daxbold.ttf");

                                    try {
                                        String dtf[] = (new JSONObject(COMPONENT.getString(0)).getString("datainicio")).split(" ");

                                        String dti[] = (new JSONObject(COMPONENT.getString(0)).getString("datafim")).split(" ");

                                        final String dtbIna[] = dtf[0].split("-");
                                        final String h[] = dti[1].split(":");


                                        final String dtbFin[] = dti[0].split("-");

                                        String mes = Util.getMes(Integer.parseInt(dtbFin[1]));

                                        if (mes.length() > 3)
                                            mes = mes.substring(0, 3);
                                        ((TextView) view.findViewById(R.id.dtactivado)).setText("Válido até " + dtbFin[2] + " de " + mes + " de " + dtbFin[0] + ", as " + h[0] + ":" + h[1]);
                                    } catch (Exception ex) {
                                        ((TextView) view.findViewById(R.id.dtactivado)).setText("");
                                    }
                                    Util.setFont(getContext(), ((TextView) view.findViewById(R.id.dtactivado)), "dax.ttf");

                                } catch (Exception e) {
                                    // A missing titulo returns from initView entirely, so this
                                    // card and every later element in CONTENT are not built.
                                    return;
                                }


                                LinearLayout bx = (LinearLayout) v.findViewById(R.id.boxServicoSimple);
                                bx.addView(view);
                            }

                        }

                    } else if (JsoneElement.getString("TIPOCONTENT").equalsIgnoreCase("Info Servico Grupo")) {
                        // These fields come from row 0. id is optional and stays "" when absent,
                        // while a missing owner ends the build through the outer catch.
                        String nameGroup = "";
                        String isOwner ="";
                        String idGroup="";

                        final JSONObject Cont = new JSONObject(JsoneElement.getString("ARRAYOFCOMPONET"));

                        if (Cont.length() > 0) {
                            final JSONArray COMPONENT = new JSONArray(Cont.getString("COMPONENT"));

                            for (int l = 0; l < COMPONENT.length(); l++) {
                                if (l == 0) {


                                    nameGroup = new JSONObject(COMPONENT.getString(l)).getString("titulo");


                                    try {
                                        idGroup = new JSONObject(COMPONENT.getString(l)).getString("id");
                                    } catch (Exception e) {
                                    }

                                   isOwner = new JSONObject(COMPONENT.getString(l)).getString("owner");

                                    try {
                                     // datafim is read, and a missing key is tolerated, but the
                                     // value is not kept.
                                     String   dtfim = new JSONObject(COMPONENT.getString(l)).getString("datafim");
                                    } catch (Exception ex) {
                                    }



                                } else {
                                    // Rows after the first are the group's members and are passed
                                    // to AdapterFamily.
                                    Info info = new Gson().fromJson(COMPONENT.getString(l), Info.class);
                                    arrComps.add(info);
                                }
                            }

                            final View view = LayoutInflater.from(getContext()).inflate(R.layout.servico_grupo, null, false);


                            LinearLayout addBox = (LinearLayout) view.findViewById(R.id.addBox);

                            final String finalNome_servico = nameGroup;
                            final String finalIdGroup = idGroup;
                            final String finalIsOwner = isOwner;
                            // Only an owner value of "1" (any case) keeps the add button, which
                            // opens ServicoGrupo with the group's title, id, owner flag and
                            // number; every other value hides it.
                            if (isOwner.equalsIgnoreCase("1"))
                                addBox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getActivity().getBaseContext(), ServicoGrupo.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("nameTitulo", finalNome_servico);
                                        intent.putExtra("id", finalIdGroup);
                                        intent.putExtra("owner", finalIsOwner);
                                        intent.putExtra("numero", numero);
                                        intent.putExtra("fromPerfil", true);
                                        getActivity().getBaseContext().startActivity(intent);

                                    }
                                });
                            else addBox.setVisibility(View.GONE);

                            TextView name = (TextView) view.findViewById(R.id.titulo);
                            name.setText(nameGroup);
                            Util.setFont(getContext(), name, "daxbold.ttf");

                            TextView add = (TextView) view.findViewById(R.id.add);
                            Util.setFont(getContext(), add, "dax.ttf");

                            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

                            final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());


                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyclerView.setLayoutManager(layoutManager);
                            AdapterFamily adapter = new AdapterFamily(getActivity().getBaseContext(), arrComps, nameGroup, idGroup, isOwner, numero);
                            recyclerView.setAdapter(adapter);


                            recyclerView.setNestedScrollingEnabled(false);

                            LinearLayout bx = (LinearLayout) v.findViewById(R.id.boxServicoSimple);
                            bx.addView(view);
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * The framework calls this only for fragments that have setHasOptionsMenu(true); it adds the
     * menu_servico items to the activity menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_servico, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The keys match those read in onCreateView. Gson keeps the last good response, so a recreated
     * page is rebuilt without a fetch.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("numero",numero);
        outState.putString("Gson",Gson);
        outState.putInt("size", size);
        outState.putInt("position", position);
        outState.putString("tipo",tipo);
    }



    /**
     * The opposite of the setup in onCreateView. Because EventBus registration happens each time
     * the view is built, unregistering here allows the next build to register again.
     */
    @Override
    public void onDestroyView() {
        ((AppBarLayout) getActivity().findViewById(R.id.appBar)).removeOnOffsetChangedListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Fetches the screen text on a background thread and hands it to the main thread. An empty
     * string means the request failed.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            	// A new client is built for each request, with 30-second connect, write and read
            	// timeouts.
            	OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                    // noCache makes OkHttp check with the server instead of answering from a
                    // stored response.
                    Request request = new Request.Builder()
                            .url(params[0]).cacheControl(new CacheControl.Builder().noCache().build()).get()
                            .build();

                    // OkHttp does not throw for HTTP error status codes, so an error page's body
                    // is returned too and is rejected later when initView parses it. An
                    // IOException, including a timeout, falls through to the empty return.
                    try { return client.newCall(request).execute().body().string();
                    } catch (IOException e) {
                            e.printStackTrace();
                    }

            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread. Both spinners stop before the result is checked, whether it
            // succeeded or failed.
            mSwipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);

            if(result.length() > 0) {

                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                boxIntert.setVisibility(View.GONE);

                // the body arrives decoded as Latin-1; re-read its bytes as UTF-8
                try {
                    // For example, the two characters Ã and © become the bytes C3 A9, which UTF-8
                    // reads back as é.
                    result = new String(result.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
               // Stored only after a non-empty response, so saved state always holds the last body
               // that arrived.
               Gson = result;
                initView(result);


             } else {

               // An empty result shows the retry box and leaves any cards from an earlier response
               // in place.
               boxIntert.setVisibility(View.VISIBLE);
            }

            isSwipe = false;
        }




    }
    /**
     * Pull-to-refresh is allowed only when the app bar is fully expanded. An offset of 0 enables
     * it, and any negative offset, such as -40, disables it. The numero check skips the no-number
     * page, where mSwipeRefreshLayout is never assigned.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (numero.length() > 0)
            mSwipeRefreshLayout.setEnabled(verticalOffset == 0);
    }

}
