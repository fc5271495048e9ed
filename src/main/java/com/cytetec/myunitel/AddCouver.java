package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Okio;

import org.json.JSONObject;

/**
 * Profile photo: picks an image, uploads it and stores the returned path as the user's "foto".
 * After registration it goes on to MyUnitel; from the profile ("fromPerfil") it just closes.
 */
public class AddCouver extends AppCompatActivity {

    private UtilizadorApp utilizadorApp;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_couver);
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        Util.initImagesLoader(getBaseContext());
        mostrarFoto();

        findViewById(R.id.escolher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getIntent().getBooleanExtra("fromPerfil", false)) {
                    Intent intent = new Intent(AddCouver.this, MyUnitel.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    private void mostrarFoto() {
        if (utilizadorApp.getFoto().length() > 0)
            Util.imageLoader.displayImage("https://media.example/backend/" + utilizadorApp.getFoto(), (ImageView) findViewById(R.id.couver), Util.options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            progressDialog = ProgressDialog.show(AddCouver.this, "", "A enviar a foto ...", true);
            new UploadTask().execute(data.getData());
        }
    }

    private class UploadTask extends AsyncTask<Uri, Integer, String> {
        protected String doInBackground(Uri... uri) {
            try {
                byte[] image = Okio.buffer(Okio.source(getContentResolver().openInputStream(uri[0]))).readByteArray();
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("iduser", utilizadorApp.getIduser())
                        .addFormDataPart("image", "couver.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image))
                        .build();
                Request request = new Request.Builder().url("https://api.example/MyUnitel/api/IOSupload/couverIOS/").post(body).build();
                return new OkHttpClient().newCall(request).execute().body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        protected void onPostExecute(String resp) {
            progressDialog.dismiss();
            try {
                utilizadorApp.setFoto(new JSONObject(resp).getString("data"));
                new DatabaseHandler(getBaseContext()).insertNewUser(utilizadorApp);
                mostrarFoto();
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), "Não foi possível enviar a foto", Toast.LENGTH_LONG).show();
            }
        }
    }
}
