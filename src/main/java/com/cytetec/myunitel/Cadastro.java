/*
 * Collects the details for a new account (name, password, contact number, gender and a birth date
 * picked from three spinners) and posts them with Volley to a remote createUser endpoint. onCreate
 * fills the name and keeps the email, id and photo from the launching intent, and tries to read
 * the device's own number, first asking for phone permissions on API 23 and above. The
 * create-account button runs a fixed chain of checks in onClick before registerUser sends the
 * request. A successful reply is saved to the local database and opens AddCouver. The "MyPref"
 * preferences get this screen's class name, email and name when it is opened from email
 * validation, and are cleared on success or when the user confirms leaving.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Cadastro extends AppCompatActivity implements View.OnClickListener, CalendarDatePickerDialogFragment.OnDateSetListener {
    private Calendar calendar;
    /**
     * Defaults apply when the intent has no extras. Of these, the request sends email and sexo;
     * the name and password it sends come from the form, not from nome and pass.
     */
    private String nome = "", id = "", email = "", photo = "", sexo = "Masculino", pass = "";
    /**
     * Birth-date parts, where 0 means not chosen; month is 1-based (1 = January) on both the
     * spinner path and the date-picker path.
     */
    private int year = 0, month = 0, day = 0;
    /**
     * Read once in onCreate and used only for the current year in the birth-date check.
     */
    private Calendar now;
    private TextView numberContact;
 private Spinner spinner1, spinner2, spinner3;
    /**
     * Each list has a placeholder at index 0, so a day or month spinner position equals the day or
     * month number itself.
     */
    List<String> dayS;
    List<String> mesS;
    List<String> anoS;
    private ProgressDialog progressDialog;
   /**
    * Holds the last registration request so that a repeated tap cancels it before a new one is
    * sent.
    */
   StringRequest postRequest=null;
    /**
     * Created lazily in registerUser, reused for later requests and shut down in onDestroy.
     */
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastro);

        // Only on API level 19 exactly is topBar made visible; other levels leave it as the layout
        // defines it.
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }

        // Below API 23 permissions count as granted; from 23 on, this is true only if both are
        // already held.
        boolean permissions = Build.VERSION.SDK_INT < 23;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                permissions = true;
            } else {
                // The two permissions are requested together under code 10. Only READ_PHONE_STATE,
                // the first result, fills in the number once it is granted.
                ActivityCompat.requestPermissions(Cadastro.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS}, 10);
            }
        }

        numberContact = (TextView) findViewById(R.id.numberContact);
        // When permissions are still pending, this is skipped and onRequestPermissionsResult fills
        // the number later. A null, empty or all-question-mark number is ignored, and any
        // exception is swallowed, so the field stays empty for the user to type.
        if (permissions) {
            try {
                TelephonyManager tMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                String mPhoneNumber = tMgr.getLine1Number();
                if (mPhoneNumber != null) {
                    if (!mPhoneNumber.equalsIgnoreCase("") && !mPhoneNumber.equalsIgnoreCase("???????"))
                        numberContact.setText(mPhoneNumber);
                }
            } catch (Exception e) {
            }
        }
        now = Calendar.getInstance();
        Intent i = getIntent();
        // getStringExtra gives null for a missing key, so any of these four may end up null.
        if (getIntent().getExtras() != null) {
            nome = getIntent().getStringExtra("name");
            id = getIntent().getStringExtra("id");
            email = getIntent().getStringExtra("email");
            photo = getIntent().getStringExtra("photo");
        }

        TextView nameUser = (TextView) findViewById(R.id.nameUser);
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
        // One loop fills both lists: days 1 to 31 as text, and months 1 to 12 through Util.getMes.
        // The day list always has 31 entries; the real length of the month is checked in onClick.
        for (int i1 = 1; i1 <= 31; i1++) {
            dayS.add("" + i1);
            if (i1 <= 12) mesS.add(Util.getMes(i1));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinnertxt, dayS);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinnertxt, mesS);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter1);
        // Years run downward from the current year Y to Y-90, which is 91 entries, so index 1 is Y
        // and the last index is Y-90.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int lastYear = currentYear - 90;
        for (int i11 = currentYear; i11 >= lastYear; i11--) {
            anoS.add("" + (i11));
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.spinnertxt, anoS);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(dataAdapter2);

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.createAccount), "robotomedium.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.txt2), "daxbold.ttf");
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.txt1), "daxbold.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.nameUser), "robotoregular.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.password), "robotoregular.ttf");
        Util.setFont(getBaseContext(), (EditText) findViewById(R.id.numberContact), "robotoregular.ttf");

        // Only when isFromValidateEmail is true are the class name, email and name written to
        // MyPref; commit writes them before returning.
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            if (b.getBoolean("isFromValidateEmail", false)) {
                SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("screen", getClass().getName());
                editor.putString("email", email);
                editor.putString("nome", nome);
                editor.commit(); // commit changes
            }
        }
        // Listeners are attached after the adapters, so the spinners already hold their lists when
        // the listeners first run.
        acao();
    }

    /**
     * Each listener styles the chosen item and copies the selection into day, month or year for
     * onClick to check.
     */
    private void acao() {
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The placeholder is drawn in a translucent version of the same blue and real
                // values opaque; the spinnertxt layout must provide android.R.id.text1 or tv is
                // null.
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                if (position == 0) {
                    tv.setTextColor(Color.parseColor("#601e256d"));
                } else {
                    tv.setTextColor(Color.parseColor("#1e256d"));
                }
                // Position 0, the placeholder, sets day to 0, which onClick rejects.
                day = position;
                Util.setFont(getBaseContext(), tv, "robotoregular.ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                if (position == 0) {
                    tv.setTextColor(Color.parseColor("#601e256d"));
                } else {
                    tv.setTextColor(Color.parseColor("#1e256d"));
                }
                // Position 3 gives month 3, the same 1-based value that Util.getMes receives in
                // the list and in setDate.
                month = position;
                Util.setFont(getBaseContext(), tv, "robotoregular.ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                // The year is parsed from the item text because the list runs downward. Choosing
                // the placeholder leaves the previous year in place; onClick also checks
                // spinner3's position, so that stale value is never sent.
                if (position != 0) {
                    year = Integer.parseInt(anoS.get(position));
                    tv.setTextColor(Color.parseColor("#1e256d"));
                } else {
                    tv.setTextColor(Color.parseColor("#601e256d"));
                }
                Util.setFont(getBaseContext(), tv, "robotoregular.ttf");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 10, from onCreate, is handled, and only the first result (READ_PHONE_STATE) is
        // checked; 0 equals PERMISSION_GRANTED. If the results array is empty, indexing it throws,
        // the catch ignores it and the number stays blank.
        if (requestCode == 10) {
            try {
                boolean permissions1 = grantResults[0] == 0;
                if (permissions1) {

                    TelephonyManager tMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    String mPhoneNumber = tMgr.getLine1Number();
                    if (mPhoneNumber != null) {
                        if (!mPhoneNumber.equalsIgnoreCase("") && !mPhoneNumber.equalsIgnoreCase("???????"))
                            numberContact.setText(mPhoneNumber);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes the two gender boxes behave as a pair: a tap sets sexo and shows only that box's check
     * mark.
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
     * Writes the stored day, month name and year into the dia, mes and ano views in the opaque
     * colour; month must be 1-based for Util.getMes.
     */
    private void setDate() {
        TextView tv1 = (TextView) findViewById(R.id.dia);
        tv1.setText(day + "");
        tv1.setTextColor(Color.parseColor("#1e256d"));
        TextView tv3 = (TextView) findViewById(R.id.mes);
        tv3.setTextColor(Color.parseColor("#1e256d"));
        tv3.setText(Util.getMes(month));
        TextView tv4 = (TextView) findViewById(R.id.ano);
        tv4.setTextColor(Color.parseColor("#1e256d"));
        tv4.setText(year + "");
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and stops: the name must
     * be non-empty, the password at least 6 characters, the number at least 7, and all three
     * spinners must be off their placeholders before the date rule runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.createAccount) {
            EditText nomeE = (EditText) findViewById(R.id.nameUser);
            if (nomeE.getText().toString().length() > 0) {
                EditText passE = (EditText) findViewById(R.id.password);
                if (passE.getText().length() >= 6) {
                    EditText numbCount = (EditText) findViewById(R.id.numberContact);
                    if (numbCount.getText().length() >= 7) {
                        if (spinner1.getSelectedItemPosition() != 0 && spinner2.getSelectedItemPosition() != 0 && spinner3.getSelectedItemPosition() != 0) {
                            // GregorianCalendar takes a 0-based month, hence month - 1. For month
                            // 2 of a non-leap year the maximum is 28, so day 29 is refused; in a
                            // leap year 29 passes. The year must be strictly before the current
                            // year, so the first year entry is always refused.
                            if (year != 0 && month != 0 && day != 0 && day <= new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH) && year < now.get(Calendar.YEAR))
                                registerUser(nomeE.getText().toString(), passE.getText().toString(), numbCount.getText().toString());
                            else DialogMenssageComfirm("Data de Nascimento não é válido.");
                        } else
                            DialogMenssageComfirm("Data de Nascimento não é válido.");
                    } else
                        DialogMenssageComfirm("O número de contacto não é válido.");
                } else
                    DialogMenssageComfirm("Palavras-passe tem que ter pelo menos 6 caracteres!");
            } else
                DialogMenssageComfirm("Nome tem que ter pelo menos 4 caracteres!");
        }
    }

    /**
     * Shows a progress dialog that both listeners dismiss, then builds and queues the POST
     * request.
     */
    private void registerUser(String nome, String pass, String numberContac) {
        progressDialog = ProgressDialog.show(this, "",
                "Registando …", true);
     // Volley does not call the listeners of a cancelled request, so only the newest request's
     // reply is handled.
     if (postRequest!=null)postRequest.cancel();
     postRequest =
                new StringRequest(Request.Method.POST, "https://myunitel.example/MyUnitel/api/createUser", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            try {
                                // The reply's "data" is either the text "User existente" (compared
                                // ignoring case) for an existing account, or a string holding the
                                // user's JSON, which is parsed a second time.
                                if (obj.getString("data").equalsIgnoreCase("User existente"))
                                    DialogMenssageComfirm("Utilizador já se encontra cadastrado. Por favor faça o login");
                                else {
                                    JSONObject jsonObject = new JSONObject(obj.getString("data"));
                                    // Clearing MyPref removes the entries written in onCreate for
                                    // the email-validation path.
                                    SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.clear();
                                    editor.commit();
                                    // Name, gender, birth date, email and id come from the server;
                                    // the contact number is the one just sent, the photo is empty
                                    // and numero_gestao_tv starts at "0".
                                    UtilizadorApp utilizadorApp = new UtilizadorApp();
                                    utilizadorApp.setNome(jsonObject.getString("nome"));
                                    utilizadorApp.setSexo(jsonObject.getString("sexo"));
                                    utilizadorApp.setDt_nas(jsonObject.getString("dt_nasc"));
                                    utilizadorApp.setEmail(jsonObject.getString("email"));
                                    utilizadorApp.setIduser(jsonObject.getString("iduser"));
                                    utilizadorApp.setFoto("");
                                    utilizadorApp.setContacto(numberContac);
                                    utilizadorApp.setNumero_gestao_tv("0");
                                    DatabaseHandler db = new DatabaseHandler(Cadastro.this.getBaseContext());
                                    db.insertNewUser(utilizadorApp);
                                    Util.isFristRegister = true;
                                    Intent i = new Intent(Cadastro.this, AddCouver.class);
                                    // Opening AddCouver with NEW_TASK and CLEAR_TOP and then
                                    // calling finish takes this screen off the back stack.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                }
                            } catch (Exception e2) {
                                DialogMenssageComfirm("Ocorreu um erro durante o cadastro. Por favor tente novamente.");
                            }
                        } catch (Exception e1) {
                            DialogMenssageComfirm("Ocorreu um erro durante o cadastro. Por favor tente novamente.");
                            e1.printStackTrace();
                        }
                        // Runs after every outcome of the reply, including after finish on
                        // success.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and HTTP failures end here; the message is shown through
                        // Util.showError with the boxMasculino view as anchor.
                        Util.showError(error.getMessage(), findViewById(R.id.boxMasculino));
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("email", email);
                        params.put("nome", nome);
                        params.put("pass", pass);
                        if (month >= 10)
                            params.put("dt_nas", year + "-" + month + "-" + day);
                        else
                            params.put("dt_nas", year + "-0" + month + "-" + day);
                        params.put("sexo", sexo);
                        params.put("contacto", numberContac);
                        return params;
                    }
                };
        // 60-second timeout, one retry and a backoff multiplier of 1.0, so at most two attempts,
        // each allowed 60 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60*1000, 1,
                1.0f));
        if (queue == null) queue = Volley.newRequestQueue(getBaseContext());
        queue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling every pending request first means no listener runs on the destroyed activity;
        // stop then ends the queue's dispatch threads.
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows msg as HTML in a cancelable dialog with one OK button.
     */
    private void DialogMenssageComfirm(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml(msg));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.show();
        // The font is set after show() because the message view only exists once the dialog is
        // shown.
        TextView txt = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), txt, "dax.ttf");
    }

    /**
     * The picker gives a 0-based month, so 1 is added to match the spinners. Only the separate
     * dia, mes and ano views are updated; the spinners keep their own selections.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int y, int m, int d) {
        year = y;
        month = m + 1;
        day = d;
        setDate();
    }

    @Override
    public void onBackPressed() {
        // Looks at the front task only. If this activity is its only activity and is on top,
        // pressing back would leave the app, so a confirmation is shown instead; otherwise back
        // behaves as usual.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(getClass().getName()))// this is the only activity in the task
        {
            DialogConfirmBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "Sim" clears MyPref, opens SignUp and finishes this screen; "Não" only closes the dialog.
     */
    private void DialogConfirmBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("Tens a certeza que desejas cancelar o processo de registro?"));
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear();
                        editor.commit();
                        Intent intent = new Intent(Cadastro.this, SignUp.class);
                        startActivity(intent);
                        finish();
                    }
                });
        builder.setNegativeButton(
                "Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.show();
        TextView txt = (TextView) alert11.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), txt, "dax.ttf");
    }
}
