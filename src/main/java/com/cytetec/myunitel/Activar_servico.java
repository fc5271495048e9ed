/*
 * Builds an activation form for one sub-service from the parameters in the launching intent, then
 * sends the filled values to an HTTP endpoint with Volley. onCreate inflates one row per
 * recognised parameter type and records each row's input view in servicoItenToActivs. The number
 * row's button opens the contact picker, and onActivityResult writes the picked number back into
 * the row held in selectIntemPosition. The create button opens a confirmation dialog whose handler
 * validates mandatory fields, rebuilds the shared link and calls EfectuarAtivacao. The JSON reply
 * then picks a success, server-message or generic-error dialog.
 */
package com.cytetec.myunitel;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cytetec.myunitel.Adapter.SpinnerSettingAdapter;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.Param;
import com.cytetec.myunitel.Object.ServicoItenToActiv;
import com.cytetec.myunitel.Object.SubServico;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Util.Util;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activar_servico extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener {
    /**
     * Container that receives one inflated row per recognised parameter, in parameter order.
     */
    private LinearLayout box;
    /**
     * Sub-service read from the "objecto" extra. Its params drive the rows, and its id and price
     * go into the URL and into revenue tracking on success.
     */
    private SubServico arrayContent;
    private TextView createAccount;
    /**
     * One entry per row actually built. Parameters of an unknown type add no entry, so an index
     * here can differ from the same parameter's index in arrayContent.getParams().
     */
    private ArrayList<ServicoItenToActiv> servicoItenToActivs;
    private Calendar calendar;
    /**
     * The month is kept 1-based here (Calendar.MONTH + 1) so setDate can write it straight into a
     * row.
     */
    private int year, month, day;
    /**
     * Index into servicoItenToActivs of the row whose button was tapped last. It is -1 until a row
     * button is tapped, and onActivityResult and setDate write into this row.
     */
    private int selectIntemPosition = -1;
    private ProgressDialog progressDialog;
    /**
     * Chooses between the two URL layouts that DialogAlert builds.
     */
    private boolean isFromRecarga;
    /**
     * Target number: it is shown in the confirmation text, URL-encoded into the path, and copied
     * into Util.numeroAc after a successful activation.
     */
    private String numero = "";
    /**
     * Stays "" unless the intent carries "TipoPag". It is only appended on the recarga URL layout.
     */
    private String TipoPag = "";
    UtilizadorApp utilizadorApp;

    /**
     * Base URL. DialogAlert overwrites it before each send, so its value here only matters until
     * the first confirmation.
     */
    String link = "https://api.operadora.example/MDW_UNITEL_UCC/Unitel/ActivarServico/ALL";

    private boolean canActivate = false;

    /**
     * Created lazily by EfectuarAtivacao and shut down in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activar_servico);

        Toolbar mToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("");

        // Defaults to false when the extra is absent, which selects the standard URL layout.
        isFromRecarga = getIntent().getBooleanExtra("isFromRecarga", false);

        // The key check keeps TipoPag at "" instead of null when the extra is missing.
        if (getIntent().getExtras().containsKey("TipoPag")) {
            TipoPag = getIntent().getStringExtra("TipoPag");
        }

        // The stored user is read once; its id is passed to revenue tracking when an activation
        // succeeds.
        DatabaseHandler db = new DatabaseHandler(getBaseContext());
        utilizadorApp = db.getUser();

        servicoItenToActivs = new ArrayList<>();

        // The extra top bar is shown only on API 19 exactly, not on any later level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout messagesToolbar = (LinearLayout) findViewById(R.id
                    .topBar);
            messagesToolbar.setVisibility(View.VISIBLE);
        }

        arrayContent = (SubServico) getIntent().getSerializableExtra("objecto");
        numero = getIntent().getStringExtra("numero");
        box = (LinearLayout) findViewById(R.id.box);

        TextView caracTeristica = (TextView) findViewById(R.id.title);
        Util.setFont(getBaseContext(), caracTeristica, "robotomedium.ttf");

        createAccount = (TextView) findViewById(R.id.createAccount);

        LayoutInflater inflater = LayoutInflater.from(getBaseContext());

        // Each parameter type is matched case-insensitively against "numerico", "texto" and
        // "Lista". Any other type produces neither a view nor an entry.
        for (int i = 0; i < arrayContent.getParams().size(); i++) {

            View inflate = null;

            if (arrayContent.getParams().get(i).getTypeParam().equalsIgnoreCase("numerico")) {
                // Numeric rows get the fixed label "Número" instead of the parameter's own
                // description.
                inflate = inflater.inflate(R.layout.type_number, null, false);

                ((TextView) inflate.findViewById(R.id.descrisao)).setText("Número");

                Util.setFont(getBaseContext(), caracTeristica, "dax.ttf");

                final EditText paran = (EditText) inflate.findViewById(R.id.paran);

                // Captured before the add further down, so this is the index the new entry will
                // get in servicoItenToActivs, not i. With params [unknownType, numerico], i is 1
                // but finalI is 0, which is the index onActivityResult must use.
                final int finalI = servicoItenToActivs.size();

                inflate.findViewById(R.id.addNumber).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded first so that a picked contact, even one picked after a
                        // permission prompt, lands in this row.
                        selectIntemPosition = finalI;

                        boolean isError = false;

                        // From API 23 contacts need a runtime grant. When it is missing, the
                        // request is made with code 10 and the picker is opened later from
                        // onRequestPermissionsResult. Below API 23 the grant comes with
                        // installation, so the picker opens at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Activar_servico.this,
                                        new String[]{Manifest.permission.READ_CONTACTS}, 10);
                                isError = true;
                                Util.showError("Voce precisa ativar permissão para aceder a Contacto", paran);
                            } else {
                                isError = false;
                            }

                        } else {
                            isError = false;

                        }

                        if (!isError) {
                            getContactNumber();
                        }
                    }
                });

                ServicoItenToActiv teActiv = new ServicoItenToActiv();

                // Numeric rows are tagged "text" so that DialogAlert validates and encodes them
                // exactly like text rows.
                teActiv.setIsWhat("text");

                teActiv.setEditText(paran);

                // DialogAlert treats the value "1" as mandatory and any other value as optional.
                teActiv.setParamObrigatorio(arrayContent.getParams().get(i).getParamObrigatorio());

                // The title, not the description, is the name written into the URL before "_s_".
                teActiv.setParam(arrayContent.getParams().get(i).getTitulo());

                servicoItenToActivs.add(teActiv);


            } else if (arrayContent.getParams().get(i).getTypeParam().equalsIgnoreCase("texto")) {

                inflate = inflater.inflate(R.layout.type_text, null, false);

                ((TextView) inflate.findViewById(R.id.descrisao)).setText(arrayContent.getParams().get(i).getDescricao());

                Util.setFont(getBaseContext(), caracTeristica, "dax.ttf");

                EditText paran = (EditText) inflate.findViewById(R.id.paran);

                ServicoItenToActiv teActiv = new ServicoItenToActiv();

                teActiv.setIsWhat("text");

                teActiv.setEditText(paran);

                teActiv.setParamObrigatorio(arrayContent.getParams().get(i).getParamObrigatorio());

                teActiv.setParam(arrayContent.getParams().get(i).getTitulo());

                servicoItenToActivs.add(teActiv);

            } else if (arrayContent.getParams().get(i).getTypeParam().equalsIgnoreCase("Lista")) {
                inflate = inflater.inflate(R.layout.multiple_list, null, false);

                Spinner paran = (Spinner) inflate.findViewById(R.id.list);
                // The same entry list is stored on the row below, so DialogAlert can map the
                // spinner's selected position back to its string.
                paran.setAdapter(new SpinnerSettingAdapter(getBaseContext(), arrayContent.getParams().get(i).getConteodosParam()));

                ServicoItenToActiv teActiv = new ServicoItenToActiv();

                teActiv.setIsWhat("spinner");

                teActiv.setSpinner(paran);
                teActiv.setList(arrayContent.getParams().get(i).getConteodosParam());

                teActiv.setParamObrigatorio(arrayContent.getParams().get(i).getParamObrigatorio());

                teActiv.setParam(arrayContent.getParams().get(i).getTitulo());

                servicoItenToActivs.add(teActiv);
            }

            // inflate stays null for unknown types, so nothing is added to the form for them.
            if (inflate != null) {
                box.addView(inflate);
            }

        }

        // The stored date starts as today, and onDateSet replaces it later.
        calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Must run after the rows exist, because the confirmation reads servicoItenToActivs.
        acao();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and the request code is not. On a grant the picker
        // opens; on a denial nothing further happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getContactNumber();
        }
    }

    /**
     * Wires the create button to the confirmation dialog; nothing is sent until the user answers
     * "Sim" there.
     */
    private void acao() {
        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogAlert();

            }
        });
    }

    /**
     * Non-cancelable information dialog whose OK only closes it, with no navigation.
     */
    private void DialogMenssageComfirm2(String mensage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                Activar_servico.this);

        alertDialogBuilder.setMessage(mensage);

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.show();

        TextView messageText = (TextView) alertDialog
                .findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Success dialog. It is non-cancelable, so the user leaves this screen only through OK.
     */
    private void DialogMenssageComfirm(String mensage) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                Activar_servico.this);

        alertDialogBuilder.setMessage(mensage);

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The "isFromMyUn" extra picks the destination. CLEAR_TOP with SINGLE_TOP
                        // reuses an existing instance of that screen and finishes the activities
                        // above it, this one included.
                        if (getIntent().getBooleanExtra("isFromMyUn", false)) {
                            Intent intent = new Intent(getApplicationContext(), ServicoItenPlainView.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), MyUnitel.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }

                        dialog.cancel();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.show();

        TextView messageText = (TextView) alertDialog
                .findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Confirmation step that builds the request. The handler walks the rows in order and appends
     * each filled value to the link, then adds the service id segments and decides between
     * sending, an empty-field dialog or an invalid-fields dialog.
     */
    @SuppressWarnings("unchecked")
    private void DialogAlert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder
                .setMessage("Deseja ativar o serviço " + arrayContent.getTitulo() + " no número " + numero + "?");

        alertDialogBuilder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // tudosShios turns false when a mandatory text row is empty. isTrue stays
                        // true until the first value is appended, and it chooses the separator and
                        // the final check.
                        boolean tudosShios = true;
                        boolean isTrue = true;

                        // The link is rebuilt from the base on every confirmation, so tapping
                        // "Sim" again does not stack old parameters. Example, standard path:
                        // numero "9912345", text row "A" = "x", list row "B" with "Opt-7" selected
                        // gives …/ALL/9912345/A_s_x-p-B_s_7/<id>/101.
                        if (isFromRecarga) {
                            link = "https://api.operadora.example/MDW_UNITEL_UCC/Unitel/Ativacao/" + Uri.encode(numero) + "/";
                        } else {
                            link = "https://api.operadora.example/MDW_UNITEL_UCC/Unitel/ActivarServico/ALL";
                            link = link + "/" + Uri.encode(numero) + "/";
                        }

                        // the first filled param is appended as name_s_value, the following ones prefixed with -p-
                        for (int i = 0; i < servicoItenToActivs.size(); i++) {
                            if (isTrue) {
                                if (servicoItenToActivs.get(i).getIsWhat().equalsIgnoreCase("text")) {

                                    if (servicoItenToActivs.get(i).getParamObrigatorio().equalsIgnoreCase("1")) {
                                        if (servicoItenToActivs.get(i).getEditText().getText().length() == 0) {
                                            tudosShios = false;
                                            isTrue = false;
                                            break;
                                        } else {
                                            // Only typed values are URL-encoded; the parameter
                                            // titles and the list values are appended as they are.
                                            link += servicoItenToActivs.get(i).getParam() + "_s_" + Uri.encode(servicoItenToActivs.get(i).getEditText().getText().toString());
                                            isTrue = false;
                                        }
                                    } else {
                                        // Empty optional rows are skipped entirely, so they add no
                                        // separator and leave isTrue unchanged.
                                        if (servicoItenToActivs.get(i).getEditText().getText().length() > 0) {
                                            link += servicoItenToActivs.get(i).getParam() + "_s_" + Uri.encode(servicoItenToActivs.get(i).getEditText().getText().toString());
                                            isTrue = false;
                                        }
                                    }
                                } else if (servicoItenToActivs.get(i).getIsWhat().equalsIgnoreCase("spinner")) {
                                    String Object = servicoItenToActivs.get(i).getList().get(servicoItenToActivs.get(i).getSpinner().getSelectedItemPosition());
                                    // Each list entry must contain a dash. The text between the
                                    // first and second dash is sent, so "Plano-5" sends "5".
                                    String[] split = Object.split("-");
                                    link += servicoItenToActivs.get(i).getParam() + "_s_" + split[1];
                                    // A list row always has a selection, so it always counts as an
                                    // appended value.
                                    isTrue = false;
                                }
                            } else {
                                if (servicoItenToActivs.get(i).getIsWhat().equalsIgnoreCase("text")) {

                                    if (servicoItenToActivs.get(i).getParamObrigatorio().equalsIgnoreCase("1")) {
                                        if (servicoItenToActivs.get(i).getEditText().getText().length() == 0) {
                                            tudosShios = false;
                                            isTrue = false;
                                            break;
                                        } else {
                                            link += "-p-" + servicoItenToActivs.get(i).getParam() + "_s_" + Uri.encode(servicoItenToActivs.get(i).getEditText().getText().toString());
                                            isTrue = false;
                                        }
                                    } else {
                                        if (servicoItenToActivs.get(i).getEditText().getText().length() > 0) {
                                            link += "-p-" + servicoItenToActivs.get(i).getParam() + "_s_" + Uri.encode(servicoItenToActivs.get(i).getEditText().getText().toString());
                                            isTrue = false;
                                        }
                                    }
                                } else if (servicoItenToActivs.get(i).getIsWhat().equalsIgnoreCase("spinner")) {
                                    // After the first appended parameter, the selected list entry
                                    // is split on the dash as for the first one, so both
                                    // positions produce the same value for the same list.
                                    String Object = servicoItenToActivs.get(i).getList().get(servicoItenToActivs.get(i).getSpinner().getSelectedItemPosition());
                                    String[] split = Object.split("-");
                                    link += "-p-" + servicoItenToActivs.get(i).getParam() + "_s_" + split[1];
                                    isTrue = false;
                                }
                            }
                        }

                        // The recarga layout adds fixed segments, the price and TipoPag after the
                        // id. The standard layout adds only the id and "101".
                        if (isFromRecarga) {
                            link = link + "/" + arrayContent.getId() + "/101/0/x/" + arrayContent.getPreco() + "/3/x/x/x/" + TipoPag;
                            Log.e("dddd", TipoPag);
                        } else {
                            link = link + "/" + arrayContent.getId() + "/101";
                        }

                        // A missing mandatory value shows DialogMensage. If nothing was appended,
                        // for example with no parameters or only empty optional rows, "Campos
                        // Invalidos!" is shown. Only otherwise is the request sent.
                        if (tudosShios) {
                            if (!isTrue) {
                                EfectuarAtivacao(link);
                            } else {
                                DialogMenssage("Campos Invalidos!");
                            }
                        } else {
                            DialogMensage();
                        }

                        // The confirmation closes in every outcome; the result dialogs are
                        // separate.
                        dialog.dismiss();

                    }
                });

        alertDialogBuilder.setNegativeButton("Não",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView messageText = (TextView) alertDialog
                .findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Title-only dialog shown when a mandatory row is empty. OK just closes it and the form keeps
     * its values.
     */
    private void DialogMensage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Os campos não podem ser vazio?");

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.show();

        TextView messageText = (TextView) alertDialog
                .findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), messageText, "dax.ttf");

    }

    /**
     * Sends the built link as a GET request while a progress dialog is shown. Both listeners
     * dismiss that dialog before showing a result dialog.
     */
    private void EfectuarAtivacao(String link) {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "A activar ...", true);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        progressDialog.dismiss();

                        // the response is read as Latin-1; re-decode it as UTF-8
                        try {
                            result = new String(result.toString().getBytes("ISO-8859-1"), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject Object = new JSONObject(result);

                            // The server's "code" decides the outcome. "1" records the number and
                            // the revenue and then shows the success dialog that navigates away.
                            // "0" shows the server's own description. Any other code gets a
                            // generic error. If the JSON cannot be parsed, the generic error is
                            // shown too.
                            if (Object.getString("code").equalsIgnoreCase("1")) {

                                Util.numeroAc = numero;

                                // Revenue is recorded with the user id, the price and the service
                                // id before the success dialog appears.
                                Util.gestaoReceita(utilizadorApp.getIduser(), arrayContent.getPreco(), getBaseContext(), arrayContent.getId());

                                DialogMenssageComfirm(Object.getString("descricao"));
                            } else if (Object.getString("code").equalsIgnoreCase("0")) {
                                DialogMenssage(Object.getString("descricao"));
                            } else {
                                DialogMenssage("Erro de ativação");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogMenssage("Erro de ativação");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Reached on network failure, a timeout or an HTTP error status. Each of these
                // ends in the same connection-error dialog.
                error.printStackTrace();

                progressDialog.dismiss();

                DialogMenssage("Erro de conexão ");
            }
        }) {
            // The map is empty; all data travels in the URL path of the GET request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // The timeout is Util.timeout with no retry, so a slow server ends the non-cancelable
        // progress dialog with an error instead of sending the activation again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Util.timeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // One RequestQueue is created on the first activation call and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getBaseContext());
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Cancelable dialog for server messages and errors. OK only closes it, and the user stays on
     * the form.
     */
    private void DialogMenssage(String mensage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                Activar_servico.this);

        alertDialogBuilder.setMessage(mensage);

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.show();

        TextView messageText = (TextView) alertDialog
                .findViewById(android.R.id.message);

        Util.setFont(getBaseContext(), messageText, "dax.ttf");
    }

    /**
     * Writes the stored date, without zero padding, into the year, month and day views of the row
     * at selectIntemPosition, so a row must be selected first. March 5 becomes "2024"-style year,
     * "3" and "5".
     */
    private void setDate() {
        servicoItenToActivs.get(selectIntemPosition).getAno().setText(year + "");

        servicoItenToActivs.get(selectIntemPosition).getMes().setText(month + "");

        servicoItenToActivs.get(selectIntemPosition).getDia().setText(day + "");
    }

    /**
     * Request code 1 is the only code onActivityResult handles. If no picker activity can start,
     * the exception message is shown as a toast.
     */
    public void getContactNumber() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "" + e.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    // OnActivityResult method
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code falls through with no action.
        switch (requestCode) {

            case (1):

                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    // managedQuery ties the cursor's lifecycle to this activity. The phones cursor
                    // below is opened directly and is closed once read.
                    Cursor c = managedQuery(contactData, null, null, null, null);

                    // Only the first row of the returned contact cursor is read.
                    if (c.moveToFirst()) {

                        int idx = c.getColumnIndexOrThrow(
                                ContactsContract.Contacts._ID);
                        String id = c.getString(idx);


                        int columnIndex = c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                        // Contacts without a phone number get a toast and leave the row unchanged.
                        if (c.getString(columnIndex).equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Only the first phone number of the contact is used, even when it has
                            // several.
                            phones.moveToFirst();

                            // "data1" is the column that holds the phone number in the Phone
                            // table.
                            String cNumber = phones.getString(phones.getColumnIndex("data1"));
                            phones.close();

                            // The "+238" prefix is dropped first, then every character except
                            // digits and dots. For "+238 991-23-45" the result is "9912345".
                            String replaceAll = cNumber.replace("+238", "").replaceAll("[^\\d.]", "");
                            replaceAll = replaceAll.replace(" ", "");
                            replaceAll = replaceAll.replace("+238", "");
                            replaceAll = replaceAll.replace("-", "");

                            // Fills the row whose button opened the picker, not necessarily the
                            // first number row.
                            servicoItenToActivs.get(selectIntemPosition).getEditText().setText(replaceAll);
                        } else {
                            Toast.makeText(getBaseContext(), "Error número inválido",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } else {

                    // Covers a cancelled pick as well as a failed one.
                    Toast.makeText(getBaseContext(), "Result error ",
                            Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the activity goes away, so their listeners do not
        // try to show dialogs on a destroyed activity.
        if (requestQueue != null) {
            // The predicate matches every request, whatever its tag.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like the back button. The method returns true for every
        // item, handled or not.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;

    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int yeard, int monthOfYear, int dayOfMonth) {
        year = yeard;
        month = monthOfYear + 1;
        day = dayOfMonth;

        setDate();
    }
}
