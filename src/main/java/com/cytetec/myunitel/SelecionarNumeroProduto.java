package com.cytetec.myunitel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterNumerosAc;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.ProdutoParceiro;
import com.cytetec.myunitel.Object.SubServico;

import java.util.ArrayList;

/**
 * Picks the number a service is activated on ("objecto") or the number whose points pay a
 * partner's product ("obj", with "isTrocaPonto"); AdapterNumerosAc does the rest.
 */
public class SelecionarNumeroProduto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_numeros);

        DatabaseHandler databaseHandler = new DatabaseHandler(getBaseContext());
        ArrayList<String> numeros = new ArrayList<>(databaseHandler.getProdutos().keySet());
        if (numeros.size() == 0) {
            ((TextView) findViewById(R.id.t2)).setText("É necessário ter pelo menos um número adicionado para poder ativar um serviço");
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new AdapterNumerosAc(this, numeros, databaseHandler.getTiposProdutos(),
                (SubServico) getIntent().getSerializableExtra("objecto"),
                getIntent().getBooleanExtra("isFromRecargaScreen", false),
                getIntent().getBooleanExtra("isTrocaPonto", false),
                getIntent().getStringExtra("numeroParceiro"),
                (ProdutoParceiro) getIntent().getSerializableExtra("obj"),
                getIntent().getStringExtra("percentagem"),
                getIntent().getStringExtra("preco")));

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
