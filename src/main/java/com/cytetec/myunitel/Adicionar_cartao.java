/*
 * Shows a form for saving a payment card: a description, a 16-digit number, and an expiry month
 * and year picked from two spinners. onCreate fills the spinner lists and then calls acao, which
 * wires up the listeners. The spinner listeners keep mes and ano in step with the selections, and
 * the button checks the fields in order before asking for confirmation. Only a confirmed "Sim"
 * writes the card through DatabaseHandler and closes the screen.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Adapter.SpinnerSettingAdapter;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class Adicionar_cartao extends AppCompatActivity{

    /**
     * The selected expiry month and year, empty until a spinner selection callback stores a value;
     * the button requires both to be two characters long, so the empty start value is rejected.
     */
    private String mes="",ano="";
    private  Spinner spinnerAno,spinnerMes;
    private ArrayList<String> listAno,listMes;
    private EditText numeroCartao,descrisao;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_cartao);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);

                // The top bar view is shown only when the device runs exactly API level 19
                // (KitKat); on every other level its layout visibility is left as it is.
                if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout t = (LinearLayout) findViewById(R.id.topBar);
            t.setVisibility(View.VISIBLE);

        }

        //para poder colocar back button - toolbar
        ActionBar ac = getSupportActionBar();
        // Enables the toolbar up arrow, whose clicks arrive in onOptionsItemSelected as
        // android.R.id.home; the title is blanked so only the layout's own title TextView shows.
        ac.setDisplayHomeAsUpEnabled(true);
        ac.setTitle("");
        spinnerAno = (Spinner)findViewById(R.id.spinnerAno);
        spinnerMes = (Spinner)findViewById(R.id.spinnerMes);
        next = (Button)findViewById(R.id.next);

        TextView t  = (TextView)findViewById(R.id.title);
        Util.setFont(getBaseContext(),t,"robotoregular.ttf");

        numeroCartao = (EditText)findViewById(R.id.numero);
        descrisao = (EditText)findViewById(R.id.descrisao);

        listAno = new ArrayList<String>();
        listMes = new ArrayList<String>();
        // Builds six entries: index 0 is the placeholder, and indexes 1 to 5 are the current year
        // plus 0 to 4. Each is cut to its last two digits by substring(2, 4) of the four-digit
        // year, giving a five-year expiry range.
        for(int i=0;i<6;i++){
            if(i==0)
                listAno.add("Ano");
            else {
                String ano = "" + (Calendar.getInstance().get(Calendar.YEAR) + (i-1));
                listAno.add(ano.substring(2, 4));
            }
        }
        // Builds thirteen entries: the placeholder at index 0, then months 1 to 9 padded to
        // "01"–"09" and 10 to 12 as they are, so every real month is exactly two characters.
        for(int i=0;i<=12;i++){
            if(i==0)
                listMes.add("Mês");
            else {
                if(i<10){
                    listMes.add("0"+i);
                }
                else{
                    listMes.add(""+i);
                }
            }
        }
        SpinnerSettingAdapter spinner = new SpinnerSettingAdapter(getBaseContext(),listAno);
        spinnerAno.setAdapter(spinner);
        spinnerMes.setAdapter(new SpinnerSettingAdapter(getBaseContext(),listMes));

        acao();
    }

    /**
     * Must run after onCreate has found the views and filled listMes and listAno, since the
     * listeners index those lists by spinner position.
     */
    private void acao() {
        spinnerMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The adapter was built from listMes, so the spinner position indexes the same
                // entry; choosing index 0 stores the placeholder.
                mes = listMes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ano = listAno.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and only the first failure is reported:
                // description longer than four characters, number exactly sixteen characters, then
                // month, then year. For example, a twelve-character number with no month chosen
                // reports only the number.
                if (descrisao.getText().toString().length() > 4) {
                    if(numeroCartao.getText().toString().length()==16){
                        if(!(mes.length()==2)||mes.equalsIgnoreCase("Mês")){
                            DialogMenssage("O mês não é válido.");
                        }else if(!(ano.length()==2)||ano.equalsIgnoreCase("Ano")){
                            DialogMenssage("O ano não é válido.");
                        }else{
                            DialogMenssageConfirm("Deseja guardar as configurações deste cartão?");
                        }
                    }else {
                        DialogMenssage("O número do Cartão não é válido.");
                    }

                } else {
                    DialogMenssage("Descrição do cartão é muito curto");
                }
            }
        });
    }

    /**
     * Saves nothing by itself; the card is written only from the positive button, using the field
     * and spinner values as they stand when that button is pressed.
     */
    private void DialogMenssageConfirm(String s) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Adicionar_cartao.this);

        // set dialog message
        alertDialogBuilder
                .setMessage(s)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // save the card and close
                        try{
                            // On success the toast shows and finish closes the screen; if the
                            // insert throws, the exception message (or its toString when the
                            // message is null) is shown and the screen stays open for another try.
                            new DatabaseHandler(getBaseContext()).insertNewCard(descrisao.getText().toString(),numeroCartao.getText().toString(), mes, ano);
                            Toast.makeText(getBaseContext(), "Informação do cartão guardada com sucesso", Toast.LENGTH_LONG).show();
                            Adicionar_cartao.this.finish();
                        }catch (Exception e){
                            Toast.makeText(getBaseContext(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.show();
        // The message TextView exists only once show() has built the dialog, so the font is
        // applied after showing it.
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText,"dax.ttf");

    }

    private void DialogMenssage(String s) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Adicionar_cartao.this);

        alertDialogBuilder
                .setMessage(s)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageText,"dax.ttf");

    }

    /**
     * Returns true for every item, so all menu clicks count as handled; only the up arrow does
     * anything, acting like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
