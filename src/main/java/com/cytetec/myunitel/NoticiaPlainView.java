/*
 * Shows one news item passed in the launching intent: its image, title, HTML body with tappable
 * links, formatted date and source, then a sideways row of suggested items fetched from the
 * server. onCreate fills all the fixed views and reports the view through Util.gestaoAcesso with
 * the stored user id. It then calls getRequest, whose Volley response builds the suggestion list
 * and reveals its container only when there are entries. While the body scrolls, onScrollChanged
 * moves the header image at half speed. Back returns to MyUnitel when this activity is the only
 * one in its task.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterNoticiasSuggest;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.CustonView.ObservableScrollView;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticiaPlainView extends AppCompatActivity implements ObservableScrollView.OnScrollChangedListener {


    private Noticia noticia;
    private String TAG="";
    /**
     * Only ever "no" or "cl"; it is passed to Util.gestaoAcesso together with the item id.
     */
    private String tipo="no";
    private ImageView image;
    private ObservableScrollView mScrollView;
    private RecyclerView recyclerView;
    /**
     * Suggested items from the last response; each response replaces the list instead of adding to
     * it.
     */
    private ArrayList<Noticia> noticias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticia_plain_view);
        mScrollView= (ObservableScrollView) findViewById(R.id.scroll_view);
        mScrollView.setOnScrollChangedListener(this);
        image= (ImageView) findViewById(R.id.image);
        Toolbar toolbar= (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        if(Build.VERSION.SDK_INT==19){
            LinearLayout topBar= (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        // The launching intent must have extras and carry a serializable Noticia under "objecto";
        // without them the code below fails on a null.
        noticia= (Noticia) getIntent().getSerializableExtra("objecto");
        // Only the presence of the "tipo" key matters; its value is never read.
        if(getIntent().getExtras().containsKey("tipo")){
            tipo="cl";
        }else{
            tipo="no";
        }
        DatabaseHandler db=new DatabaseHandler(getBaseContext());
        UtilizadorApp utilizadorApp=db.getUser();
        Util.gestaoAcesso(utilizadorApp.getIduser(),tipo,noticia.getIdnoticia(),getBaseContext());
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("titulo"));
        //Load Image
        Util.initImagesLoader(getBaseContext());
        // The item's image path is appended to the backend base URL; initImagesLoader runs first
        // so that Util.imageLoader and Util.options are ready.
        Util.imageLoader.displayImage("https://portal.example/backend/"+noticia.getImagem(), (ImageView) findViewById(R.id.image), Util.options);
        //Load Titulo e Descrissao
        TextView titulo=(TextView)findViewById(R.id.titulo);
        titulo.setText(noticia.getTitulo());
        Util.setFont(getBaseContext(),titulo,"daxbold.ttf");
        TextView descrissao=(TextView)findViewById(R.id.descrisao);
        // The description is HTML, and the LinkMovementMethod set below is what makes its links
        // respond to taps.
        descrissao.setText(Html.fromHtml(noticia.getDescricao()));
        Util.setFont(getBaseContext(),descrissao,"dax.ttf");
        descrissao.setMovementMethod(LinkMovementMethod.getInstance());
        String inputStr=noticia.getDescricao();
        String REF_DELAUNCH="href=\"(.*)\"";
        Pattern p = Pattern.compile(REF_DELAUNCH,Pattern.DOTALL);
        Matcher m  = p.matcher(inputStr);
        if(m.find())
        {
            for (int index = 0; index <= m.groupCount(); index++)
            {
                String filemackingpattern = m.group(index);
            }
        }
        // Expects year-month-day order: parts [Y, M, D] are shown as "D", then the month name from
        // Util.getMes(M), then "Y". Fewer than three parts, or a month that is not an integer,
        // throws, and the catch leaves the date empty.
        String[] split_data=noticia.getData_log().split("-");
        TextView data_log=(TextView)findViewById(R.id.data);
        try{
            data_log.setText(split_data[2]+" "+ Util.getMes(Integer.parseInt(split_data[1]))+" "+split_data[0]);
        }catch (Exception e){
            data_log.setText("");
        }
        Util.setFont(getBaseContext(),data_log,"dax.ttf");
        TextView fonte=(TextView)findViewById(R.id.fonte);
        // A real null and the literal text "null" both show an empty source.
        if(noticia.getFonte()!=null && !noticia.getFonte().equalsIgnoreCase("null")){
            fonte.setText(noticia.getFonte());
        }else{
            fonte.setText("");
        }
        Util.setFont(getBaseContext(),fonte,"dax.ttf");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager l = new LinearLayoutManager(recyclerView.getContext());
        // Horizontal, so the suggestions scroll sideways beneath the article.
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(l);
        // Called last, because the request URL uses the id of the item read from the intent above.
        getRequest();
    }

    /**
     * Fetches suggestions for the current item's id with a GET that Volley does not cache. Volley
     * delivers the response on the main thread, so the listener can update views directly.
     */
    private void getRequest(){
        String URL="https://portal.example/app/api/getsuggestnoticias/"+noticia.getIdnoticia();
        StringRequest postRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String result) {
                        noticias = new ArrayList<>();
                        try{
                            JSONObject jsonRootObject = new JSONObject(result);
                            // A missing "data" key or a bad element stops the loop but keeps the
                            // items already added; a body that is not JSON is caught outside and
                            // leaves the list empty.
                            try{
                                JSONArray jsonArray = new JSONArray(jsonRootObject.getString("data"));
                                for(int i=0; i<jsonArray.length(); i++){
                                    Gson gson=new Gson();
                                    Noticia objecto=gson.fromJson(jsonArray.getString(i), Noticia.class);
                                    noticias.add(objecto);
                                }
                            }catch (Exception e){}
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The suggestion box is made visible only here. With no suggestions it
                        // keeps its layout visibility, and the adapter is still set with the empty
                        // list.
                        if(noticias.size()!=0){
                            findViewById(R.id.box).setVisibility(View.VISIBLE);
                        }
                        recyclerView.setAdapter(new AdapterNoticiasSuggest(NoticiaPlainView.this,noticias));
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is only logged: there is no retry and no change to the
                        // views.
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map, so no parameters are added to the request.
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        postRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(postRequest);
    }
    @Override
    public void onBackPressed() {
        // With nothing beneath this activity in the task, going back would leave the app, so
        // MyUnitel is started and this activity finished instead.
        if(isTaskRoot()) {
            startActivity(new Intent(NoticiaPlainView.this,MyUnitel.class));
            finish();
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the toolbar up arrow through onBackPressed so it gets the same task-root
                // handling.
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }
    @Override
    public void onScrollChanged(int x, int y) {
        // Reads the position from the view rather than from the y argument. Moving the image down
        // by half the scroll makes it drift up at half speed: 200 px of scroll moves it 100 px.
        int scrollY = mScrollView.getScrollY();
        image.setTranslationY(scrollY * 0.5f);
    }
}
