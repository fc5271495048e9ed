/*
 * Shows the home screen for one phone number: it requests a JSON page for `produto`, parses it
 * into a horizontal info list, a tariff image path and an ordered list of typed sections, then
 * inflates one view per non-empty section into `viewBox`. `onCreateView` either restores these
 * lists from the saved-state bundle and draws them, or starts the request. `getRequest` refills
 * the fields and `initLayout` draws from them, so `initLayout` must run after the fields are
 * filled. A refresh starts from a swipe, a tap on the reload box, or an EventBus `DataChange`
 * naming this number. The app bar's offset and a 30-second lockout decide when swipe-to-refresh is
 * enabled.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterNoticias;
import com.cytetec.myunitel.Adapter.AdapterNovidades;
import com.cytetec.myunitel.Adapter.AdapterOutroServicos;
import com.cytetec.myunitel.Adapter.HorizontalList;
import com.cytetec.myunitel.Adapter.InfoHorizontalAdapter;
import com.cytetec.myunitel.AddNumber2;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.DataChange;
import com.cytetec.myunitel.Object.Header;
import com.cytetec.myunitel.Object.Info;
import com.cytetec.myunitel.Object.MyUnitelObj;
import com.cytetec.myunitel.Object.OutrosServicos;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Recarga.RecargaSaldo;
import com.cytetec.myunitel.Util.Util;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the app bar offset listener so swipe-to-refresh works only while the app bar is fully
 * expanded; the listener is tied to the view lifecycle, not to the fragment's.
 */
public class Fragment1 extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Disabled for 30 seconds after each pull and whenever the app bar is not fully expanded; the
     * response and error handlers stop its spinner.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Container for the section views: the response handler clears it and `initLayout` appends to
     * it in `contents` order.
     */
    private LinearLayout viewBox;
    private  LinearLayout addbox;
    /**
     * Root view kept so that `initLayout`, which runs after `onCreateView` has returned, can look
     * up the arrows, card and tariff image.
     */
    private View v;
    /**
     * Number this page is for: it is shown after the "+238 " prefix and placed in the request
     * path. The value "add" (any case) selects the add-number layout and a fixed path.
     * `onCreateView` calls methods on it, so it must be set by the two-argument constructor or
     * restored from the saved bundle.
     */
    private String produto;
    /**
     * Product type compared case-insensitively in `onCreateView` to pick the icon beside the
     * number.
     */
    private String tipoproduto;
    /**
     * One `MyUnitelObj` per section in response order. Its size also decides whether a failed
     * refresh only shows a message (data already on screen) or shows the reload box.
     */
    private ArrayList<MyUnitelObj> contents;
    /**
     * Items of the "Info Base" section from component index 2 onward, shown in the horizontal
     * `info` list.
     */
    private ArrayList<Info> infos;
    private RecyclerView info;
    /**
     * Reload box shown when there is nothing to display and the network is unavailable or the
     * request failed; tapping it retries.
     */
    private LinearLayout boxreload;
    private RecyclerView outrosServicos;
    /**
     * Image path taken from component index 1 of "Info Base" and appended to the image base
     * address in `initLayout`; the parser does not clear it, so it keeps its previous value when a
     * response lacks it.
     */
    private String imageTarifario = "";
    private ProgressBar progressBar;
    private ViewPagerIndicator indicator;
    /**
     * Filled from the response's "HEADER" object on each successful parse; a parse failure leaves
     * it as a fresh empty `Header`.
     */
    private Header header;
    /**
     * Horizontal layout manager of the `info` list; the arrow buttons scroll it by position.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Position the arrow buttons scroll `info` to. It starts at 1, the left arrow lowers it to a
     * floor of 0, and the right arrow raises it by two up to the last index.
     */
    private int scrolPoss = 1;
    /**
     * Overwritten in `onCreateView` with the activity's base context; `initLayout` builds its
     * inflater from it.
     */
    private Context context;

    /**
     * Leaves `produto` and `tipoproduto` unset; `onCreateView` reads them from the saved bundle
     * when one exists.
     */
    public Fragment1(){}

    /**
     * Sets only `context`, which `onCreateView` later replaces.
     */
    public Fragment1(Context context){
        this.context = context;
    }
    /**
     * Sets the number and product type that the page loads and displays.
     */
    public Fragment1(String produto,String tipoproduto){
        this.produto = produto;
        this.tipoproduto = tipoproduto;

    }

    /**
     * Only logs whether the fragment is being recreated from saved state; all restoring happens in
     * `onCreateView`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null){
            Log.i("vazio","sim");
        }else{
            Log.i("vazio","nao");
        }

    }

    /**
     * Inflates the layout and resets the data lists, then restores the number and type and
     * registers for events. It fills the header card from the number and type, then draws restored
     * data or starts a request. It finishes by wiring the listeners in `acao`.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coordenate_layout, container,false);
        v = view;
        header  = new Header();
        contents = new ArrayList<>();
        infos = new ArrayList<>();

        viewBox = view.findViewById(R.id.viewBox);


        // From here on `context` is the activity's base context, whatever a constructor stored.
        context = getActivity().getBaseContext();


        // Restoring the number and type here is required before the `equalsIgnoreCase` calls
        // below.
        if (savedInstanceState != null) {
            produto = savedInstanceState.getString("number");
            tipoproduto = savedInstanceState.getString("tipoproduto");
        }

        progressBar = view.findViewById(R.id.progressBar);

        AppBarLayout appBar = getActivity().findViewById(R.id.appBar);
        // The listener is added on every onCreateView and removed again in onDestroyView.
        appBar.addOnOffsetChangedListener(this);
        boxreload = view.findViewById(R.id.boxreload);

        // `onCreateView` can run again on the same instance when its view is recreated, so
        // registration is guarded; `onDestroyView` unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // For "add" the number card is hidden (`initLayout` re-shows it only for real numbers).
        // For any other value the add box is hidden and the card shows the number and a type icon.
        if(produto.equalsIgnoreCase("add")) {
            CardView cardView = view.findViewById(R.id.card_view);
            cardView.setVisibility(View.GONE);
            if(MyUnitel.isSkip)
                view.findViewById(R.id.addbox).setVisibility(View.VISIBLE);




        }else{
            view.findViewById(R.id.addbox).setVisibility(View.GONE);
            // Example: `produto` "9912345" is displayed as "+238 9912345".
            String nbr =  "+238 "+produto;
            TextView numero = view.findViewById(R.id.numero);
            numero.setText(nbr+"");
            Util.setFont(getContext(), numero, "dax.ttf");
            // "Telemovel" gives the `tell` icon and "Pen Net" the `pen` icon, both ignoring case;
            // any other type gives the `phone` icon.
            if (tipoproduto.equalsIgnoreCase("Telemovel")) {
                ImageView imgTipo = view.findViewById(R.id.tipo);
                imgTipo.setImageResource(R.drawable.tell);
            }else if(tipoproduto.equalsIgnoreCase("Pen Net")){
                ImageView imgTipo = view.findViewById(R.id.tipo);
                imgTipo.setImageResource(R.drawable.pen);
            }
            else{
                ImageView imgTipo = view.findViewById(R.id.tipo);
                imgTipo.setImageResource(R.drawable.phone);

            }
        }


        // Runs after both branches, so when `MyUnitel.isSkip` is true the add box ends hidden on
        // either path.
        if(MyUnitel.isSkip)
            view.findViewById(R.id.addbox).setVisibility(View.GONE);

        // Setup RecyclerView.
        info = view.findViewById(R.id.info);
        // Horizontal, with nested scrolling off, so vertical drags go to the outer scroll view
        // while the arrows move this list.
        linearLayoutManager = new LinearLayoutManager(info.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        info.setLayoutManager(linearLayoutManager);
        info.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);


        Util.setFont(getContext(), (TextView)view.findViewById(R.id.myt1), "dax.ttf");
        Util.setFont(getContext(), (TextView)view.findViewById(R.id.reload), "daxbold.ttf");
        Util.setFont(getContext(), (TextView)view.findViewById(R.id.tt1), "daxbold.ttf");

        // A saved "list" key means `onSaveInstanceState` found data, so both lists and the image
        // path are redrawn without a request. Without it a request starts at once, with no online
        // check and no progress bar.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("list")){
                contents = (ArrayList<MyUnitelObj>) savedInstanceState.getSerializable("list");
                imageTarifario = savedInstanceState.getString("imageTarifario");
                infos = (ArrayList<Info>)savedInstanceState.getSerializable("info");
                initLayout();
            }else{
                getRequest();
            }
        }
        else
            if( Util.isOnline(getContext())) {

                progressBar.setVisibility(View.VISIBLE);
                getRequest();
            }
            else
                boxreload.setVisibility(View.VISIBLE);


        // Wires the listeners; it needs `mSwipeRefreshLayout`, which is assigned above.
        acao(view);
        return view;
    }


    /**
     * Called by EventBus for each posted `DataChange`. An empty `NumeroAc` is ignored; one equal
     * to `produto` (ignoring case) re-enables the swipe layout, shows its spinner, sets
     * `Util.controlService` to false and reloads.
     */
    public void onEvent(DataChange dataChange) {
        if (!dataChange.getNumeroAc().equalsIgnoreCase("")) {
            if (dataChange.getNumeroAc().equalsIgnoreCase("" + produto)){

                    // Enabled first because the 30-second lockout or a collapsed app bar may have
                    // disabled it.
                    mSwipeRefreshLayout.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(true);
                    Util.controlService = false;
                    getRequest();
            }
        }
    }

    /**
     * Attaches the scroll, navigation, add-number, swipe and reload listeners to views inside the
     * inflated layout.
     */
    private void acao( View view){
        NestedScrollView nestedScrollView = view.findViewById(R.id.main_content);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()  {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A downward scroll (`scrollY` grew) calls `MyUnitel.floatBT(false)`; an upward or
                // unchanged scroll calls it with true.
                if(scrollY > oldScrollY)
                    MyUnitel.floatBT(false);
                else
                    MyUnitel.floatBT(true);
            }
        });

        // The previous and next buttons post an `ActionEventBus` tagged "prevMy" or "nextMy";
        // other subscribers act on it.
        view.findViewById(R.id.prevView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ActionEventBus("prevMy"));
            }
        });

        view.findViewById(R.id.nextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ActionEventBus("nextMy"));
            }
        });

        // Opens `AddNumber2` with "fromMyUnitel" set to true. The new-task flag is set because the
        // activity starts from `getContext()`.
        view.findViewById(R.id.addbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(),  AddNumber2.class);
                in.putExtra("fromMyUnitel",true);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(in);
            }
        });


        // Online: reloads, and the response or error handler stops the spinner. Offline: shows a
        // message if sections exist, otherwise the reload box, and stops the spinner here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Util.isOnline(getContext()))
                    getRequest();
                else {
                    if (contents.size() > 0) {
                        Util.showError("Sem conexão a internet",mSwipeRefreshLayout);
                    }else {
                        boxreload.setVisibility(View.VISIBLE);
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                }

                // Each pull disables swipe-to-refresh at once and re-enables it 30000 ms later,
                // whatever the outcome. An app bar offset of 0 in `onOffsetChanged` can re-enable
                // it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }, 30000);
                mSwipeRefreshLayout.setEnabled(false);

            }
        });

        // Retry. Online: swaps the reload box for the progress bar and requests. Offline with
        // data: shows only a message.
        view.findViewById(R.id.boxreload ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( Util.isOnline(getContext())) {
                    boxreload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    getRequest();
                }else {
                    if (contents.size() > 0) {
                        Util.showError("Sem conexão a internet",mSwipeRefreshLayout);
                    } else {

                        // Offline with no data: the progress bar flashes for 100 ms before the
                        // reload box returns, so the tap gets visible feedback.
                        boxreload.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                boxreload.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                }
            }
        });

    }

    /**
     * Chooses the greeting from the local hour. Hours 0 to 12 give "Bom dia", 13 to 17 "Boa
     * Tarde", 18 to 23 "Boa Noite". For example 12:59 has hour 12 and gives "Bom dia".
     */
    public void setWellCome(View view){
        Calendar c = new GregorianCalendar();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        TextView txt = view.findViewById(R.id.welcome);
        if (hour >= 0 && hour <= 12) {
            txt.setText("Bom dia");
        } else if (hour >= 13 && hour < 18) {
            txt.setText("Boa Tarde");
        } else {
            txt.setText("Boa Noite");
        }
    }

    /**
     * `i` is the app bar's vertical offset; 0 means fully expanded. Any other value disables swipe
     * so a pull does not compete with expanding the bar.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0)
            mSwipeRefreshLayout.setEnabled(true);
        else
            mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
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

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Number and type are saved every time. The lists and image path are saved only when at least
     * one list is non-empty, and `onCreateView` uses the "list" key to choose between restoring
     * and requesting.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("number", produto);
        outState.putString("tipoproduto", tipoproduto);

        if( contents.size() > 0 || infos.size() > 0) {
            outState.putSerializable("list", contents);
            outState.putSerializable("info", infos);
            outState.putSerializable("imageTarifario", imageTarifario);
        }

    }

    /**
     * Undoes what `onCreateView` did: removes the app bar listener and unregisters from EventBus,
     * so the next view creation can add both again without duplicates.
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
     * Builds a GET request for the home page of `produto`, or with "1" in place of the number for
     * "add". The response handler rebuilds the data fields and calls `initLayout`; the error
     * handler shows a message or the reload box.
     */
    private void getRequest() {
        String url = "";

        if(!produto.equalsIgnoreCase("add"))
            url = "https://ucc.operator.example/MDW_UCC/Operator/GetEcra/Home/" + produto + "/1";
        else
            url = "https://ucc.operator.example/MDW_UCC/Operator/GetEcra/Home/1/1";
        Log.e("url",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fragment is no longer attached to an activity, so the views are not
                        // touched.
                        if (getActivity() == null)
                            return;
                        progressBar.setVisibility(View.GONE);

                        String myUtel = "";
                        try {
                            // Volley decodes with ISO-8859-1 when the response names no charset.
                            // Re-encoding with that charset and decoding as UTF-8 restores the
                            // text. For example "á" arrives as bytes C3 A1, first read as "Ã¡",
                            // and becomes "á" again.
                            myUtel = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                        }catch (UnsupportedEncodingException e){
                            myUtel = response;
                            e.printStackTrace();
                        }

                        // Clears the old sections and data before parsing, so a refresh replaces
                        // the sections instead of appending copies.
                        viewBox.removeAllViews();
                        header = new Header();
                        contents = new ArrayList<>();
                        infos = new ArrayList<>();
                        boxreload.setVisibility(View.GONE);
                        JSONObject jsonObject;
                        // An unparseable body stops the spinner and redraws with the lists just
                        // emptied.
                        try {
                            jsonObject = new JSONObject(myUtel);
                        }catch (Exception e){
                            e.printStackTrace();
                            mSwipeRefreshLayout.setRefreshing(false);
                            initLayout();
                            return;
                        }

                       // A missing or malformed "HEADER" is ignored and leaves `header` empty.
                       try {
                           header = new Gson().fromJson(jsonObject.getString("HEADER"), Header.class);
                       }catch (Exception e){
                       }

                       // One try covers the whole body: an error in any section stops parsing the
                       // rest, and sections already added stay and are drawn.
                       try {
                           JSONObject jsonObjectBody = new JSONObject(jsonObject.getString("BODY"));

                           JSONArray jsonArray = new JSONArray(jsonObjectBody.getString("CONTENT"));

                           // Each "CONTENT" entry is dispatched on "TIPOCONTENT", ignoring case;
                           // entries of other types are skipped.
                           for (int i=0; i < jsonArray.length();i++){
                               JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                               // In "Info Base", component 0 is skipped, component 1 supplies
                               // `imageTarifario` from "imgurl", and every later one becomes an
                               // `Info`. For example, 5 components give 3 infos.
                               if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Info Base")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   // An empty "ARRAYOFCOMPONET" object adds nothing for that
                                   // section; the other section types below follow the same check.
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       for(int k=0;k<jsonArray2.length();k++){
                                           if(k == 0){

                                           } else if(k == 1){
                                               JSONObject jsonObject3 = new JSONObject(jsonArray2.getString(k));
                                               imageTarifario = jsonObject3.getString("imgurl");
                                           }else{
                                               Info info = new Gson().fromJson(jsonArray2.getString(k), Info.class);
                                               infos.add(info);
                                           }

                                       }
                                   }

                               }else if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Noticias")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       ArrayList<ArrayContent> arrayContents = new ArrayList<>();
                                       for(int k=0;k<jsonArray2.length();k++){
                                           ArrayContent arrayContent = new Gson().fromJson(jsonArray2.getString(k), ArrayContent.class);
                                           arrayContents.add(arrayContent);
                                       }
                                       // The type string stored here must match the one
                                       // `initLayout` compares against. News, promotions,
                                       // activations, events and notifications all store
                                       // `ArrayContent` lists this way.
                                       MyUnitelObj myUnitelObj = new MyUnitelObj();
                                       myUnitelObj.setTipoConteudo("Noticias");
                                       myUnitelObj.setArrayContent(arrayContents);
                                       contents.add(myUnitelObj);
                                   }
                               }else if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Promocao")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       ArrayList<ArrayContent> arrayContents = new ArrayList<>();
                                       for(int k=0;k<jsonArray2.length();k++){
                                           ArrayContent arrayContent = new Gson().fromJson(jsonArray2.getString(k), ArrayContent.class);
                                           arrayContents.add(arrayContent);
                                       }
                                       MyUnitelObj myUnitelObj = new MyUnitelObj();
                                       myUnitelObj.setTipoConteudo("Promocao");
                                       myUnitelObj.setArrayContent(arrayContents);
                                       contents.add(myUnitelObj);
                                   }
                               }else if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Activacoes")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       ArrayList<ArrayContent> arrayContents = new ArrayList<>();
                                       for(int k=0;k<jsonArray2.length();k++){
                                           ArrayContent arrayContent = new Gson().fromJson(jsonArray2.getString(k), ArrayContent.class);
                                           arrayContents.add(arrayContent);
                                       }
                                       MyUnitelObj myUnitelObj = new MyUnitelObj();
                                       myUnitelObj.setTipoConteudo("Activacoes");
                                       myUnitelObj.setArrayContent(arrayContents);
                                       contents.add(myUnitelObj);
                                   }
                               }
                               else if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Servico Acesso Rápido")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       // Unlike the other sections, this one parses
                                       // `OutrosServicos` items and stores them with
                                       // `setOutrosServicoses`, which `initLayout` reads for this
                                       // type.
                                       ArrayList<OutrosServicos> outrosServicos = new ArrayList<>();
                                       for(int k=0;k<jsonArray2.length();k++){
                                           OutrosServicos arrayContent = new Gson().fromJson(jsonArray2.getString(k), OutrosServicos.class);
                                           outrosServicos.add(arrayContent);
                                       }
                                       MyUnitelObj myUnitelObj = new MyUnitelObj();
                                       myUnitelObj.setTipoConteudo("Servico Acesso Rápido");
                                       myUnitelObj.setOutrosServicoses(outrosServicos);
                                       contents.add(myUnitelObj);
                                   }
                               }else if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Eventos")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       ArrayList<ArrayContent> arrayContents = new ArrayList<>();
                                       for(int k=0;k<jsonArray2.length();k++){
                                           ArrayContent arrayContent = new Gson().fromJson(jsonArray2.getString(k), ArrayContent.class);
                                           arrayContents.add(arrayContent);
                                       }
                                       MyUnitelObj myUnitelObj = new MyUnitelObj();
                                       myUnitelObj.setTipoConteudo("Eventos");
                                       myUnitelObj.setArrayContent(arrayContents);
                                       contents.add(myUnitelObj);
                                   }
                               }else if(jsonObject1.getString("TIPOCONTENT").equalsIgnoreCase("Notificacao")){
                                   JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("ARRAYOFCOMPONET"));
                                   if(jsonObject2.length() > 0){
                                       JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("COMPONENT"));
                                       ArrayList<ArrayContent> arrayContents = new ArrayList<>();
                                       for(int k=0;k<jsonArray2.length();k++){
                                           ArrayContent arrayContent = new Gson().fromJson(jsonArray2.getString(k), ArrayContent.class);
                                           arrayContents.add(arrayContent);
                                       }
                                       MyUnitelObj myUnitelObj = new MyUnitelObj();
                                       myUnitelObj.setTipoConteudo("Notificacao");
                                       myUnitelObj.setArrayContent(arrayContents);
                                       contents.add(myUnitelObj);
                                   }
                               }
                           }

                       }catch (Exception e){
                       }

                        // Reached whether or not the body parsed fully; stops the spinner and
                        // draws what was collected.
                        mSwipeRefreshLayout.setRefreshing(false);
                        initLayout();


                    }
                }, new Response.ErrorListener() {
            // Failure keeps any sections already on screen and shows a message. With no sections
            // it shows the reload box; the progress bar is hidden in both cases.
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

                if (contents.size() > 0) {
                    Util.showError("Sem conexão a internet",mSwipeRefreshLayout);
                }else
                    boxreload.setVisibility(View.VISIBLE);
                error.printStackTrace();

            }
        }){
            // Returns an empty map, so the request carries no parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };

        // Cache is off, so every call goes to the network; the request is queued through the `App`
        // singleton.
        stringRequest.setShouldCache(false);
        App.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Draws the screen from `infos`, `imageTarifario` and `contents`. It is called after each
     * response and after a restore, and appends to `viewBox`, which the response handler has
     * cleared first.
     */
    private void initLayout(){

        // With infos present, the list gets its adapter and the left and right arrows become
        // visible and active; without infos they keep their layout state.
        if(infos.size() > 0) {

            InfoHorizontalAdapter horizontalList = new InfoHorizontalAdapter(getContext(), infos,produto);
            info.setAdapter(horizontalList);

                v.findViewById(R.id.left).setVisibility(View.VISIBLE);
                v.findViewById(R.id.right).setVisibility(View.VISIBLE);
                // Left arrow steps back one position, stopping at 0. For example, from 1 it
                // scrolls to 0, and at 0 it does nothing.
                v.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(scrolPoss > 0){
                            scrolPoss = scrolPoss - 1;
                            if(scrolPoss  < 1)
                                scrolPoss = 0;
                            info.getLayoutManager().scrollToPosition(scrolPoss);

                        }
                    }
                });

                v.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Right arrow: jumps two items ahead. Past the end it clamps to the last
                        // index. For example, with 5 infos and scrolPoss 4: 4+2=6>5, so it scrolls
                        // to 4. At the last index the arrow keeps it there.
                        if(scrolPoss == 0)
                            scrolPoss = 1;
                        // From 0 the position is first raised to 1, so a tap from the start
                        // scrolls to 3 when there are more than 4 infos.
                        if(scrolPoss <= infos.size()) {


                            scrolPoss = scrolPoss + 2;


                            if(scrolPoss >= infos.size())
                                scrolPoss = infos.size() - 1;
                            info.getLayoutManager().scrollToPosition(scrolPoss);
                        }
                    }
                });

        }


        // Re-shows the number card for real numbers; `onCreateView` hid it only for "add".
        if(!produto.equalsIgnoreCase("add")) {
            CardView cardView = v.findViewById(R.id.card_view);
            cardView.setVisibility(View.VISIBLE);
        }



        // The loader is initialised before display, and any failure in either call leaves the
        // tariff image unset. An empty `imageTarifario` requests the base address alone.
        try {
            Util.initImagesLoader(getActivity().getBaseContext());
            Util.imageLoader.displayImage("https://images.operator.example/backend/" +  imageTarifario, (ImageView) v.findViewById(R.id.imageTarifa), Util.options);
        }catch (Exception e){
        }
        LayoutInflater inflater_child = LayoutInflater.from(context);
        // Sections are added in response order; each type is skipped when its item list is empty.
        for(int i=0;i<contents.size();i++){

           // Activations: a horizontal `HorizontalList` under the title "Ativações".
           if(contents.get(i).getTipoConteudo().equalsIgnoreCase("Activacoes")){
               if(contents.get(i).getArrayContent().size() > 0){
                   View view = inflater_child.inflate(R.layout.title_list, null, false);
                   TextView title = view.findViewById(R.id.txt1);
                   title.setText("Ativações");
                   Util.setFont(getActivity().getBaseContext(), title, "daxbold.ttf");
                   RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                   LinearLayoutManager linear = null;
                   linear = new LinearLayoutManager(recyclerView.getContext());
                   linear.setOrientation(LinearLayoutManager.HORIZONTAL);
                   recyclerView.setLayoutManager(linear);
                   recyclerView.setNestedScrollingEnabled(false);

                   HorizontalList activacoes = new HorizontalList(getActivity().getBaseContext(), contents.get(i).getArrayContent());
                   recyclerView.setAdapter(activacoes);
                   viewBox.addView(view);
               }

            }else if(contents.get(i).getTipoConteudo().equalsIgnoreCase("Promocao")){

               // Promotions: a `ViewPager` of `FragmentPromocoes` pages with an indicator, using
               // the child fragment manager so the pages belong to this fragment. Any error skips
               // the section.
               try {
                   if(contents.get(i).getArrayContent().size() > 0){
                       View view = inflater_child.inflate(R.layout.view_slide, null, false);
                       TextView title = view.findViewById(R.id.txt1);
                       title.setText("Promoção");
                       Util.setFont(getActivity().getBaseContext(), title, "daxbold.ttf");
                       ViewPager mPager = view.findViewById(R.id.pager);
                       ViewPagerIndicator mIndicator = view.findViewById(R.id.indicator);
                       mPager.setAdapter(new Fragment1.ScreenSlidePagerAdapter(getChildFragmentManager(),contents.get(i).getArrayContent()));
                       mIndicator.setupWithViewPager(mPager);
                       mPager.setCurrentItem(0);
                       viewBox.addView(view);
                   }
               }catch (Exception e){
               }

            }else if(contents.get(i).getTipoConteudo().equalsIgnoreCase("Eventos")){

               // Events: a vertical `AdapterNovidades` list, with nested scrolling off so it grows
               // inside the outer scroll view.
               if(contents.get(i).getArrayContent().size() > 0) {
                   View view = inflater_child.inflate(R.layout.title_list, null, false);
                   TextView title = view.findViewById(R.id.txt1);
                   title.setText("Eventos");
                   Util.setFont(getActivity().getBaseContext(), title, "daxbold.ttf");
                   RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                   LinearLayoutManager linear = null;
                   linear = new LinearLayoutManager(recyclerView.getContext());
                   linear.setOrientation(LinearLayoutManager.VERTICAL);
                   recyclerView.setLayoutManager(linear);
                   recyclerView.setNestedScrollingEnabled(false);
                   AdapterNovidades noticias = new AdapterNovidades(getActivity().getBaseContext(), contents.get(i).getArrayContent());
                   recyclerView.setAdapter(noticias);
                   viewBox.addView(view);
               }

           }else if(contents.get(i).getTipoConteudo().equalsIgnoreCase("Noticias")){

               // News: a vertical `AdapterNoticias` list set up the same way as events.
               if(contents.get(i).getArrayContent().size() > 0) {
                   View view = inflater_child.inflate(R.layout.title_list, null, false);
                   TextView title = view.findViewById(R.id.txt1);
                   title.setText("Notícias");
                   Util.setFont(getActivity().getBaseContext(), title, "daxbold.ttf");
                   RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                   LinearLayoutManager linear = null;
                   linear = new LinearLayoutManager(recyclerView.getContext());
                   linear.setOrientation(LinearLayoutManager.VERTICAL);
                   recyclerView.setLayoutManager(linear);
                   recyclerView.setNestedScrollingEnabled(false);
                   AdapterNoticias noticias = new  AdapterNoticias(getActivity().getBaseContext(), contents.get(i).getArrayContent());
                   recyclerView.setAdapter(noticias);
                   viewBox.addView(view);
               }

           }else if(contents.get(i).getTipoConteudo().equalsIgnoreCase("Servico Acesso Rápido")){
               // Quick-access services: a horizontal `AdapterOutroServicos` list. It receives the
               // activity and `produto`, unlike the other adapters, which get the base context.
               if(contents.get(i).getOutrosServicoses().size() > 0){
                   View view = inflater_child.inflate(R.layout.title_list, null, false);
                   TextView title = view.findViewById(R.id.txt1);
                   title.setText("Serviços Acesso Rápido");
                   Util.setFont(getActivity().getBaseContext(), title, "daxbold.ttf");
                   RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                   LinearLayoutManager linear = null;
                   linear = new LinearLayoutManager(recyclerView.getContext());
                   linear.setOrientation(LinearLayoutManager.HORIZONTAL);
                   recyclerView.setLayoutManager(linear);
                   recyclerView.setNestedScrollingEnabled(false);

                   AdapterOutroServicos outroServicos = new AdapterOutroServicos(getActivity(),contents.get(i).getOutrosServicoses(),produto);
                   recyclerView.setAdapter(outroServicos);

                   viewBox.addView(view);
               }

           }else if(contents.get(i).getTipoConteudo().equalsIgnoreCase("Notificacao") && contents.get(i).getArrayContent().size() > 0){
               // A notification shows item 0 and is skipped when empty. Tapping it opens
               // the balance top-up screen for this number.
               View view = inflater_child.inflate(R.layout.alert_box, null, false);
               // Only the `valor` of the first item is shown.
               TextView notificacao = view.findViewById(R.id.notificacao);
               notificacao.setText(contents.get(i).getArrayContent().get(0).getValor());

               try {
                   Util.setFont(getActivity().getBaseContext(), notificacao, "dax.ttf");
               }catch (Exception e){

               }
               view.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Intent in = new Intent(getContext(),  RecargaSaldo.class);
                       in.putExtra("numero",produto);
                       getContext().startActivity(in);
                   }
               });
               viewBox.addView(view);

           }
        }

    }

    /**
     * Serves one promotion page per `ArrayContent` item. `FragmentStatePagerAdapter` keeps the
     * saved state of off-screen pages, and `getItem` builds a new fragment when a page is needed.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<ArrayContent> arrayContents;

        public ScreenSlidePagerAdapter(final FragmentManager fm,ArrayList<ArrayContent> arrayContents) {
            super(fm);
            this.arrayContents = arrayContents;
        }

        /**
         * `position` ranges from 0 to `getCount()` - 1 and selects the item the new page displays.
         */
        @Override
        public Fragment getItem(int position) {
            return new FragmentPromocoes(arrayContents.get(position));
        }

        @Override
        public int getCount() {
            return arrayContents.size();
        }
    }


}
