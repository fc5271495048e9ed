/*
 * Main tabbed screen of the app. onCreate builds a four- or five-page pager from the "isSkip"
 * intent extra: guest mode drops the profile page. It wires a TabLayout whose custom icons and
 * colours are redrawn as pages scroll, and shows welcome, popup and number-setup overlays.
 * Background tasks run from here: a Play Store scrape compares versions, a Firebase token is
 * posted for logged-in users, a popup list is fetched, and a chosen number is validated and then
 * stored in the "ADC" preferences. Static fields and EventBus events carry tab positions, refresh
 * signals and share requests between this activity and its fragments.
 */
package com.cytetec.myunitel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.Adapter.AdapterNumeroADC;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.NonSwipeableViewPager;
import com.cytetec.myunitel.Fragment.FragmentLoja;
import com.cytetec.myunitel.Fragment.FragmentMais;
import com.cytetec.myunitel.Fragment.FragmentMyUnitel;
import com.cytetec.myunitel.Fragment.FragmentPerfil;
import com.cytetec.myunitel.Fragment.FragmentServicoIten;
import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.Object.DataChange;
import com.cytetec.myunitel.Object.PopUp;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.UnitelTV.Benvindo;
import com.cytetec.myunitel.UnitelTV.MyUntelTv;
import com.cytetec.myunitel.Util.Event.FacebookShare;
import com.cytetec.myunitel.Util.Util;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MyUnitel extends AppCompatActivity {

    /**
     * Index of the page most recently reported by the pager's scroll callback. It starts at 2, the
     * central page that setupViewPager also selects first, and it is public static so other
     * classes can read it without a reference to this activity.
     */
    public static int pagePosition=2;
    /**
     * Each icon and title array is sized 4 in guest mode and 5 otherwise in onCreate, and index x
     * always describes tab x.
     */
    private String[] titulosTela;
    private int[] unselected;
    /**
     * selected holds the active-tab icon used on white-bar pages, unselected the idle icons, and
     * selectedLaranja the icons drawn on every tab while page 0 or 1 (orange bar) is shown.
     */
    private int[] selected;private int[] selectedLaranja;
    /**
     * Cache of one fragment per page, always five slots even in guest mode, where only indices 0
     * to 3 are used. getItem fills a slot once and returns the same instance afterwards.
     */
    private Fragment[] lisFragment;
    private LinearLayout boxWelcome;
    /**
     * When true at onResume, a "change" event is posted, the displayed user name is reloaded, and
     * the flag is cleared so the refresh happens once per set.
     */
    public static boolean change;
    /**
     * Flipped on every floatBT call, whichever direction is requested.
     */
    private  static boolean isHiden;
    public static boolean isSkip;
    private TextView nomeUtilizador;
    private TextView title;
    private TabLayout tabLayout;
    /**
     * Static so the static floatBT can animate it. It holds the view from the most recently
     * created or resumed instance of this activity, and is cleared when that instance is destroyed.
     */
    private static LinearLayout fb;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Loaded from the local database in onCreate and reloaded on every resume after the first, so
     * name and photo changes made in other screens are picked up.
     */
    private UtilizadorApp utilizadorApp=null;
    /**
     * Starts true. A back press on the central page clears it and hides the welcome overlay, and
     * only a later back press there leaves the activity.
     */
    private boolean isWlCvisible=true;
    ViewPagerAdapter adapter = null;
    /**
     * Together with tamanho and foto this forms the baseline for onResume: the first resume
     * records the product count and photo, and later resumes compare against them.
     */
    private boolean isFirstTime=true;
    private int tamanho=0;
    /**
     * Static base context, handed to the fragments that getItem constructs and used by the
     * relaunch path when loading the user fails.
     */
    public static Context context;
    private String foto="";
    /**
     * latestVersion is filled by GetLatestVersion and compared with currentVersion, the installed
     * versionName. dialog keeps the update prompt.
     */
    String latestVersion;
    String currentVersion;Dialog dialog;
    private NonSwipeableViewPager viewPager;

    private SharedPreferences sharedPreferences;

    TextView sendSMS;
    /**
     * Number picked for validation. While it is null, the send button only shows a toast. Once
     * validated, it is persisted under the "number" preference key.
     */
    public static String number;

    /**
     * Shown as non-cancelable before varifyNumberTask starts and dismissed first thing in that
     * task's onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Order matters here: the Facebook SDK and callback manager come first, the layout next, then
     * icon arrays, the user, the pager and finally the tabs in acao. acao needs the pager adapter
     * already set so that getTabAt returns tabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_my_unitel);

        // Set early so the static context exists before the database handler and fragment
        // constructors use it. It is assigned again after the user is loaded.
        context = getBaseContext();


        // The guard prevents a second registration of the same instance. Registration is what lets
        // onEvent(FacebookShare) receive share requests.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fb=(LinearLayout)findViewById(R.id.fb);
        sharedPreferences = getSharedPreferences("ADC", Context.MODE_PRIVATE);


        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);



        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("");

        // All five slots are set to null explicitly because getItem treats null as "not created
        // yet".
        lisFragment = new Fragment[5];
        for (int x = 0; x < lisFragment.length; x++) {
            lisFragment[x] = null;
        }

        // The extra top bar is made visible only on API 19 (KitKat).
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);

        }

        // A launch without the extra defaults to false, which gives the logged-in five-page
        // layout.
        isSkip=getIntent().getBooleanExtra("isSkip",false);

        // Util.isFristRegister is a one-shot flag. The welcome overlay appears once after
        // registration, and the flag is cleared so the next creation hides it.
        if (Util.isFristRegister) {
            findViewById(R.id.rlblur).setVisibility(View.VISIBLE);

            Util.isFristRegister = false;
        } else
            findViewById(R.id.rlblur).setVisibility(View.GONE);


        // The empty listener consumes taps so they do not fall through the popup to the views
        // underneath.
        findViewById(R.id.rlPopUpDynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.close4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rlPopUpDynamic).setVisibility(View.GONE);
            }
        });

        // Guest mode also shows the up arrow, which routes to onBackPressed through
        // onOptionsItemSelected.
        if(isSkip){

            actionBar.setDisplayHomeAsUpEnabled(true);

            titulosTela = new String[4];
            selected = new int[4];
            selectedLaranja = new int[4];
            unselected = new int[4];


        }else{
            titulosTela = new String[5];
            selected = new int[5];
            selectedLaranja = new int[5];
            unselected = new int[5];

        }



        // Pages 0 to 2 have the same title in both modes. Index 3 is "Mais" for guests but
        // "Perfil" otherwise, with "Mais" moving to 4.
        titulosTela[0] = "Loja";

        titulosTela[1] = "Serviços";
        titulosTela[2] = "My Unitel";


       if(isSkip){
           titulosTela[3] = "Mais";

       }else{
           titulosTela[3] = "Perfil";
           titulosTela[4] = "Mais";

       }






        selected[0] = R.drawable.loja;
        selected[1] = R.drawable.servicos;
        selected[2] = R.drawable.myunitel;

        // Without the profile page, the "mais" icon moves from index 4 to index 3. The same shift
        // applies to the unselected and orange arrays below.
        if(!isSkip) {
            selected[3] = R.drawable.perfil;

            selected[4] = R.drawable.mais;
        }else{
            selected[3] = R.drawable.mais;

        }

        unselected[0] = R.drawable.loja_un;
        unselected[1] = R.drawable.servicos_un;
        unselected[2] = R.drawable.myunitelun;
        if(!isSkip) {

            unselected[3] = R.drawable.perfilun;

            unselected[4] = R.drawable.masun;
        }else{
            unselected[3] = R.drawable.masun;

        }

        selectedLaranja[0] = R.drawable.loja_laranja_w;
        selectedLaranja[1] = R.drawable.servicos_laranja_b;
        selectedLaranja[2] = R.drawable.myunitel_laranja_w;
        if(!isSkip) {

            selectedLaranja[3] = R.drawable.perfil_laranja_w;

            selectedLaranja[4] = R.drawable.mais_laranja_w;
        }else{
            selectedLaranja[3] = R.drawable.mais_laranja_w;

        }

        // This handler is reused further down to read products and product types for the number
        // list.
        DatabaseHandler dbhandler = new DatabaseHandler(getBaseContext());
        utilizadorApp = dbhandler.getUser();
        context = getBaseContext();



        nomeUtilizador = (TextView) findViewById(R.id.nomeUtilizador);

        // An empty user id is registered with "0" and leaves the name label unset. Any exception
        // in this block relaunches the app's launch intent with CLEAR_TOP instead of continuing
        // with no user.
        try {
            if (utilizadorApp.getIduser().equalsIgnoreCase("")) {
                registerLogin("0");
            } else {
                nomeUtilizador.setText(utilizadorApp.getNome());
                registerLogin(utilizadorApp.getIduser());
            }
        }catch (Exception ex){
            Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mStartActivity);
        }

        setWellCome(findViewById(R.id.welcome));

        title = (TextView) findViewById(R.id.title);

        boxWelcome=(LinearLayout)findViewById(R.id.boxWelcome);

        setFont();

        // Reset to empty so the version check shows nothing unless the scrape actually fills it.
        latestVersion="";

        getCurrentVersion();

        viewPager = (NonSwipeableViewPager) findViewById(R.id.tab_viewpager);
        // Load ViewPager
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrolled(final int i, float v, int i1) {
                    pagePosition = i;

                    EventBus.getDefault().post(new ActionEventBus("tabPos", pagePosition));
                    title.setText(titulosTela[i]);

                    if (tabLayout != null) {

                        // Every tab is reset first, then the current one is overwritten with its
                        // active icon. Otherwise the previously active tab would keep its
                        // highlight.
                        for (int x = 0; x < selected.length; x++) {

                            ImageView icon = (ImageView) tabLayout.getTabAt(x).getCustomView().findViewById(R.id.icon);

                            if (i == 0 || i == 1) {
                                icon.setImageResource(selectedLaranja[x]);
                            } else
                                icon.setImageResource(unselected[x]);


                        }

                        ImageView icon = (ImageView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.icon);

                       if(i==0)
                           icon.setImageResource(R.drawable.loja_laranja_ac);
                        else if(i==1)
                           icon.setImageResource(R.drawable.servico_laranja_ac);
                       else
                        icon.setImageResource(selected[i]);
                    }


                    // The welcome box appears only on the central page, and never in guest mode.
                    if(!isSkip) {

                        if (i == 2){
                            boxWelcome.setVisibility(View.VISIBLE);

                        }
                        else
                            boxWelcome.setVisibility(View.GONE);
                    }else{
                        boxWelcome.setVisibility(View.GONE);
                    }

                    if(i==0||i==1){
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    }
                    else
                        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));



                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The adapter is set only after the listener is attached, so the initial jump to page
            // 2 already updates the title and icons.
            setupViewPager(viewPager);
        }


        // Guests get a login-required dialog. Logged-in users open MyUntelTv when
        // getNumero_gestao_tv is anything but "0", and Benvindo otherwise or when no user was
        // loaded.
        findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getBooleanExtra("isSkip",false)){

                    StringMensagemAcessoTV("É necessário estar logado para poder ter acesso ao serviço");

                }else {
                    Intent tv = null;

                    if (utilizadorApp != null) {

                        if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("0")) {
                            tv = new Intent(MyUnitel.this, MyUntelTv.class);
                        } else {
                            tv = new Intent(MyUnitel.this, Benvindo.class);
                        }
                    } else {

                        tv = new Intent(MyUnitel.this, Benvindo.class);
                    }

                        tv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(tv);


                }
            }
        });




        // Only logged-in launches post a push token, and it is sent together with the stored user
        // id.
        if(!getIntent().getBooleanExtra("isSkip",false)) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String newToken = instanceIdResult.getToken();
                            new saveTokenTask().execute("https://portal.example/MyUnitel/api/notificationTokenRegister", utilizadorApp.getIduser(), newToken);
                        }
                    });
        }


        // Guests get no number list, no setup popup and no long-press handler.
        if(!isSkip) {

        // The list holds the product map keys followed by a trailing "botao" entry. For example,
        // two stored products give three entries, the last being "botao".
        ArrayList<String> list = new ArrayList<>();

        HashMap<String, String> produtos = dbhandler.getProdutos();
        for (String k : produtos.keySet()) {
            list.add(k);
        }
        list.add("botao");

        ArrayList<String> tipoProduto = dbhandler.getTiposProdutos();

        RecyclerView numberList = (RecyclerView) findViewById(R.id.lnNumber);
        numberList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        numberList.setAdapter(new AdapterNumeroADC(MyUnitel.this, list, tipoProduto));


        // The popup is shown and fetched only while no validated number is saved under "number".
        // Once varifyNumberTask stores one, later launches skip it.
        if(!sharedPreferences.contains("number")) {

            findViewById(R.id.rlPopUpDynamic).setVisibility(View.VISIBLE);

            new getPopUp().execute("https://portal.example/MyUnitel/apitest/getListPopup");
        }
        // Clearing the map is harmless because the adapter was given the separate key list.
        produtos.clear();
        configureADC();

        findViewById(R.id.xtra).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!isSkip) {
                    findViewById(R.id.rvADC).setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        }

        // The empty listener swallows taps so the number panel blocks the screen behind it.
        findViewById(R.id.rvADC).setOnClickListener(view -> {

        });
        // This does nothing once a number is saved. Before that, guests get the popup with its
        // button hidden and logged-in users get the number panel.
        findViewById(R.id.xtra).setOnClickListener(view -> {

            if(!sharedPreferences.contains("number")) {
                if(isSkip){
                    findViewById(R.id.rlPopUpDynamic).setVisibility(View.VISIBLE);
                    findViewById(R.id.saberMais).setVisibility(View.GONE);
                    new getPopUp().execute("https://portal.example/MyUnitel/apitest/getListPopup");

                }
                else
                    findViewById(R.id.rvADC).setVisibility(View.VISIBLE);
            }

        });
        // FacebookShare must precede any share event, because onEvent uses shareDialog.
        FacebookShare();
        acao();
    }

    /**
     * The send button checks that a number is chosen, blocks the UI with a progress dialog and
     * starts validation. The result is handled in varifyNumberTask.onPostExecute. The skip button
     * only hides the panel, so nothing is saved and it can reappear.
     */
    private void configureADC(){
        sendSMS = (TextView) findViewById(R.id.sendSMS);

        sendSMS.setOnClickListener(view-> {

            if(number==null){
                Toast.makeText(getBaseContext(), "Por favor escolhe um número antes de continuar", Toast.LENGTH_LONG).show();
            }else{
                progressDialog=ProgressDialog.show(MyUnitel.this, "", "Verificando o seu número ...", true);
                progressDialog.setCancelable(false);

                // The chosen number goes into the request path, followed by "/1".
                new varifyNumberTask().execute("https://ucc.example/MDW_UNITEL_UCC/Unitel/OperationService/Validator/" + number + "/1");
            }

        });

        findViewById(R.id.skip).setOnClickListener(view -> {
            findViewById(R.id.rvADC).setVisibility(View.GONE);

        });

    }


    /**
     * Guests return to SignUp and this activity finishes. Logged-in users on pages other than 2
     * are sent back to page 2. On page 2, the first press hides the welcome overlay and a later
     * one leaves. For example, from page 4 it takes three presses: to page 2, clear the overlay,
     * then exit.
     */
    @Override
    public void onBackPressed() {

        if(isSkip){

            Intent i = new Intent(MyUnitel.this,SignUp.class);

            startActivity(i);

            finish();
        }else{

            if (viewPager.getCurrentItem() == 2) {

                if (isWlCvisible) {
                    findViewById(R.id.rlblur).setVisibility(View.GONE);
                    isWlCvisible = false;

                } else
                    super.onBackPressed();
            } else
                viewPager.setCurrentItem(2);
        }

    }

    // update version
    private void getCurrentVersion() {
        // Reads the installed versionName, then starts the store scrape whose result
        // GetLatestVersion compares against it.
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);

        } catch (Exception e1) {
        }
        currentVersion = pInfo.versionName;

        new GetLatestVersion().execute("https://play.google.com/store/apps/details?id=com.cytetec.myunitel");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install here lets classes from secondary dex files load on platforms without
        // native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);

    }


    /**
     * The latest version comes back through the latestVersion field, not the return value. The
     * returned JSONObject is always empty and onPostExecute ignores its contents.
     */
    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {


            try {
                //It retrieves the latest version by scraping the content of current version from play store at runtime


                Document doc = Jsoup.connect(params[0]).get();
                // Any failure, whether network, parse or no element with itemprop
                // "softwareVersion", is caught, and latestVersion keeps its previous value.
                latestVersion = doc.getElementsByAttributeValue("itemprop", "softwareVersion").first()
                        .text();


            } catch (Exception e) {
                e.printStackTrace();
            }

            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            // The dialog opens only for a non-empty scraped version that differs
            // case-insensitively from the installed one. For example, "1.2" installed against
            // "1.3" scraped opens it, while "1.3" against "1.3" does not.
            if (latestVersion != null) {

                if (latestVersion.length() > 0) {
                    if (!currentVersion.equalsIgnoreCase(latestVersion)) {

                        // The isFinishing check keeps the dialog from being attached to a window
                        // that is being torn down.
                        if (!isFinishing()) {
                            showUpdateDialog();
                        }

                    }
                }
            }

            super.onPostExecute(jsonObject);
        }
    }

    /**
     * The dialog is not cancelable, so the user must tap a button. "Atualizar" opens the app's
     * store page through a market URI, and "Cancelar" just dismisses.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Nova versão disponível");
        builder.setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cytetec.myunitel")));
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.setCancelable(false);
        dialog = builder.show();


    }


    /**
     * Fades fb in or out over 100 ms: 0 to 1 with deceleration when is is true, 1 to 0 with
     * acceleration otherwise. Visibility changes at once and the animation plays on top of that.
     * isHiden ends up reflecting how many times this was called.
     */
    public static void floatBT(boolean is){
        Animation anim=null;

        if(is){
            anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(100);

            fb.setAnimation(anim);
            fb.setVisibility(View.VISIBLE);

        }
        else{
            anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(100);

            fb.setAnimation(anim);
            fb.setVisibility(View.GONE);
        }

        isHiden=!isHiden;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 with any non-cancelled result hides the number panel. Every result is
        // still forwarded to the Facebook callback manager so share callbacks fire.
        if(requestCode==10&&resultCode!=RESULT_CANCELED){
            findViewById(R.id.rvADC).setVisibility(View.GONE);
        }

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Success and error each show a toast, and a cancelled share stays silent. It must run before
     * onEvent uses shareDialog.
     */
    private void FacebookShare(){

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(getBaseContext(),"operação Feita Com sucesso",Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

                Toast.makeText(getBaseContext(),"Error de partilha",Toast.LENGTH_LONG).show();
            }
        });


    }


    /**
     * EventBus subscriber, found by the onEvent method name. HTML tags are stripped with a
     * non-greedy pattern, so "<b>Promo</b> now" becomes "Promo now". If link content cannot be
     * shown, the request is dropped silently.
     */
    public void onEvent(FacebookShare f) {

        if (ShareDialog.canShow(ShareLinkContent.class)) {

           String desc=f.getDescrisao().toString().replaceAll("\\<.*?>","");


            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                  .setContentTitle(f.getTitulo())
                    .setContentDescription(desc)
                    .setContentUrl(Uri.parse(f.getLink()))
                    .setImageUrl(Uri.parse(f.getImage()))
                    .build();

            shareDialog.show(linkContent);

        }
    }


    /**
     * The dialog has an "ok" button that only closes it. The font is applied after show() because
     * the message TextView is looked up from the displayed dialog.
     */
    private void StringMensagemAcessoTV(String pMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(pMessage);


        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.show();

        TextView textView = (TextView) alert.findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), textView, "dax.ttf");
    }



    private void setFont() {


        // The empty listener makes the welcome overlay consume taps, so content behind it cannot
        // be clicked.
        findViewById(R.id.rlblur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Util.setFont(getBaseContext(), nomeUtilizador, "daxbold.ttf");

        TextView title2 = ((TextView) findViewById(R.id.title2));
        Util.setFont(getBaseContext(), title2, "daxbold.ttf");
        TextView msg = ((TextView) findViewById(R.id.msg));
        Util.setFont(getBaseContext(), msg, "dax.ttf");

        TextView welcome = ((TextView) findViewById(R.id.welcome));
        Util.setFont(getBaseContext(), welcome, "dax.ttf");
    }

    /**
     * Hours 0 to 12 give "Bom dia", so 12:45 with hour 12 still counts as morning. Hours 13 to 17
     * give "Boa tarde", and 18 to 23 give "Boa noite".
     */
    public void setWellCome(View v){

        Calendar calendar =new GregorianCalendar();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        TextView welcome = ((TextView) v.findViewById(R.id.welcome));

        if(hour>=0&&hour<=12)
            welcome.setText("Bom dia,");
        else if(hour>=13&&hour<18)
            welcome.setText("Boa tarde,");
        else
            welcome.setText("Boa noite,");
    }


    /**
     * The options menu is inflated only in guest mode. Logged-in launches get an empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
if(getIntent().getBooleanExtra("isSkip",false)) {
    getMenuInflater().inflate(R.menu.menu_skip, menu);
}
        return true;
    }

    /**
     * Every item returns true, handled or not. The home (up) item calls onBackPressed, so a guest
     * is taken to SignUp.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if(id==R.id.addproduto){
            Intent j = new Intent(MyUnitel.this, AddNumber2.class);
            j.putExtra("fromMyUnitel",true);
            startActivity(j);

        }
        else if(id==R.id.perfil){

            Intent i = new Intent(MyUnitel.this, EditPerfil.class);
            startActivity(i);

        }
        else if(id==R.id.pass){
            Intent i = new Intent(MyUnitel.this, ChangePassword.class);
            startActivity(i);

        }else if(id==R.id.cadastro){
            Intent i = new Intent(MyUnitel.this,MainActivity.class);
            startActivity(i);

        }
        else if(id==android.R.id.home){
            onBackPressed();

        }

        return true;
    }

    /**
     * Posts iduser as a form parameter through Volley with caching off. Both success and error are
     * ignored, and a new request queue is built on each call.
     */
    private void registerLogin(final String iduser){
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://portal.example/MyUnitel/api/dash/control/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("iduser", iduser);
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        final RequestQueue queue = Volley.newRequestQueue(getBaseContext());
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(stringRequest);

    }

    /**
     * Starts on the central page 2. After one second, the offscreen limit is raised to the page
     * count (5, or 4 for guests), so every page is kept alive from then on.
     */
    private void setupViewPager(final ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());


        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(2);

        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isSkip)
                    viewPager.setOffscreenPageLimit(5);
                else
                    viewPager.setOffscreenPageLimit(4);
            }
        },1000);

    }


    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Guest layout: 0 Loja, 1 Servicos, 2 MyUnitel, 3 Mais. Logged-in layout: the same with
         * Perfil at 3 and Mais at 4. Any other position falls to the last branch and gets Loja.
         * Returning cached instances means a page recreated by FragmentStatePagerAdapter is the
         * same object as before.
         */
        @Override
        public Fragment getItem(int position) {



            if(isSkip){

                if(position==2) {
                    if (lisFragment[2] == null) {
                        lisFragment[position] = new FragmentMyUnitel(context);

                    }
                }else
                    if(position==1) {
                        if (lisFragment[1] == null) {
                            lisFragment[position] = new FragmentServicoIten();
                        }
                    }
                else  if(position==3){

                        if(lisFragment[3]==null){
                            lisFragment[position]=new FragmentMais();
                        }
                    }
                    else{
                        if (lisFragment[0] == null) {
                            lisFragment[position] = new FragmentLoja(context);
                        }
                    }



            }
            else {

                if (position == 2) {
                    if (lisFragment[2] == null) {
                        lisFragment[position] = new FragmentMyUnitel(context);

                    }
                } else if (position == 1) {
                    if (lisFragment[1] == null) {
                        lisFragment[position] = new FragmentServicoIten();
                    }
                } else if (position == 4) {

                    if (lisFragment[4] == null) {
                        lisFragment[position] = new FragmentMais();
                    }
                } else if (position == 3) {

                    if (lisFragment[3] == null) {
                        lisFragment[position] = new FragmentPerfil(context);
                    }
                } else {
                    if (lisFragment[0] == null) {
                        lisFragment[position] = new FragmentLoja(context);
                    }
                }
            }


            return lisFragment[position];
        }


        /**
         * Must match the array sizes from onCreate and the custom tabs in acao, otherwise getTabAt
         * or the icon loops would index out of range.
         */
        @Override
        public int getCount() {

            if(isSkip)
                return 4;
            else
                return 5;
        }

    }

    /**
     * Wires the welcome close button, the floating TV button and the tab bar. setupWithViewPager
     * creates one tab per adapter page, and each is then given the custom_tab layout. The scroll
     * listener replaces these first icons on its next callback.
     */
    private void acao() {

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.rlblur).setVisibility(View.GONE);
                isWlCvisible = false;

            }


        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getIntent().getBooleanExtra("isSkip",false)){

                    StringMensagemAcessoTV("É necessário estar logado para poder ter acesso ao serviço");

                }else {
                    Intent tv = null;

                    if (utilizadorApp != null) {

                        if (!utilizadorApp.getNumero_gestao_tv().equalsIgnoreCase("0")) {
                            tv = new Intent(MyUnitel.this, MyUntelTv.class);
                        } else {
                            tv = new Intent(MyUnitel.this, Benvindo.class);
                        }
                    } else {

                        tv = new Intent(MyUnitel.this, Benvindo.class);
                    }

                    tv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(tv);


                }
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);


        // Selecting a tab moves the pager, and the pager's scroll listener then redraws icons and
        // colours.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /**Tab 1**/
        View tabOne = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageViewOne = (ImageView) tabOne.findViewById(R.id.icon);
        imageViewOne.setImageResource(R.drawable.loja_laranja_w);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        /**Tab 2**/
        View tabTwo = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageViewTwo = (ImageView) tabTwo.findViewById(R.id.icon);
        imageViewTwo.setImageResource(R.drawable.servicos_un);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        /**Tab 3**/
        View tabThree = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageViewThree = (ImageView) tabThree.findViewById(R.id.icon);
        imageViewThree.setImageResource(R.drawable.myunitel);
        tabLayout.getTabAt(2).setCustomView(tabThree);


             // Four or five custom tabs, matching getCount for the same isSkip value.
             if(isSkip){
                 View tabFour = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                 ImageView imageViewFour = (ImageView) tabFour.findViewById(R.id.icon);
                 imageViewFour.setImageResource(R.drawable.masun);
                 tabLayout.getTabAt(3).setCustomView(tabFour);
             }
             else {
                 View tabFour = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                 ImageView imageViewFour = (ImageView) tabFour.findViewById(R.id.icon);
                 imageViewFour.setImageResource(R.drawable.perfilun);
                 tabLayout.getTabAt(3).setCustomView(tabFour);

                 View tabFive = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                 ImageView imageViewFive = (ImageView) tabFive.findViewById(R.id.icon);
                 imageViewFive.setImageResource(R.drawable.masun);
                 tabLayout.getTabAt(4).setCustomView(tabFive);
             }

    }


    /**
     * The first resume only records the product count and photo. Later resumes post "actualizar"
     * when the count changed and "foto" when the photo changed. For example, with 2 products,
     * adding one elsewhere makes the next resume see 3, store it and post once. A failure
     * relaunches the app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fb=(LinearLayout)findViewById(R.id.fb);

        try {
            DatabaseHandler dbhandler = new DatabaseHandler(getBaseContext());
            if (!isFirstTime) {

                if (dbhandler.getProdutos().size() != tamanho) {
                    tamanho = dbhandler.getProdutos().size();
                    EventBus.getDefault().post(new ActionEventBus("actualizar"));

                }
                utilizadorApp = dbhandler.getUser();

                if (!foto.equalsIgnoreCase(utilizadorApp.getFoto())) {
                    foto = utilizadorApp.getFoto();
                    EventBus.getDefault().post(new ActionEventBus("foto", utilizadorApp.getFoto()));
                }

            } else {
                tamanho = dbhandler.getProdutos().size();
                foto = utilizadorApp.getFoto();
            }

            if (change) {
                EventBus.getDefault().post(new ActionEventBus("change"));

                TextView nomeUt = ((TextView) findViewById(R.id.nomeUtilizador));
                nomeUt.setText(utilizadorApp.getNome());
                change = false;
            }
        }catch (Exception ex){
            Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mStartActivity);
        }




        // Util.controlService triggers a DataChange carrying Util.numeroAc, and numeroAc is then
        // reset to "".
        if(Util.controlService){
            EventBus.getDefault().post(new DataChange(Util.numeroAc));
            Util.numeroAc="";
        }

        // This is cleared even when the block above failed, so the following resume uses the
        // comparison path.
        isFirstTime = false;
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (fb == findViewById(R.id.fb)) {
            fb = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }


    private class getPopUp extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Uncached GET that returns the response body, or "" after an IOException so onPostExecute
         * can fall back to the default text.
         */
        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                String response = client.newCall(request).execute().body().string();

                return response;

            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            super.onProgressUpdate(progress);


        }

        /**
         * Expects an object whose "data" field is read as a string and reparsed, so it may be a
         * JSON array or a string holding one. Only element 0 is used. Any parse failure falls back
         * to the default welcome text.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if(result.length()>0) {
               try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray data = new JSONArray(obj.getString("data"));

                    // An empty list hides the image and button and shows a fixed welcome message
                    // instead.
                    if(data.length()==0){
                        findViewById(R.id.imgPopUp).setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.titlePopUp)).setText("Bem-vindo ao My Unitel");
                        ((TextView)findViewById(R.id.msg2)).setText(Util.removeHtml("Previna-se! Evite ir a lugares com aglomeração de pessoas, como lojas, para comprar recargas e fazer ativações de serviços. Pode fazer tudo isso, e ainda pagar faturas UT+, aqui no MyUnitel, de forma segura e cómoda."));
                        findViewById(R.id.saberMais).setVisibility(View.GONE);
                    }
                    else {

                        findViewById(R.id.rlPopUpDynamic).setVisibility(View.VISIBLE);

                        Gson gson = new Gson();
                        final PopUp popUp = gson.fromJson(data.getString(0), PopUp.class);

                        ((TextView) findViewById(R.id.titlePopUp)).setText(popUp.getTitulo());
                        ((TextView) findViewById(R.id.msg2)).setText(Util.removeHtml(popUp.getDescricao()));
                        ((TextView) findViewById(R.id.saberMais)).setText(popUp.getBotao());

                        Util.initImagesLoader(getBaseContext());

                        // A null or empty image path hides the image view, though displayImage is
                        // still called with the path appended.
                        if (popUp.getImagem() == null)
                            findViewById(R.id.imgPopUp).setVisibility(View.GONE);
                        else if (popUp.getImagem().length() == 0)
                            findViewById(R.id.imgPopUp).setVisibility(View.GONE);

                        Util.imageLoader.displayImage("https://portal.example/unitel/backend/" + popUp.getImagem(), (ImageView) findViewById(R.id.imgPopUp), Util.options);


                        // The button shows only when it has text, and never for guests. The
                        // overlay itself was already made visible above.
                        if (popUp.getBotao() == null)
                            findViewById(R.id.saberMais).setVisibility(View.GONE);
                        else if (popUp.getBotao().length() == 0)
                            findViewById(R.id.saberMais).setVisibility(View.GONE);
                        else {
                            if(!isSkip)
                                findViewById(R.id.saberMais).setVisibility(View.VISIBLE);
                        }
                        // A view's findViewById returns the view itself when the id matches, so
                        // the listener lands on saberMais. A link containing "xtra" opens the
                        // in-app number panel and closes the popup. Any other link opens through
                        // ACTION_VIEW.
                        findViewById(R.id.saberMais).findViewById(R.id.saberMais).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (popUp.getLink() != null) {
                                    if (popUp.getLink().contains("xtra")) {
                                        findViewById(R.id.rvADC).setVisibility(View.VISIBLE);
                                        findViewById(R.id.rlPopUpDynamic).setVisibility(View.GONE);
                                    } else {
                                        Uri uri = Uri.parse(popUp.getLink());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                } else {
                                    findViewById(R.id.rlPopUpDynamic).setVisibility(View.GONE);
                                }

                            }
                        });

                    }
                }catch (Exception ex){
                    findViewById(R.id.imgPopUp).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.titlePopUp)).setText("Bem-vindo ao My Unitel");
                    ((TextView)findViewById(R.id.msg2)).setText(Util.removeHtml("Previna-se! Evite ir a lugares com aglomeração de pessoas, como lojas, para comprar recargas e fazer ativações de serviços. Pode fazer tudo isso, e ainda pagar faturas UT+, aqui no MyUnitel, de forma segura e cómoda."));
                }

            }else{
               findViewById(R.id.imgPopUp).setVisibility(View.GONE);
               ((TextView)findViewById(R.id.titlePopUp)).setText("Bem-vindo ao My Unitel");
               ((TextView)findViewById(R.id.msg2)).setText(Util.removeHtml("Previna-se! Evite ir a lugares com aglomeração de pessoas, como lojas, para comprar recargas e fazer ativações de serviços. Pode fazer tudo isso, e ainda pagar faturas UT+, aqui no MyUnitel, de forma segura e cómoda."));
            }

        }
    }

    private class saveTokenTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the form fields iduser, tokem and device "Android" without caching. The response
         * or "" is returned, and onPostExecute does nothing with it.
         */
        @Override
        protected String doInBackground(String... params) {


            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("iduser", params[1])
                    .add("tokem", params[2])
                    .add("device", "Android")
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(formBody)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                String response = client.newCall(request).execute().body().string();
                return response;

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

            super.onPostExecute(result);

        }
    }

    // Verificação do número
    private class varifyNumberTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Uncached GET against the validator path. It returns "" on an IOException, and
         * onPostExecute's JSON parse then fails and a toast asks the user to try again.
         */
        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(params[0])
                    .get()
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                String response = client.newCall(request).execute().body().string();

                return response;

            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            super.onProgressUpdate(progress);


        }

        /**
         * The progress dialog is dismissed before parsing, so it closes whatever the outcome.
         * ResultCode 1 saves the number under "number" and hides the panel, which also disables
         * the popup and xtra checks on later launches. Any other code shows ResultDesc in a toast.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.dismiss();

            try{

                JSONObject object = new JSONObject(result);

                int code=object.getInt("ResultCode");

                if(code==1){
                    sharedPreferences = getSharedPreferences("ADC", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("number",number);
                    editor.apply();
                    com.almetix.adc.AdC.start(MyUnitel.this, getString(R.string.add_key_prod), number);
                    findViewById(R.id.rvADC).setVisibility(View.GONE);

                }else{
                    Toast.makeText(getBaseContext(),object.getString("ResultDesc"),Toast.LENGTH_LONG).show();

                }

            }catch (Exception ex){
                Toast.makeText(getBaseContext(),"Não foi possível verificar o seu número. Tente novamente.",Toast.LENGTH_LONG).show();
            }
        }
    }



}
