/*
 * Collects a new account's name, password, contact number, sex and birth date, checks them locally
 * and posts them to a registration endpoint. onCreate fills the contact field from the device line
 * number when phone-state permission is held, copies intent extras, and builds three spinners
 * whose listeners store day, month and year. onClick validates the inputs in a fixed order and
 * starts userCodigoActivation. Its background step sends a form POST. Its onPostExecute either
 * shows an error dialog or saves the returned user locally and opens AddCouver as a fresh task.
 * The progressDialog opened in onClick is dismissed only in onPostExecute.
 */
package com.cytetec.myunitel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class CadastroComNumero extends AppCompatActivity implements View.OnClickListener, CalendarDatePickerDialogFragment.OnDateSetListener {
    private ProgressDialog progressDialog;

    /**
     * Spinner entries for day, month and year. Index 0 of each holds a placeholder label, so a day
     * or month spinner position equals the day or month number itself.
     */
    List<String> dayS;
    List<String> mesS;
    List<String> anoS;
    private Spinner spinner1, spinner2, spinner3;

    /**
     * Filled from intent extras in onCreate. numero and indicativo are sent unchanged in the
     * registration form.
     */
    private String nome = "", id = "", numero = "";
    private String photo = "", sexo = "Masculino";
    private String pass = "", indicativo = "";

    /**
     * Birth-date parts set by the spinner listeners or by onDateSet. month is 1-based, and 0 in
     * any of them means nothing chosen, which onClick rejects.
     */
    private int year = 0, month = 0, day = 0;

    private String dataNascimento = "";
    private TextView numberContact;

    /**
     * Read from the isAUnitelNumber extra, sent as isFromUnitel, stored on the saved user and
     * passed on to the next screen.
     */
    private boolean isAUnitelNumber = false;

    /**
     * Contact text captured at submit time, so the saved user gets exactly the number that was
     * sent.
     */
    private String numberContac = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);


        // The top bar is shown only on API level 19.
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }


        boolean permissionEnabled = true;
        // On API 23 and later both permissions must already be granted. Otherwise only
        // READ_PHONE_STATE is requested, with code 10 to match onRequestPermissionsResult, and the
        // line-number lookup below is skipped until that callback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                // ask for taking phone read permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 10);
                permissionEnabled = false;
            }
        }

        numberContact = (TextView) findViewById(R.id.numberContact);
        if (permissionEnabled) {
            try {
                // getLine1Number may return null, empty or an unusable value, and only a real
                // number is copied into the field. Any exception, such as a SecurityException, is
                // swallowed so the field simply stays editable.
                String numberCont = ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                if (numberCont != null && !numberCont.equalsIgnoreCase("") && !numberCont.equalsIgnoreCase("???????")) {
                    numberContact.setText(numberCont);
                }
            } catch (Exception e) {

            }
        }

        // Used by onClick to reject birth years equal to or after the current year.
        now = Calendar.getInstance();
        //geting extras


        if (getIntent().getExtras() != null) {
            // A missing key yields null. dataNascimento can therefore be null, and the date
            // parsing below then fails inside its try block.
            nome = getIntent().getStringExtra("name");
            id = getIntent().getStringExtra("id");
            numero = getIntent().getStringExtra("numero");
            indicativo = getIntent().getStringExtra("indicativo");
            photo = getIntent().getStringExtra("photo");
            dataNascimento = getIntent().getStringExtra("dt_nas");

            // Runs after the device-number lookup, so a contacto extra replaces the number read
            // from the phone.
            numberContact.setText(getIntent().getStringExtra("contacto"));
            isAUnitelNumber = getIntent().getBooleanExtra("isAUnitelNumber", false);
        }

        EditText nameUser = (EditText) findViewById(R.id.nameUser);
        nameUser.setText(nome);

        findViewById(R.id.createAccount).setOnClickListener(this);


        checkButtonAction();
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner3 = (Spinner) findViewById(R.id.spinner3);


        dayS = new ArrayList<String>();
        mesS = new ArrayList<String>();
        anoS = new ArrayList<String>();

        dayS.add("Dia");
        mesS.add("Mês");
        anoS.add("Ano");

        // One loop fills days 1 to 31 and, on its first twelve passes, the month names from
        // Util.getMes.
        for (int i = 1; i <= 31; i++) {
            dayS.add(i + "");
            if (i <= 12) {
                mesS.add(Util.getMes(i));
            }
        }


        ArrayAdapter<String> adapterDay = new ArrayAdapter<String>(this, R.layout.spinnertxt, dayS);
        adapterDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapterDay);

        ArrayAdapter<String> adapterMes = new ArrayAdapter<String>(this, R.layout.spinnertxt, mesS);
        adapterMes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapterMes);

        // Years run from the current year down to 90 years earlier, which gives 91 entries after
        // the placeholder. In year Y, position 1 is Y and position 91 is Y-90.
        int anoInt = Calendar.getInstance().get(Calendar.YEAR);
        int anoFim = anoInt - 90;
        while (anoInt >= anoFim) {
            anoS.add(anoInt + "");
            anoInt--;
        }
        ArrayAdapter<String> adapterAno = new ArrayAdapter<String>(this, R.layout.spinnertxt, anoS);
        adapterAno.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(adapterAno);
        try {
            // dataNascimento is expected as year-month-day. Day and month parse straight to
            // spinner positions because of the placeholder, so 1990-03-07 selects day 7 and month
            // 3. The year is matched by text, and no match leaves p at 0, the placeholder. A
            // malformed or missing date leaves the spinners at their placeholders.
            String aux[] = dataNascimento.split("-");
            spinner1.setSelection(Integer.parseInt(aux[2]));
            spinner2.setSelection(Integer.parseInt(aux[1]));
            int p = 0;
            for (int i = 0; i < anoS.size(); i++) {
                if (anoS.get(i).equalsIgnoreCase(aux[0])) {
                    p = i;
                    break;
                }
            }

            spinner3.setSelection(p);

        } catch (Exception E) {

        }

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.createAccount), "robotomedium.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.txt2), "daxbold.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.txt1), "daxbold.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.nameUser), "robotoregular.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.password), "robotoregular.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.numberContact), "robotoregular.ttf");

        // Listeners are attached after the initial selections. A Spinner reports its current
        // selection once it is laid out, so day, month and year still pick up the preselected
        // values.
        acao();
    }


    /**
     * Attaches one listener per spinner. Each draws the placeholder row in a translucent shade of
     * the text color and stores the chosen value in day, month or year.
     */
    private void acao() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                if (position == 0) {
                    text1.setTextColor(Color.parseColor("#601e256d"));
                } else {
                    text1.setTextColor(Color.parseColor("#1e256d"));
                }
                // The position is the day number, and the placeholder stores 0.
                day = position;
                Util.setFont(getBaseContext(), text1, "robotoregular.ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                if (position == 0) {
                    text1.setTextColor(Color.parseColor("#601e256d"));
                } else {
                    text1.setTextColor(Color.parseColor("#1e256d"));
                }
                // The position is the 1-based month, and the placeholder stores 0.
                month = position;
                Util.setFont(getBaseContext(), text1, "robotoregular.ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                if (position != 0) {
                    // The year is read from the label text, not the position. Choosing the
                    // placeholder leaves year at its earlier value, but onClick also checks the
                    // spinner position, so the placeholder still fails validation.
                    year = Integer.parseInt(anoS.get(position));
                    text1.setTextColor(Color.parseColor("#1e256d"));
                } else {
                    text1.setTextColor(Color.parseColor("#601e256d"));
                }

                Util.setFont(getBaseContext(), text1, "robotoregular.ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Handles the code-10 request from onCreate and, if granted, repeats the line-number lookup.
     * An empty grantResults from a cancelled request throws on index 0 and is caught, leaving the
     * field unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            try {

                // If request is cancelled, the result arrays are empty.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String numberCont = ((TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                    if (numberCont != null && !numberCont.equalsIgnoreCase("") && !numberCont.equalsIgnoreCase("???????")) {
                        numberContact.setText(numberCont);
                    }
                }
            } catch (Exception e) {

            }


        }
    }


    /**
     * Makes the two sex boxes act as a toggle. Each click sets sexo, which the form sends, and
     * shows only its own check mark. sexo starts as Masculino.
     */
    private void checkButtonAction() {


        findViewById(R.id.boxMasculino).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexo = "Masculino";
                findViewById(R.id.checkMas).setVisibility(View.VISIBLE);
                findViewById(R.id.checkFem).setVisibility(View.GONE);

            }
        });


        findViewById(R.id.boxFeminino).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sexo = "Feminino";
                findViewById(R.id.checkMas).setVisibility(View.GONE);
                findViewById(R.id.checkFem).setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Writes the chosen date into the dia, mes and ano views. In this class only onDateSet calls
     * it, after month has been made 1-based.
     */
    private void setDate() {
        TextView dia = (TextView) findViewById(R.id.dia);
        dia.setText(day + "");
        dia.setTextColor(Color.parseColor("#1e256d"));
        TextView mes = (TextView) findViewById(R.id.mes);
        mes.setTextColor(Color.parseColor("#1e256d"));
        mes.setText(Util.getMes(month));
        TextView ano = (TextView) findViewById(R.id.ano);
        ano.setTextColor(Color.parseColor("#1e256d"));
        ano.setText(year + "");
    }


    /**
     * Checks in order: a non-empty name, a password of at least 6 characters, a contact of at
     * least 7, all three spinners off their placeholders, and then a real calendar date before the
     * current year. The first failure shows its message and stops.
     */
    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.createAccount) {

            EditText nameUser = (EditText) findViewById(R.id.nameUser);
            if (nameUser.getText().toString().length() > 0) {

                EditText pass = (EditText) findViewById(R.id.password);
                if (pass.getText().length() >= 6) {


                    EditText number = (EditText) findViewById(R.id.numberContact);
                    if (number.getText().length() >= 7) {


                        if (spinner1.getSelectedItemPosition() != 0 && spinner2.getSelectedItemPosition() != 0 && spinner3.getSelectedItemPosition() != 0) {
                            // The day limit is the month's actual length. For year 2001, month 2
                            // builds GregorianCalendar(2001, 1, 1) with a maximum of 28, so day 29
                            // is rejected, while year 2000 allows 29. A year equal to the current
                            // one is rejected as well.
                            if (this.year == 0 || this.month == 0 || this.day == 0 || this.day > new GregorianCalendar(this.year, this.month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH) || this.year >= now.get(Calendar.YEAR)) {
                                DialogMenssageComfirm("Data de Nascimento não é válido.");


                            } else {


                                // Blocks the screen until onPostExecute dismisses the dialog.
                                progressDialog = ProgressDialog.show(this, "", "Registando...", true);
                                numberContac = number.getText().toString();
                                // Arguments are url, name, password and contact, read as params[0]
                                // to params[3] in doInBackground.
                                new userCodigoActivation().execute("https://portal.example/app/api/registerUserByNumero", nameUser.getText().toString(), pass.getText().toString(), number.getText().toString());
                            }


                        } else {

                            DialogMenssageComfirm("Data de Nascimento não é válido.");
                        }

                    } else {
                        DialogMenssageComfirm("O número de contacto não é válido.");
                    }
                } else {
                    DialogMenssageComfirm("Palavras-passe tem que ter pelo menos 6 caracteres!");
                }

            } else {
                DialogMenssageComfirm("Nome tem que ter pelo menos 4 caracteres!");
            }
        }
    }


    /**
     * Shows a cancelable message with an OK button. The text goes through Html.fromHtml, and the
     * font is set after show because the message view is only found once the dialog is displayed.
     */
    private void DialogMenssageComfirm(String text) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(Html.fromHtml(text));
        adb.setCancelable(true);
        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = adb.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }


    /**
     * Assigned in onCreate and holds the time the screen was created.
     */
    private Calendar now;

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

        this.year = year;
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
        setDate();
    }

    /**
     * Sends the registration POST off the main thread and handles the reply back on the main
     * thread, reading the activity's date, sex and extras fields when it runs.
     */
    private class userCodigoActivation extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Timeouts are 30 s to connect, 30 s to write and 40 s to read.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20 + 10, TimeUnit.SECONDS)
                    .writeTimeout(20 + 10, TimeUnit.SECONDS)
                    .readTimeout(30 + 10, TimeUnit.SECONDS)
                    .build();


            // Builds dt_nas as year-MM-dd with zero padding, so year 1990, month 3 and day 7 give
            // 1990-03-07.
            String dt = year + "";
            if (month >= 10) {
                dt += "-" + month;
            } else {
                dt += "-0" + month;
            }
            if (day >= 10) {
                dt += "-" + day;
            } else {
                dt += "-0" + day;
            }
            FormBody formBuilder = new FormBody.Builder()
                    .add("numero", numero)
                    .add("nome", params[1])
                    .add("pass", params[2])
                    .add("dt_nas", dt)
                    .add("indicativo", indicativo)
                    .add("sexo", sexo)
                    .add("contacto", params[3])
                    .add("isFromUnitel", isAUnitelNumber + "")
                    .build();

            Request request = new Request.Builder()
                    .url(params[0])
                    .post(formBuilder)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();


            try {
                // An IOException makes this return an empty string, which onPostExecute reports as
                // a connection error. The body is returned without looking at the HTTP status.
                return client.newCall(request).execute().body().string();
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
            // Dismissed first, so every outcome below leaves the screen usable.
            progressDialog.dismiss();
            if (result.length() > 0) {
                JSONObject jsonObj = null;

                try {
                    jsonObj = new JSONObject(result);
                    try {
                        // The data field holds either the already-exists marker or a JSON object
                        // serialized as a string, which is parsed a second time below. A missing
                        // key throws and falls through to the generic error message.
                        if (jsonObj.getString("data").equalsIgnoreCase("User existente")) {
                            DialogMenssageComfirm("O número já foi utilizado. Por favor faça o login");

                        } else {
                            JSONObject data = new JSONObject(jsonObj.getString("data"));

                            // MyPref is emptied synchronously before the new user row is inserted.
                            SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();
                            editor.commit();
                            // The local record takes the server's fields, an empty photo,
                            // numero_gestao_tv set to 0, and the contact captured at submit time.
                            UtilizadorApp utilizadorApp = new UtilizadorApp();
                            utilizadorApp.setNome(data.getString("nome"));
                            utilizadorApp.setSexo(data.getString("sexo"));
                            utilizadorApp.setDt_nas(data.getString("dt_nasc"));
                            utilizadorApp.setEmail(data.getString("email"));
                            utilizadorApp.setIduser(data.getString("iduser"));
                            utilizadorApp.setNumero_login(data.getString("numero_login"));
                            utilizadorApp.setFoto("");
                            utilizadorApp.setContacto(numberContac);
                            utilizadorApp.setNumero_gestao_tv("0");
                            utilizadorApp.setAUnitelNumber(isAUnitelNumber);
                            new DatabaseHandler(getBaseContext()).insertNewUser(utilizadorApp);
                            Intent next = new Intent(CadastroComNumero.this, AddCouver.class);
                            // NEW_TASK together with CLEAR_TASK starts AddCouver in a cleared
                            // task, so back cannot return to registration. finish() then closes
                            // this activity.
                            next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            next.putExtra("isUnitelNumero", isAUnitelNumber);
                            startActivity(next);
                            finish();

                        }
                    } catch (Exception E) {
                        DialogMenssageComfirm("Ocorreu um erro durante o cadastro. Por favor tente novamente.");
                    }

                } catch (Exception S) {
                    DialogMenssageComfirm("Ocorreu um erro durante o cadastro. Por favor tente novamente.");
                    S.printStackTrace();
                }


            } else {
                DialogMenssageComfirm("Erro de Conexão. Verifique a sua conexão a internet! ");
            }
        }
    }
}
