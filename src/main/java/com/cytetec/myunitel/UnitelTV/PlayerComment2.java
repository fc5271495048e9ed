package com.cytetec.myunitel.UnitelTV;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdpterTv.AdapterCommentarios;
import com.cytetec.myunitel.Object.Chat;
import com.cytetec.myunitel.R;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Live channel ("tipo" live) or pay-per-view event player: plays "link" and shows "desciption";
 * a pay-per-view counts the view of "id". Below the video it lists the comments of "id", with a
 * loading row until they come.
 */
public class PlayerComment2 extends VideoPromocional {

    private ArrayList<Chat> chats = new ArrayList<>();
    private AdapterCommentarios adapterCommentarios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.nomeV)).setText(getIntent().getStringExtra("desciption"));
        if ("payperview".equalsIgnoreCase(getIntent().getStringExtra("tipo"))) {
            RegisterView(getIntent().getStringExtra("id"));
        }

        RecyclerView comentarios = findViewById(R.id.comentarios);
        comentarios.setVisibility(View.VISIBLE);
        comentarios.setLayoutManager(new LinearLayoutManager(this));
        chats.add(new Chat(true));
        adapterCommentarios = new AdapterCommentarios(this, chats);
        comentarios.setAdapter(adapterCommentarios);
        new getComentarios().execute("https://tv-portal.example/app/api/comentarios/" + getIntent().getStringExtra("id"));
    }

    private class getComentarios extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClient client = new OkHttpClient();
            try {
                Request request = new Request.Builder()
                        .url(strings[0]).cacheControl(new CacheControl.Builder().noCache().build())
                        .build();
                return client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loading row goes whether the list parses or not.
            chats.clear();
            try {
                JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    chats.add(new Gson().fromJson(jsonArray.getString(i), Chat.class));
                }
            } catch (Exception ex) {
            }
            adapterCommentarios.notifyDataSetChanged();
        }
    }
}
