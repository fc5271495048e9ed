/*
 * Shows the services screen: a row of quick-access services, a row of category names, and vertical
 * lists of activatable services grouped by classification and filtered to one category. The first
 * load waits for an EventBus "tabPos" event with position 1. It then uses a response saved in the
 * instance state, or fetches the screen JSON with Volley. initLayout(String) parses that JSON into
 * OutrosServicos, category titles and Act_Servico groups, and builds the three containers boxView,
 * boxView0 and boxView2. Later "listToShow" events rebuild only boxView2 from the retained groups,
 * and pull-to-refresh or the reload box fetch the JSON again.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.Adapter.AdapterAcessoRapido;
import com.cytetec.myunitel.Adapter.AdapterCategoria;
import com.cytetec.myunitel.Adapter.AdapterServicos;
import com.cytetec.myunitel.CustonView.App;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.Object.Act_Servico;
import com.cytetec.myunitel.Object.ActionEventBus;
import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.OutrosServicos;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to the activity's app bar offset so that pull-to-refresh works only while the bar is
 * fully expanded.
 */
public class FragmentServicoIten extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    private NestedScrollView main_content;
    private LinearLayout dbox;
    /**
     * Raw response text after re-decoding; it stays empty until a request succeeds or a saved copy
     * is restored, and only a non-empty value is written to the saved state.
     */
    private String responseGeted = "";
    /**
     * Set once content has loaded or a load has been started from the tab event, so that selecting
     * the tab again does not fetch a second time.
     */
    private boolean isOpened = false;
    private Context context;
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept from onCreateView so that initLayout(), which runs later on the tab event, can look for
     * a saved response.
     */
    private Bundle  savedInstanceState = null;
    private LinearLayout boxreload;
    private LinearLayout boxView, boxView2, boxView0;
    private ArrayList<String> categorias;
    /**
     * Service groups from the last parse that showed categories; "listToShow" filtering reads from
     * it, so it must be assigned before that event arrives.
     */
    ArrayList<Act_Servico> act_servicosList = null;
    /**
     * Set when a pull-to-refresh starts a request; getRequest's error handler shows the reload box
     * only when it is true.
     */
    private boolean isRefresing = false;
    public FragmentServicoIten(){

    }
    public FragmentServicoIten(Context context){
        this.context = context;
    }

    public   void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_servico_iten, container, false);
        // The view can be created more than once during the fragment's life, so this check
        // prevents registering twice; onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.savedInstanceState = savedInstanceState;
        // The app bar belongs to the host activity, not this layout, so the listener added here is
        // removed again in onDestroyView.
        AppBarLayout appbar = (AppBarLayout) getActivity().findViewById(R.id.appBar);
        appbar.addOnOffsetChangedListener(this);
        categorias = new ArrayList<String>();
        main_content = root.findViewById(R.id.main_content);
        boxView = root.findViewById(R.id.boxView);
        boxView2 = root.findViewById(R.id.boxView2);
        boxView0 = root.findViewById(R.id.boxView0);
        boxreload = root.findViewById(R.id.boxreload);
        dbox = root.findViewById(R.id.dbox);
        progressBar = root.findViewById(R.id.progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Must run after every view field is assigned, because the listeners it installs use them.
        acao();
        return  root;
    }

    /**
     * Called through greenrobot EventBus by the method name onEvent. The action string selects
     * between the first load for tab position 1 and re-filtering the service lists by the category
     * name carried in getFoto().
     */
    public void onEvent(ActionEventBus event){
        if(event.getAction().equalsIgnoreCase("tabPos")){
            // Only position 1 triggers loading, and isOpened makes this happen at most once.
            if(event.getPosition()==1 && !isOpened) {
                initLayout();
                isOpened = true;
            }
        }else if (event.getAction().equalsIgnoreCase("listToShow")){
            // Rebuilds only the service lists; the quick-access and category rows stay as they
            // are.
            boxView2.removeAllViews();
            for (int k = 0; k < act_servicosList.size(); k++) {
                ArrayList<ArrayContent> actServicoAuxiliar = new ArrayList<ArrayContent>();
                for(int j = 0; j<act_servicosList.get(k).getArrayContents().size(); j++){
                    // Matching ignores case; for example, a group whose items have categories "A",
                    // "b" and "a" keeps two items when the event carries "a".
                    if(act_servicosList.get(k).getArrayContents().get(j).getCategoria().equalsIgnoreCase(event.getFoto()))
                            actServicoAuxiliar.add(act_servicosList.get(k).getArrayContents().get(j));
                }
                // Groups with no matching item are left out entirely, title included.
                if(actServicoAuxiliar.size() > 0) {
                    View listLayout = LayoutInflater.from(getContext()).inflate(R.layout.title_list, null, false);
                    TextView txt1 = (TextView) listLayout.findViewById(R.id.txt1);
                    Util.setFont(getContext(), txt1, "daxbold.ttf");
                    txt1.setText(act_servicosList.get(k).getClassificacaoServico());
                    RecyclerView list1 = (RecyclerView) listLayout.findViewById(R.id.recyclerView);
                    LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(list1.getContext());
                    // The variable name says horizontal, but this list is vertical, and nested
                    // scrolling is off so the outer NestedScrollView scrolls it.
                    horizontalLayoutManager1.setOrientation(RecyclerView.VERTICAL);
                    list1.setLayoutManager(horizontalLayoutManager1);
                    list1.setAdapter(new AdapterServicos(getActivity().getBaseContext(), actServicoAuxiliar));
                    list1.setNestedScrollingEnabled(false);
                    boxView2.addView(listLayout);
                }
            }
        }
    }

    /**
     * Picks the data source for the first render. A saved response is parsed directly without any
     * network call. Otherwise, when online, it shows the progress bar and calls getRequest. When
     * offline it shows the reload box instead.
     */
    private void initLayout() {
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey("responseGeted")){
                responseGeted = savedInstanceState.getString("responseGeted");
                initLayout(responseGeted);
            }else{
                if (Util.isOnline(getContext())) {
                    progressBar.setVisibility(View.VISIBLE);
                    getRequest();
                } else {
                    boxreload.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (Util.isOnline(getContext())) {
                progressBar.setVisibility(View.VISIBLE);
                getRequest();
            } else {
                boxreload.setVisibility(View.VISIBLE);
            }
        }
    }

    private void acao() {
        // Runs on every scroll of the outer content. It keeps dbox pinned and tells the activity
        // whether to show its floating button.
        main_content.setOnScrollChangeListener (new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int alfaY = main_content.getScrollY();
                // Moving dbox down by the current scroll offset holds it in place on screen; after
                // 240px of scrolling, dbox is translated 240px down.
                dbox.setTranslationY(alfaY);
                // Scrolling down hides the floating button, and scrolling up or an equal position
                // shows it.
                if(scrollY > oldScrollY) {
                    MyUnitel.floatBT(false);
                } else {
                    MyUnitel.floatBT(true);
                }
            }
        });
        // Pull-to-refresh fetches again only when online; otherwise it stops the spinner at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (Util.isOnline(getContext())) {
                    isRefresing = true;
                    getRequest();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Re-enable pull-to-refresh after 30 seconds
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }, 30000);
                // After each pull the gesture is disabled, and the posted runnable enables it
                // again 30 seconds later. onOffsetChanged can also enable it sooner when the app
                // bar offset changes to 0.
                mSwipeRefreshLayout.setEnabled(false);
            }
        });

        // Retry from the reload box. Online, it hides the box, shows progress and calls
        // getRequest2.
        boxreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isOnline(getContext())) {
                    boxreload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    getRequest2();
                } else {
                    boxreload.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Offline, it shows the progress bar for 100 ms and then brings the reload box
                    // back, giving visible feedback that the retry ran.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            boxreload.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Same fetch as getRequest, but it logs the URL and its error handler always shows the reload
     * box, not only when isRefresing is set.
     */
    private   void getRequest2() {
        Log.e("URLUCCTESTE", "https://services.example/MDW/GetEcra/Servicos/9000000/1");
        StringRequest req = new StringRequest(Request.Method.GET, "https://services.example/MDW/GetEcra/Servicos/9000000/1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isOpened = true;
                try {
                    // Re-encodes each char as its Latin-1 byte and decodes those bytes as UTF-8.
                    // This recovers accented text when Volley decoded a UTF-8 body as ISO-8859-1.
                    // If it throws, the original text is kept.
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                // Stored so that onSaveInstanceState can keep it and a recreated view can render
                // without fetching.
                responseGeted = response;
                boxreload.setVisibility(View.GONE);
                initLayout(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                // The reload box is shown on every failure here; the isRefresing check below
                // repeats the same change.
                boxreload.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                if(isRefresing)
                boxreload.setVisibility(View.VISIBLE);
            }
        }) {

            // Returns an empty map; Volley sends params only as a request body, and a GET has
            // none, so this adds nothing to the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Bypasses Volley's response cache, so each call reaches the server.
        req.setShouldCache(false);
        App.getInstance().addToRequestQueue(req);
    }

    /**
     * Fetches the screen JSON for the first load and for pull-to-refresh, and queues it through
     * App.getInstance(). On success it decodes the text, hides progress and the reload box, caches
     * the text and renders it.
     */
    private   void getRequest() {
        StringRequest req = new StringRequest(Request.Method.GET, "https://services.example/MDW/GetEcra/Servicos/9000000/1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isOpened = true;
                try {
                    response = new String(response.toString().getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                responseGeted = response;
                boxreload.setVisibility(View.GONE);
                initLayout(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                // On failure the progress bar and spinner stop, but the reload box appears only
                // for a refresh, so a failed first load shows neither content nor retry box.
                if(isRefresing)
                    boxreload.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        req.setShouldCache(false);
        App.getInstance().addToRequestQueue(req);
    }

    /**
     * Parses and renders a whole screen. All three containers are cleared first, so any exception
     * during parsing leaves them empty, and the outer catch only logs. Values read with getString
     * are parsed again, which accepts both nested objects and JSON held as strings.
     */
    private void initLayout(String response) {
        boxView.removeAllViews();
        boxView2.removeAllViews();
        boxView0.removeAllViews();
        try {
            JSONObject jsonMainlObject = new JSONObject(response);
            try {
                // The expected shape is BODY holding CONTENT, an array of sections. Each section
                // has a TIPOCONTENT label and an ARRAYOFCOMPONET object with a COMPONENT array.
                JSONObject jsonSecund = new JSONObject(jsonMainlObject.getString("BODY"));
                JSONArray jsonarray_CONTENT = new JSONArray(jsonSecund.getString("CONTENT"));
                ArrayList<Act_Servico> actServicoArrayList = new ArrayList<Act_Servico>();
                ArrayList<OutrosServicos> outrosServicos = new ArrayList<OutrosServicos>();
                for (int i = 0; i < jsonarray_CONTENT.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonarray_CONTENT.getString(i));
                    // Quick-access components are mapped with Gson straight into OutrosServicos.
                    // Components from every matching section go into the same list.
                    if (jsonObject.getString("TIPOCONTENT").equalsIgnoreCase("Servico Acesso Rápido")) {
                        JSONObject Oarr = new JSONObject(jsonObject.getString("ARRAYOFCOMPONET"));
                        if (Oarr.length() > 0) {
                            JSONArray array = new JSONArray(Oarr.getString("COMPONENT"));
                            if (array.length() > 0) {
                                ArrayContent arrayContent = new ArrayContent();
                                ArrayList<SubServico> arrayContentList = new ArrayList<SubServico>();
                                for (int l = 0; l < array.length(); l++) {
                                    OutrosServicos outrosServicos1 = new Gson().fromJson(array.getString(l), OutrosServicos.class);
                                    outrosServicos.add(outrosServicos1);
                                }
                                arrayContent.setSubServicos(arrayContentList);
                            }
                        }
                    } else if(jsonObject.getString("TIPOCONTENT").equalsIgnoreCase("Activacao Servico")) {
                        // An empty ARRAYOFCOMPONET object skips the section, but a present
                        // COMPONENT array always adds a group, even one holding only its title.
                        JSONObject Oarr = new JSONObject(jsonObject.getString("ARRAYOFCOMPONET"));
                        if (Oarr.length() > 0) {
                            JSONArray array = new JSONArray(Oarr.getString("COMPONENT"));
                            Act_Servico act_servico = new Act_Servico();
                            // First component holds the classification, the rest are the service items
                            for (int k = 0; k < array.length(); k++) {
                                // For example, a COMPONENT array of three entries gives one
                                // classification and two ArrayContent items.
                                if(k==0){
                                    JSONObject object1 = new JSONObject(array.getString(k));
                                    act_servico.setClassificacaoServico(object1.getString("classificacaoServico"));
                                }else{
                                    ArrayContent arrayContent = new Gson().fromJson(array.getString(k), ArrayContent.class);
                                    act_servico.getArrayContents().add(arrayContent);
                                }
                            }
                            actServicoArrayList.add(act_servico);
                        }
                    }
                    else if(jsonObject.getString("TIPOCONTENT").equalsIgnoreCase("Activacao Servico Catgorias")) {
                        JSONObject Oarr = new JSONObject(jsonObject.getString("ARRAYOFCOMPONET"));
                        if (Oarr.length() > 0) {
                            JSONArray array = new JSONArray(Oarr.getString("COMPONENT"));
                            // Each categories section replaces the list, so only the last such
                            // section in CONTENT is kept.
                            categorias  = new ArrayList<String>();
                            for (int k = 0; k < array.length(); k++)  {
                                JSONObject object1 = new JSONObject(array.getString(k));
                                categorias.add(object1.getString("titulo"));
                            }
                        }
                    }
                }
                // The quick-access row is added only when at least one component was parsed.
                if(outrosServicos.size() > 0) {
                    View listLayout = LayoutInflater.from(getContext()).inflate(R.layout.title_list, null, false);
                    TextView txt1 = (TextView) listLayout.findViewById(R.id.txt1);
                    txt1.setText("Serviço Acesso Rápido");
                    Util.setFont(getContext(), txt1, "daxbold.ttf");
                    RecyclerView list1 = (RecyclerView) listLayout.findViewById(R.id.recyclerView);
                    LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(list1.getContext());
                    horizontalLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
                    list1.setLayoutManager(horizontalLayoutManager1);
                    list1.setAdapter(new AdapterAcessoRapido(getActivity(), outrosServicos));
                    list1.setNestedScrollingEnabled(false);
                    boxView.addView(listLayout);
                }
                // The category row and the service lists are shown only when both categories and
                // groups exist; otherwise boxView0 and boxView2 stay empty and act_servicosList
                // keeps its earlier value.
                if(categorias.size() > 0 && actServicoArrayList.size() > 0) {
                    View listLayout = LayoutInflater.from(getContext()).inflate(R.layout.title_list_categoria, null, false);
                    RecyclerView list1 = (RecyclerView) listLayout.findViewById(R.id.recyclerView);
                    LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(list1.getContext());
                    horizontalLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
                    list1.setLayoutManager(horizontalLayoutManager1);
                    list1.setAdapter(new AdapterCategoria(getActivity().getBaseContext(), categorias));
                    list1.setNestedScrollingEnabled(false);
                    boxView0.addView(listLayout);

                    // Retained for later "listToShow" events, which filter this same list.
                    act_servicosList = actServicoArrayList;
                    String catefaToShow = "";
                    for (int g = 0; g < act_servicosList.size(); g++) {
                        // The first item of the first group that has items sets the initial
                        // category; groups holding only their title component are skipped.
                        if (act_servicosList.get(g).getArrayContents().size() > 0) {
                            catefaToShow = act_servicosList.get(g).getArrayContents().get(0).getCategoria();
                            break;
                        }
                    }
                    // Shows, for each group, only the items in the initial category. For example,
                    // if the first group has only its title and the second has items of categories
                    // X, Y and X, the initial category is X and the second group lists two items.
                    for (int k = 0; k < actServicoArrayList.size(); k++) {
                        ArrayList<ArrayContent> actServicoAuxiliar = new ArrayList<ArrayContent>();
                        for(int j = 0; j<actServicoArrayList.get(k).getArrayContents().size(); j++){
                            if(actServicoArrayList.get(k).getArrayContents().get(j).getCategoria().equalsIgnoreCase(catefaToShow))
                                actServicoAuxiliar.add(actServicoArrayList.get(k).getArrayContents().get(j));
                        }
                        if(actServicoAuxiliar.size() > 0) {
                            View listLayout1 = LayoutInflater.from(getContext()).inflate(R.layout.title_list, null, false);
                            TextView txt11 = (TextView) listLayout1.findViewById(R.id.txt1);
                            Util.setFont(getContext(), txt11, "daxbold.ttf");
                            txt11.setText(actServicoArrayList.get(k).getClassificacaoServico());
                            RecyclerView list11 = (RecyclerView) listLayout1.findViewById(R.id.recyclerView);
                            LinearLayoutManager horizontalLayoutManager11 = new LinearLayoutManager(list11.getContext());
                            horizontalLayoutManager11.setOrientation(RecyclerView.VERTICAL);
                            list11.setLayoutManager(horizontalLayoutManager11);
                            list11.setAdapter(new AdapterServicos(getActivity().getBaseContext(), actServicoAuxiliar));
                            list11.setNestedScrollingEnabled(false);
                            boxView2.addView(listLayout1);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servico, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void   onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public    void onStart() {
        super.onStart();
    }

    @Override
    public     void onResume() {
        super.onResume();
    }

    /**
     * Only a non-empty response is saved, so a recreated fragment without one fetches again in
     * initLayout().
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!(responseGeted.length() == 0))
            outState.putString("responseGeted", responseGeted);
    }

    @Override
    public  void  onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes both registrations from onCreateView before the view goes away. The activity and app
     * bar are null-checked, since either may already be gone.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getActivity() != null) {
            AppBarLayout appbar = (AppBarLayout) getActivity().findViewById(R.id.appBar);
            if (appbar != null)
                appbar.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public    void  onDetach() {
        super.onDetach();
    }

    @Override
    public  void  onPause() {
        super.onPause();
    }

    /**
     * Offset 0 means the app bar is fully expanded. Only then is pull-to-refresh enabled, so a
     * downward drag while the bar is collapsed is not taken as a refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        mSwipeRefreshLayout.setEnabled(offset == 0);
    }
}
