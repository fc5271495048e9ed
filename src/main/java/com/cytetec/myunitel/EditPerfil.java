/*
 * Lets the signed-in user edit name, sex, birth date and contact, then saves them to a remote
 * endpoint and, on success, to the local database. onCreate loads the stored UtilizadorApp, fills
 * the fields and date spinners from it, and then acao() wires listeners that keep the day, month,
 * year and sexo fields in step with the widgets. The save button validates the inputs and calls
 * changeUserInfo(). That method posts the form and, when the server answers "Sucesso", copies the
 * same values into the user object, stores it, raises MyUnitel.change and closes the screen. The
 * options menu opens the add-number and change-password screens.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Tarifario;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditPerfil extends AppCompatActivity {
    private EditText nome;
    private UtilizadorApp utilizadorApp;
    /**
     * Sex value sent to the server; onCreate replaces this default with the stored one, and the
     * radio listeners update it on each check.
     */
    private String sexo = "Masculino";
    private EditText contacto;
    private RadioButton mas, fen;

    private String SERVER_URL = "http://api.example/MyUnitel/api/IOSupload/couverIOS/";
    private TextView nomeUser;
    private RecyclerView recyclerView;
    private Spinner spinner1,spinner2,spinner3;
    List<String> mesS,anoS,dayS;
    private Calendar calendar;
    private LinearLayout data;
    /**
     * Birth date parts: month is 1-based and day runs 1..31. day and month are seeded from the
     * stored date in onCreate and then by the spinner listeners; year is assigned only by the year
     * spinner's listener, so it stays 0 until that listener runs.
     */
    private int day, month, year;
    private ArrayList<Tarifario> tarifarios;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editperfil);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        // The extra top bar is made visible only on API level 19.
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.title), "robotoregular.ttf");
        // The stored user drives every field below; the rest of onCreate calls methods on it and
        // on its name, contact, date and sex without null checks.
        utilizadorApp = new DatabaseHandler(getBaseContext()).getUser();
        Util.initImagesLoader(getBaseContext());
        // The stored photo path is appended to a fixed backend base address and loaded into the
        // round avatar view.
        Util.imageLoader.displayImage("https://api.example/unitel/backend/"+utilizadorApp.getFoto(), (CircleImageView) findViewById(R.id.couver), Util.options);
        nomeUser = (TextView) findViewById(R.id.nomeUser);
        nomeUser.setText(utilizadorApp.getNome());
        Util.setFont(getBaseContext(), nomeUser, "daxbold.ttf");
        nome = (EditText) findViewById(R.id.nome);
        nome.setText(utilizadorApp.getNome());
        Util.setFont(getBaseContext(), nome, "dax.ttf");
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        dayS = new ArrayList<>();
        mesS = new ArrayList<>();
        anoS = new ArrayList<>();
        int ano = 1;
        // One pass fills days 1..31 and, for the first twelve values, the month names, so spinner
        // position p maps to day or month p + 1.
        for (int i = 1; i <= 31; i++) {
            dayS.add("" + i);
            if (i <= 12) {
                mesS.add(Util.getMes(i));
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinnertxt, dayS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);
        ArrayAdapter adapter2 = new ArrayAdapter(this, R.layout.spinnertxt, mesS);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        // Years run from the current year down to 60 years earlier, newest first, 61 entries: with
        // current year Y, index 0 is Y and index 60 is Y-60.
        ano = Calendar.getInstance().get(Calendar.YEAR);
        ano -= 60;
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i >= ano; i--) {
            anoS.add("" + i);
        }
        ArrayAdapter adapter3 = new ArrayAdapter(this, R.layout.spinnertxt, anoS);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapter3);
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.in2), "dax.ttf");
        mas = (RadioButton) findViewById(R.id.mas);
        Util.setFont(getBaseContext(), mas, "dax.ttf");
        fen = (RadioButton) findViewById(R.id.fem);
        Util.setFont(getBaseContext(), fen, "dax.ttf");
        contacto = (EditText) findViewById(R.id.contacto);
        // A contact stored as the literal text "null" is shown as an empty field.
        if (utilizadorApp.getContacto().equalsIgnoreCase("null")) {
            contacto.setText("");
        } else {
            contacto.setText(utilizadorApp.getContacto());
        }
        Util.setFont(getBaseContext(), contacto, "dax.ttf");
        String dt = utilizadorApp.getDt_nas();
        // The stored birth date is expected as year-month-day joined by hyphens; a value with
        // fewer than three parts takes the fallback below.
        String[] arrayDT = dt.split("-");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.createAccount), "dax.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.dt), "daxbold.ttf");
        calendar = Calendar.getInstance();
        if (arrayDT.length >= 3) {
            Integer.parseInt(arrayDT[0]);
            // For "1990-05-17" this gives month 5 and day 17, day spinner position 16 and month
            // position 4; parseInt reads "05" and "5" alike, so padded and unpadded dates both
            // load.
            month = Integer.parseInt(arrayDT[1]);
            day = Integer.parseInt(arrayDT[2]);
            spinner1.setSelection(Integer.parseInt(arrayDT[2]) - 1);
            spinner2.setSelection(Integer.parseInt(arrayDT[1]) - 1);
            // falls back to the first year when the stored one is not in the list
            ano = 0;
            // Matching is on the year's text, e.g. "1990" against the entries built above.
            for (int i = 0; i < anoS.size(); i++) {
                if (anoS.get(i).equalsIgnoreCase(arrayDT[0])) {
                    ano = i;
                    break;
                }
            }
            spinner3.setSelection(ano);
        } else {
            calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        mas = (RadioButton) findViewById(R.id.mas);
        fen = (RadioButton) findViewById(R.id.fem);
        // Any stored sex other than "Masculino" (ignoring case) is treated as "Feminino".
        if (utilizadorApp.getSexo().equalsIgnoreCase("Masculino")) {
            sexo = "Masculino";
            mas.setChecked(true);
            fen.setChecked(false);
        } else {
            sexo = "Feminino";
            mas.setChecked(false);
            fen.setChecked(true);
        }
        // Listeners are attached only after the initial selections are set.
        acao();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editperfil, menu);
        return true;
    }

    /**
     * Registers all widget listeners; it must run after onCreate has found the views and filled
     * the spinner lists, since the listeners read mas, fen and anoS.
     */
    private void acao() {

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to day i+1 because dayS starts at 1.
                day = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                month = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The year is read back from the entry text rather than the position, since the
                // list is newest first.
                year = Integer.parseInt(anoS.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.couver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        findViewById(R.id.createAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nomeS[] = nome.getText().toString().split(" ");
                Calendar n = calendar;
                int m = 1;
                // m is 1, so this rejects year 0, the value year has before the year spinner
                // reports a selection, and a day past the end of the month.
                if (m <= year && day <= new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    // The name needs more than six characters and at least two space-separated
                    // parts, e.g. "Ana Silva" passes while "Ana" fails; every error here is shown
                    // against the name field.
                    if(nome.getText().length()>6 && nomeS.length >=2) {
                        // A contact of seven or more characters is accepted, with no check on its
                        // content.
                        if (contacto.getText().length() >= 7) {
                            changeUserInfo();
                        } else {
                            Util.showError("O contacto não é válido.", nome);
                        }
                    }else{
                        Util.showError("O nome não é válido (ex: Nome apilido)", nome);
                    }

                } else {
                    Util.showError("A data nascimento não é válido", nome);
                }
            }
        });
        mas.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each radio button, when it becomes checked, records its value and clears the
                // other, so exactly one stays checked and sexo matches it.
                if (b == true) {
                    sexo = "Masculino";
                    mas.setChecked(true);
                    fen.setChecked(false);
                }
            }
        });
        fen.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    sexo = "Feminino";
                    mas.setChecked(false);
                    fen.setChecked(true);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            // Opens AddNumber2 with the fromMyUnitel flag set to true.
            case R.id.addproduto:
                Intent n = new Intent(this, AddNumber2.class);
                n.putExtra("fromMyUnitel",true);
                startActivity(n);
                break;
            case R.id.pass:
                startActivity(new Intent(this,ChangePassword.class));
                break;
        }
        // Every item, including unmatched ones, is reported as handled.
        return true;
    }

    /**
     * Posts the edited profile with Volley behind a blocking progress dialog; every path through
     * the response and error listeners dismisses that dialog. One request queue is created on the
     * first call and reused after that.
     */
    private void changeUserInfo() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "A salvar ...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/MyUnitel/api/changeuserinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jObj = null;
                try {
                    // An unparseable body shows the error and closes the dialog.
                    jObj = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showError("Erro na Gravação do Dados! ", nome);
                    progressDialog.dismiss();
                    return;
                }
                try {
                    // Only a "data" value of "Sucesso" (any case) updates local state. Any other
                    // value shows the error, and a missing key throws into the catch, which shows
                    // the same error before the dismiss below.
                    if (jObj.getString("data").equalsIgnoreCase("Sucesso")) {
                        utilizadorApp.setNome(nome.getText().toString());
                        utilizadorApp.setSexo(sexo);
                        // The local copy keeps month and day unpadded, e.g. "1990-5-7", which
                        // onCreate parses back correctly.
                        utilizadorApp.setDt_nas(year+"-"+month+"-"+day);
                        utilizadorApp.setContacto(contacto.getText().toString());
                        new DatabaseHandler(getBaseContext()).insertNewUser(utilizadorApp);
                        nomeUser.setText(nome.getText().toString());
                        // Raises the shared MyUnitel.change flag so other code can see the profile
                        // was changed.
                        MyUnitel.change = true;
                        Toast.makeText(getBaseContext(), "Gravado com sucesso", Toast.LENGTH_LONG).show();
                        // finish() does not end this method, so the dismiss below still runs.
                        finish();
                    } else {
                        Util.showError("Erro na Gravação do Dados! ", nome);
                    }

                } catch (Exception e) {
                    Util.showError("Erro na Gravação do Dados! ", nome);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Util.showError("Erro na Gravação do Dados! ", nome);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("iduser", utilizadorApp.getIduser());
                params.put("nome", nome.getText().toString());
                params.put("sexo", sexo);
                // Only the month is zero-padded: year 1990, month 5, day 7 sends "1990-05-7",
                // while month 11 sends "1990-11-7".
                if(month>=10) {
                    params.put("dt_nasc", year + "-" + month + "-" + day);
                }else{
                    params.put("dt_nasc", year + "-0" + month + "-" + day);
                }
                params.put("contacto", contacto.getText().toString());
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getBaseContext());
        }
        requestQueue.add(stringRequest);

    }
}
