/*
 * Edits or deletes one saved card held in the local database. onCreate takes the MyCards object
 * passed as the "objecto" extra and shows its number and description. It builds month and year
 * spinner lists whose first entries are placeholders, preselecting the stored values when they
 * appear. acao() keeps mes and ano in step with the spinners and validates the form before a
 * confirm dialog writes the new values through DatabaseHandler.updateCard; the remover button
 * opens a second dialog that deletes the card by id. Both paths close the screen after the
 * database call.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class Editar_cartao extends AppCompatActivity {
    private Button next;
    private EditText numeroCartao,descrisao;
    private Spinner spinnerMes, spinnerAno;
    /**
     * Text of the selected month and year entries, e.g. "05" and a two-digit year; they hold the
     * placeholder text while position 0 is selected.
     */
    private String mes = "", ano = "";
    private ArrayList<String> listMes, listAno;
    private MyCards myCards;
    private DatabaseHandler databaseHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_cartao);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");


        // The card must be passed as a Serializable extra; the lines below call its getters
        // without a null check.
        myCards = (MyCards) getIntent().getSerializableExtra("objecto");

        spinnerAno = (Spinner) findViewById(R.id.spinnerAno);
        spinnerMes = (Spinner) findViewById(R.id.spinnerMes);
        // The remover view is kept in next and opens the delete dialog.
        next = (Button) findViewById(R.id.remover);
        databaseHandler = new DatabaseHandler(getBaseContext());

        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.title), "robotoregular.ttf");





        numeroCartao = (EditText) findViewById(R.id.numero);
        numeroCartao.setText(myCards.getNumero());
        descrisao = (EditText) findViewById(R.id.descrisao);
        descrisao.setText(myCards.getDescricao());

        listAno = new ArrayList<>();
        listMes = new ArrayList<>();

        // Position 0 is the "Ano" placeholder, and positions 1..5 are the current year through
        // four years ahead.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                listAno.add("Ano");
            } else {
                String ano = (Calendar.getInstance().get(Calendar.YEAR) + (i-1))+"";
                // Only characters 2 and 3 of the four-digit year are kept, that is its last two
                // digits, giving a two-digit expiry year.
                listAno.add(ano.substring(2,4));
            }
        }

        // Month entries are "Mês" and then "01".."12", zero-padded so each real month has exactly
        // two characters.
        for (int i = 0; i <= 12; i++) {
            if (i == 0) {
               listMes.add("Mês");
            } else {
                if(i<10){
                    listMes.add("0"+i);
                }else {
                    listMes.add(i+"");
                }
            }
        }
        // indexOf returns -1 when the stored value is not in the list, e.g. a year already past,
        // and the spinner then stays on its placeholder.
        int anoI = listAno.indexOf(myCards.getAno());
        int mesI = listMes.indexOf(myCards.getMes());

        SpinnerSettingAdapter settingAdapterAno = new SpinnerSettingAdapter(getBaseContext(), listAno);
        spinnerAno.setAdapter(settingAdapterAno);
        if(anoI>=0){
            spinnerAno.setSelection(anoI);
        }
        SpinnerSettingAdapter settingAdapterMes = new SpinnerSettingAdapter(getBaseContext(), listMes);
        spinnerMes.setAdapter(settingAdapterMes);
        if(mesI>=0){
            spinnerMes.setSelection(mesI);
        }
        acao();
    }

    /**
     * Shows a one-button message; the message view is looked up after show(), once the dialog's
     * views exist, so its font can be set.
     */
    private void DialogMenssage(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog=  builder.show();
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageView, "dax.ttf");
    }

    private void DialogMenssageConfirm(String s){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s);
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Builds a new card with the same id and the edited fields, so the
                            // update targets the original record; any exception shows its message
                            // and keeps the screen open.
                            new DatabaseHandler(getBaseContext()).updateCard(new MyCards(myCards.getId()+"",descrisao.getText().toString(),numeroCartao.getText().toString(),mes,ano));
                            Toast.makeText(getBaseContext(),"Informação do cartão alterada com sucesso",Toast.LENGTH_LONG).show();
                            finish();
                        }catch (Exception e){
                            Toast.makeText(getBaseContext(),e.getMessage() != null ? e.getMessage() : e.toString(),Toast.LENGTH_LONG).show();
                        }

                    }
                });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.show();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageView, "dax.ttf");
    }

    private void acao() {

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Checks run in order: description longer than four characters, card number of
              // exactly 16 characters, then month, then year; the first failure shows its message
              // and nothing is saved.
              if(descrisao.getText().toString().length()>4){
                  if(numeroCartao.getText().toString().length()==16){
                      // The placeholders "Mês" and "Ano" have three characters, so the length test
                      // alone already rejects them.
                      if(mes.length()==2 && !mes.equalsIgnoreCase("Mês")){
                          if(ano.length()==2 && !ano.equalsIgnoreCase("Ano")){
                              DialogMenssageConfirm("Deseja editar as configurações deste cartão?");
                          }else{
                              DialogMenssage("O ano não é válido.");
                          }
                      }else{
                          DialogMenssage("O mês não é válido.");
                      }
                  }else{
                      DialogMenssage("O número do Cartão não é válido.");
                  }
              }else{
                  DialogMenssage("Descrição do cartão é muito curto");
              }
            }
        });

        spinnerMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the entry's text, not its position, so mes is "01".."12" or the
                // placeholder.
                mes = listMes.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ano = listAno.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMenssageDelete();
            }
        });



    }

    private void DialogMenssageDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The stored description is inserted into the HTML so that it shows in bold.
        builder.setMessage(Html.fromHtml("Deseja remover <strong> " + myCards.getDescricao() + " </strong> da lista?"));
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes by the card's id as a string, then leaves the screen.
                        databaseHandler.deleteCard(myCards.getId()+"");
                        Toast.makeText(getBaseContext(),"Informações do cartão apagada com sucesso",Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.show();

        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), messageView, "dax.ttf");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        // Every item is reported as handled, even without a matching case.
        return true;
    }

}
