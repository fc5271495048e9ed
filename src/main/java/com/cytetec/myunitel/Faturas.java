/*
 * Shows a two-tab pager of receipt lists for the number passed in the launching intent, plus a
 * detail panel that is filled when a Recibo is posted over EventBus. From that panel the user can
 * view the receipt's PDF inline, save it to the public Downloads folder, or delete the saved copy.
 * Viewing and saving both run one background task that fetches a JSON body and Base64-decodes its
 * ContentDoc field. The decoded bytes and document id are kept in fields, so a save that waited on
 * the storage permission request can finish in the permission callback. hasPermision is set by
 * getPermission and by that callback, and the task reads it before writing.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytetec.myunitel.Fragment.FragmentFacturaAll;
import com.cytetec.myunitel.Fragment.FragmentFacturaRecarga;
import com.cytetec.myunitel.Object.Recibo;
import com.cytetec.myunitel.Util.Util;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Faturas extends AppCompatActivity {
    private ArrayList<String> titulos;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set by getPermission and onRequestPermissionsResult, and read by the download task to choose
     * between writing now and asking for permission first.
     */
    private boolean hasPermision = false;
    /**
     * Id of the last document whose PDF decoded successfully. It stays empty until a fetch
     * succeeds, and onRequestPermissionsResult writes a file only when it is non-empty.
     */
    String documentId = "";
    /**
     * Decoded PDF of the most recent successful fetch, whether it was viewed or saved. Each later
     * fetch replaces it.
     */
    byte[] bytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faturas);
        Toolbar toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra top bar is made visible only on API level 19 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout linearLayout = findViewById(R.id.topBar);
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Registering a subscriber that EventBus already holds makes it throw, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The adapter's getCount and custonTabs both read this list, so it must be filled before
        // setupViewPager and custonTabs run.
        titulos = new ArrayList<>();
        titulos.add("Ativações");
        titulos.add("Carregamentos");
        // Asks for storage access up front, so a later save can usually write at once without a
        // second round trip.
        getPermission();
        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        custonTabs();
    }

    /**
     * Gives each tab an inflated layout that carries its title. The first tab starts in the bold
     * font because it is the one selected at start.
     */
    private void custonTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab per adapter page, so it must run after setupViewPager
        // has set the adapter.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < titulos.size(); i++) {
            View tabView = LayoutInflater.from(getBaseContext()).inflate(R.layout.custon_tab_factura, null);

            TextView text = tabView.findViewById(R.id.text);
            if (i == 0){
                Util.setFont(getBaseContext(),text,"daxbold.ttf");
            }

            text.setText(titulos.get(i));
            // If getTabAt returns no tab, the exception is swallowed and that tab keeps its
            // default view.
            try {
                tabLayout.getTabAt(i).setCustomView(tabView);
            } catch (Exception e) {

            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                    // The cast assumes custon_tab_factura's root is a LinearLayout whose first
                    // child is the title TextView. The same assumption holds in onTabUnselected.
                    LinearLayout linearLayout = (LinearLayout)tab.getCustomView();
                    TextView tabTextView = (TextView) linearLayout.getChildAt(0);
                    Util.setFont(getBaseContext(),tabTextView,"daxbold.ttf");


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout linearLayout = (LinearLayout)tab.getCustomView();
                TextView tabTextView = (TextView) linearLayout.getChildAt(0);
                Util.setFont(getBaseContext(),tabTextView,"dax.ttf");

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * EventBus calls this for each posted Recibo. It fills the rvmore panel and rebinds every
     * button to act on that receipt's id.
     */
    public void onEvent(final Recibo recibo) {

        findViewById(R.id.rvmore).setVisibility(View.VISIBLE);
        // An empty click listener makes the panel clickable, so taps on it are consumed and do not
        // reach the list underneath.
        findViewById(R.id.rvmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((TextView) findViewById(R.id.docIDs)).setText("" + recibo.getId());
        ((TextView) findViewById(R.id.data)).setText(recibo.getDoc_Date() + "\n" + recibo.getHOutTime());
        ((TextView) findViewById(R.id.canal)).setText(recibo.getNAME());
        ((TextView) findViewById(R.id.operacaos)).setText(recibo.getOpName());
        ((TextView) findViewById(R.id.numero)).setText(recibo.getNumero());
        ((TextView) findViewById(R.id.valor)).setText(recibo.getTotal_Doc());
        ((TextView) findViewById(R.id.transacao)).setText(recibo.getBill_Doc_Nr());


        findViewById(R.id.close2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.rvmore).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.verPDF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://portal.example/MDW/Portal/PagamentoFatura/GetDoc/" + recibo.getId();
                // Passing true makes the task show the PDF in rvPdf instead of writing it to
                // storage.
                new getByteImageRecibo(recibo.getId(), true).execute(url);
            }
        });

        findViewById(R.id.baixarPDF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://portal.example/MDW/Portal/PagamentoFatura/GetDoc/" + recibo.getId();
                // Passing false makes the task save the PDF to Downloads once it is decoded.
                new getByteImageRecibo(recibo.getId(), false).execute(url);
            }
        });

        findViewById(R.id.deletePDF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path must match createFile's naming, Downloads/<id>_myunitel.pdf. If no such
                // file exists, nothing happens and no message is shown.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + recibo.getId() + "_myunitel.pdf");
                if (file.exists()) {
                    Toast.makeText(getBaseContext(), "PDF apagado do seu dispositivo", Toast.LENGTH_LONG).show();
                    file.delete();
                }
            }
        });

        findViewById(R.id.close4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.rvPdf).setVisibility(View.GONE);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's Up arrow behaves like Back. Every item returns true, so it counts as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the activations list and every other position builds the recharge
            // list. Both get the intent's "numero" extra, which is null if the launcher did not
            // set it.
            switch (position) {
                case 0:
                    return FragmentFacturaAll.newInstance(getIntent().getStringExtra("numero"));
                default:
                    return FragmentFacturaRecarga.newInstance(getIntent().getStringExtra("numero"));
            }

        }

        @Override
        public int getCount() {
            return titulos.size();
        }
    }

    /**
     * Takes the document URL as its single argument and returns the raw response body. isView
     * decides whether onPostExecute displays the PDF or saves it.
     */
    private class getByteImageRecibo extends AsyncTask<String, Integer, String> {

        String docId = "";
        ProgressDialog progressDialog;
        boolean isView = false;


        public getByteImageRecibo(String doc, boolean isview) {
            this.docId = doc;
            this.isView = isview;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isView) {
                // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
                // dismisses it.
                progressDialog = ProgressDialog.show(Faturas.this, "", "Abrindo o PDF...", true);
                progressDialog.setCancelable(false);
            } else {
                progressDialog = ProgressDialog.show(Faturas.this, "", "Baixando o PDF ...", true);
                progressDialog.setCancelable(false);
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Connect, write and read each get their own 30-second limit. A timeout ends up in
                // the catch below.
                OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS);
                // noCache makes the request revalidate with the server instead of being answered
                // from a stored copy.
                Request request = new Request.Builder().url(strings[0])
                        .get().cacheControl(new CacheControl.Builder().noCache().build()).build();
                Response response = client.build().newCall(request).execute();
                // The status code is not checked. Whatever body comes back goes to onPostExecute,
                // and anything without a ContentDoc string ends in the failure toast there.
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result makes the JSONObject constructor throw in onPostExecute, which shows
            // an error message after the dialog is dismissed.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window that showed the dialog may already be gone.
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Flag 0 is Base64.DEFAULT. A missing ContentDoc key or bad Base64 throws, which
                // leads to the failure toast.
                bytes = Base64.decode(jsonObject.getString("ContentDoc"), 0);
                // Both fields are set before branching, so a save deferred for permission can
                // still find its bytes in the permission callback.
                documentId = docId;
                if (!isView) {
                    if (hasPermision) {
                        createFile(bytes, docId);
                    } else {
                        // The decoded bytes are kept, and the file is written in
                        // onRequestPermissionsResult if the permission is granted.
                        getPermission();
                    }
                } else {
                    findViewById(R.id.rvPdf).setVisibility(View.VISIBLE);

                    PDFView pdfView = findViewById(R.id.pdfView);
                    // The viewer loads straight from memory, so viewing writes nothing to storage.
                    pdfView.fromBytes(bytes).load();
                }
            } catch (Exception ex) {
                Toast.makeText(getBaseContext(), "Não foi possível obter o PDF", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 1234 is the request code getPermission uses.
            case 1234:
                if (grantResults.length > 0) {
                    // The first granted entry is enough to set the flag and stop the loop, so
                    // granting only one of the two permissions also counts.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            hasPermision = true;
                            // An empty documentId means no fetch has succeeded yet, as when the
                            // request came from onCreate, so there is nothing to write.
                            if (documentId.length() > 0) {
                                createFile(bytes, documentId);
                            }
                            break;
                        }
                    }
                }
        }
    }

    /**
     * Writes the bytes to Downloads/<doc>_myunitel.pdf and overwrites any existing file with that
     * name. The success toast is shown only after the write completes; a failed write is logged and
     * reported to the user.
     */
    private void createFile(byte[] bytes, String doc) {

        try {
            // Uses the same name format that the delete button looks up.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + doc + "_myunitel.pdf");
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                outputStream.write(bytes);
                outputStream.flush();
            } finally {
                // The stream is closed even when the write fails, and the exception still reaches
                // the outer catch.
                outputStream.close();
            }
            Toast.makeText(getBaseContext(), "Fatura guardado no seu dispositivo", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(getBaseContext(), "Não foi possível guardar a fatura", Toast.LENGTH_LONG).show();
            Log.e("ex", ex.getLocalizedMessage());
        }
    }

    //Request permision
    private void getPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions must already be granted for the flag to be set. Otherwise both are
        // requested together, and the answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermision = true;
        } else {
            hasPermision = false;
            ActivityCompat.requestPermissions(this, permissions, 1234);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity and delivering events
        // to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
