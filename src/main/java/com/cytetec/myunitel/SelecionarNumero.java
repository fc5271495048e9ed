package com.cytetec.myunitel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterNumeros;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;

import java.util.ArrayList;

/**
 * Top-up: picks which of the user's numbers receives the amount. The amount is kept in the
 * static valor, which AdapterNumeros reads when a number is tapped.
 */
public class SelecionarNumero extends AppCompatActivity {

    public static String valor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_numeros);
        valor = getIntent().getStringExtra("valor");

        DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());
        ArrayList<String> numeros = new ArrayList<>(databaseHandler.getProdutos().keySet());
        if (numeros.size() == 0) {
            ((TextView) findViewById(R.id.t2)).setText("É necessário ter pelo menos um número adicionado para poder carregar");
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new AdapterNumeros(this, numeros, databaseHandler.getTiposProdutos(), getIntent().getStringExtra("idBonos")));

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
