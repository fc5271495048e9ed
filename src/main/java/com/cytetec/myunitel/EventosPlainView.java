/*
 * Shows one event, passed in as a serializable Evento. It fills in the header image, the HTML
 * description with tappable links, the title, the place and the day and month, and it hides the
 * map button when geolocation is "NAO". A GET request on its own Volley queue loads the event's
 * gallery into a two-column grid; the gallery box stays hidden until at least one item arrives.
 * Scrolling the main content moves the header image at half speed. The map button opens MapUnitel
 * with the event's data, and the buy button shows a not-yet-available message.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.Adapter.AdapterGaleriaEventos;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.CustonView.ObservableScrollView;
import com.cytetec.myunitel.CustonView.SpacesItemDecoration;
import com.cytetec.myunitel.Object.Evento;
import com.cytetec.myunitel.Object.Galeria;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventosPlainView extends AppCompatActivity implements ObservableScrollView.OnScrollChangedListener {

    private ArrayList<Galeria> galerias;
    private Evento evento;
    private RecyclerView recyclerView;
    private ObservableScrollView mScrollView;
    private ImageView map,image;
    /**
     * Sent as the "tags" parameter of the gallery request.
     */
    private String TAG="";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos_plain_view);
        image=(ImageView)findViewById(R.id.image);

        //ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        if(Build.VERSION.SDK_INT==19){
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.box).setVisibility(View.GONE);
        Util.setFont(getBaseContext(), (TextView)findViewById(R.id.Galerioa),"daxbold.ttf");




        // The caller must pass a serializable Evento under "objecto". It is used without a null
        // check in onCreate and in the click handlers.
        this.evento = (Evento) getIntent().getSerializableExtra("objecto");
        //dados do objecto
        map=(ImageView) findViewById(R.id.map);
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        UtilizadorApp utilizadorApp=db.getUser();
        // Passes the user id, the "ev" code and this event's id to Util.gestaoAcesso.
        Util.gestaoAcesso(utilizadorApp.getIduser(),"ev",evento.getIdevento(),getBaseContext());
        // The shared loader is set up before displayImage uses Util.imageLoader and Util.options.
        Util.initImagesLoader(getBaseContext());
        // The event's image path is appended to the backend base address.
        String image_urlx = "https://portal.example/unitel/backend/"+evento.getImagem();
        Util.imageLoader.displayImage(image_urlx, (ImageView)findViewById(R.id.image), Util.options);
        TextView description=(TextView)findViewById(R.id.descrisao);
        // The description is HTML; LinkMovementMethod below makes its links tappable.
        description.setText(Html.fromHtml(evento.getDescricao()));
        Util.setFont(getBaseContext(), description,"dax.ttf");
        description.setMovementMethod(LinkMovementMethod.getInstance());
        TextView title=(TextView)findViewById(R.id.titulo);
        title.setText(evento.getNome());
        Util.setFont(getBaseContext(), title,"daxbold.ttf");
        TextView local=(TextView)findViewById(R.id.local);
        local.setText(evento.getLocal());
        Util.setFont(getBaseContext(), local,"dax.ttf");
        try{
            // The date is split on dashes. Part 2 becomes the day text, and part 1 is parsed as an
            // integer and turned into an upper-case month name by Util.getMes. Fewer than three
            // parts, a month that is not a number, or a null date throws, and the catch blanks
            // both fields.
            String[] dataevento=evento.getData().split("-");
            TextView dia=(TextView)findViewById(R.id.dia);
            dia.setText(dataevento[2]);
            Util.setFont(getBaseContext(), dia,"daxbold.ttf");
            TextView mes=(TextView)findViewById(R.id.mes);
            mes.setText(Util.getMes(Integer.parseInt(dataevento[1])).toUpperCase());
            Util.setFont(getBaseContext(), mes,"dax.ttf");
        }catch (Exception e){
            TextView dia=(TextView)findViewById(R.id.dia);
            dia.setText("");
            TextView mes=(TextView)findViewById(R.id.mes);
            mes.setText("");
        }
        TextView galeria=(TextView)findViewById(R.id.textComp);
        Util.setFont(getBaseContext(), galeria,"dax.ttf");


        int spanCount =2;// 2 columns
        // The gap between grid cells comes from the spaceingLista dimension and is applied by
        // SpacesItemDecoration.
        int spacing = getResources().getDimensionPixelSize(R.dimen.spaceingLista);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
        recyclerView.setNestedScrollingEnabled(false);


        final NestedScrollView mainContent = (NestedScrollView) findViewById(R.id.main_content);
        mainContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int scrollYY = mainContent.getScrollY();
                // The image moves down by half the scroll offset, so it seems to scroll at half
                // speed: scrolling 200 px shifts it by 100 px.
                image.setTranslationY(scrollYY * 0.5f);
            }
        });
        // The map button is hidden only when geolocation is non-null and equals "NAO" in any
        // letter case; a null value keeps the button visible.
        if(evento.getGeolocation()!=null){
            if(evento.getGeolocation().equalsIgnoreCase("NAO")){
                map.setVisibility(View.GONE);
            }
        }
        // The gallery box was hidden above, and the request's reply makes it visible only if items
        // arrive.
        getGaleriaRequest();
        acao();
    }



    private void DialogMensage(String menssage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(menssage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog=builder.show();
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageView,"dax.ttf");
    }

    private void acao() {
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EventosPlainView.this,MapUnitel.class);
                // The event's coordinates, place, name, number of days and date go to MapUnitel as
                // extras under these keys.
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("coor",evento.getCoordenadas());
                intent.putExtra("local",evento.getLocal());
                intent.putExtra("noome",evento.getNome());
                intent.putExtra("n_dia",evento.getNum_dias());
                intent.putExtra("data",evento.getData());
                startActivity(intent);
            }
        });
        // The buy button only shows a not-yet-available message.
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //brevemente
                DialogMenssageComfirm("Brevemente disponível");
            }
        });
    }
    /**
     * Cancelable OK dialog; the message view exists only after show, so the font is applied after
     * it.
     */
    private void DialogMenssageComfirm(String menssage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(menssage);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog=builder.show();
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageView,"dax.ttf");

    }


    private void getGaleriaRequest() {
        // The event id is appended to the gallery path.
        String URL_GALERIA="https://portal.example/MyUnitel/api/getevento/galeria/"+evento.getIdevento();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_GALERIA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        // The list is rebuilt for each reply. A body that is not JSON, or one with
                        // no "data", leaves it empty or partly filled, and the adapter is set
                        // either way.
                        galerias = new ArrayList<>();
                        try {
                            json = new JSONObject(response);
                            try {
                                JSONArray jsonarra = new JSONArray(json.getString("data"));
                                for (int i = 0; i < jsonarra.length(); i++) {
                                    Galeria promo = new Gson().fromJson(jsonarra.getString(i),Galeria.class);
                                    galerias.add(promo);
                                }
                            }catch(Exception e2){}
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The box, hidden in onCreate, becomes visible only when at least one
                        // gallery item was parsed.
                        if(galerias.size()!=0){
                            findViewById(R.id.box).setVisibility(View.VISIBLE);
                        }
                        if(galerias.size()>0){
                            findViewById(R.id.box).setVisibility(View.VISIBLE);
                        }
                        recyclerView.setAdapter(new AdapterGaleriaEventos(getBaseContext(), galerias));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the stack trace is printed; the box stays hidden and no
                        // adapter is set.
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("tags",TAG);
                return params;
            }
        };
        // Each call builds a new queue and stores it in the field; onDestroy stops that queue so
        // its dispatchers take no further requests.
        requestQueue = Volley.newRequestQueue(getBaseContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, marking it handled even when it is not the home button.
        if (item.getItemId()==android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onScrollChanged(int i, int i2) {
        int scrollY = mScrollView.getScrollY();
        //translaciona apenas no eixo y
        image.setTranslationY(scrollY * 0.5f);
    }

}
