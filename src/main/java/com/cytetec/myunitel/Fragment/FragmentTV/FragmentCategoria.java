/*
 * Fetches a per-user list of on-demand TV items for one channel and category from a web endpoint
 * and shows them in a vertical list. The two ids reach onCreate through the fragment arguments.
 * onCreateView reads the stored user from the local database, builds the request URL and starts
 * the background task. That task parses the JSON "data" array with Gson into the shared list and
 * sets the adapter. An empty or unparseable response shows a reload box that starts the same
 * request again. While the view exists the fragment is registered on the EventBus, and each
 * MaisOdemandEvent flags the matching item as subscribed and redraws the list.
 */
package com.cytetec.myunitel.Fragment.FragmentTV;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterOdemandMoreCategoria;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Payper_ondemand_tv;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Event.MaisOdemandEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCategoria extends Fragment {

    private RecyclerView recyclerView;
    private View view;
    private UtilizadorApp utilizadorApp;
    /**
     * Shared by the background task, which appends parsed items, and onEvent, which flags one of
     * them. The adapter is built on this same list object, so notifyDataSetChanged is enough to
     * show a change.
     */
    private ArrayList<Payper_ondemand_tv> payper_ondemandArrayList;

    /**
     * Read from the arguments in onCreate and used only as path segments of the request URL.
     */
    private  String idcanal,idcategoria;


    /**
     * Public no-argument constructor that Fragment needs so the system can recreate the fragment.
     * The ids then come from the saved arguments.
     */
    public FragmentCategoria() {
    }

    /**
     * Both ids go into the request path as given; a null becomes the text "null" in the URL. They
     * are kept in the arguments, so a fragment that the system builds again has them too.
     */
    public FragmentCategoria(String idcanal, String idcategoria) {

        Bundle arguments = new Bundle();
        arguments.putString("idcanal", idcanal);
        arguments.putString("idcategoria", idcategoria);
        setArguments(arguments);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment built with the empty constructor and given no
        // arguments, and getString would then throw.
        idcanal = getArguments().getString("idcanal");
        idcategoria = getArguments().getString("idcategoria");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.ondmand_categoria,container,false);


        // The guard keeps a second register call from throwing if the same instance is already
        // registered. onDestroyView unregisters, so each new view registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


       recyclerView=view.findViewById(R.id.recyclerView);
       recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
       // Nested scrolling is off so that an enclosing scrolling parent moves this list along with
       // the rest of the page.
       recyclerView.setNestedScrollingEnabled(false);

       payper_ondemandArrayList = new ArrayList<>();

        DatabaseHandler db = new DatabaseHandler(getActivity().getBaseContext());
        utilizadorApp = db.getUser();

        // With user id 7, channel 3 and category 12 the path ends in filterViewCategoria/7/3/12.
        new getCategoriaInfromation().execute("https://portal.operator.example/App/api/filterViewCategoria/" + utilizadorApp.getIduser()+"/" + idcanal + "/" + idcategoria);

        acao();

        return view;
    }

    private void acao() {

        view.findViewById(R.id.boxreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinner is shown and the reload box hidden before the retry. onPostExecute
                // hides the spinner again whatever the outcome.
                view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                view.findViewById(R.id.boxreload).setVisibility(View.GONE);

                new getCategoriaInfromation().execute("https://portal.operator.example/App/api/filterViewCategoria/" + utilizadorApp.getIduser()+"/" + idcanal + "/" + idcategoria);

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so events stop reaching this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Ids are compared ignoring case, so an item "AB12" matches an event carrying "ab12". Only the
     * first match is flagged. The list is redrawn even when nothing matched.
     */
    public void onEvent(MaisOdemandEvent notificacaoChat){

            // The event is ignored until a response has filled the list and an adapter has been
            // set.
            if(payper_ondemandArrayList!=null)
                if(payper_ondemandArrayList.size()>0)
                    if(recyclerView.getAdapter()!=null){

                        for (int i=0; i<payper_ondemandArrayList.size(); i++)
                            if(payper_ondemandArrayList.get(i).getId().equalsIgnoreCase(notificacaoChat.getIdOndemand())){
                                payper_ondemandArrayList.get(i).setOndemandSubscribe(true);
                                break;
                            }

                        recyclerView.getAdapter().notifyDataSetChanged();

                }

    }

    /**
     * doInBackground runs on a worker thread and returns the body text, or "" on an IOException.
     * onPostExecute runs on the main thread and updates the views.
     */
    private class getCategoriaInfromation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {                                                       // this runs in the background
            OkHttpClient client = new OkHttpClient();
            // noCache stops OkHttp from answering with a stored response that it has not
            // revalidated with the server.
            Request request = new Request.Builder().url(params[0])
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status. An error page therefore reaches
                // onPostExecute and fails at the JSON step.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                // The empty string tells onPostExecute that the request failed.
                return "";
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            view.findViewById(R.id.loading).setVisibility(View.GONE);

            if(result.length()>0) {

                try {

                    // Expects an object such as {"data":[{...},{...}]}, which gives two items.
                    // Because "data" is read as a string and parsed again, a string holding array
                    // text is also accepted.
                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray contentPr = new JSONArray(jsonObject.getString("data"));

                    for (int i = 0; i < contentPr.length(); i++) {
                        Gson gson = new Gson();
                        Payper_ondemand_tv payper_ondemand = gson.fromJson(contentPr.getString(i), Payper_ondemand_tv.class);
                        payper_ondemandArrayList.add(payper_ondemand);
                    }

                    // A parse failure anywhere shows the reload box.
                    recyclerView.setAdapter(new AdapterOdemandMoreCategoria(getContext(),payper_ondemandArrayList));

                } catch (Exception e){ view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE); }

            }else  {
                // Reached when the request threw or the body was empty.
                view.findViewById(R.id.boxreload).setVisibility(View.VISIBLE);
            }
        }

    }
}
