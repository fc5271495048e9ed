package com.cytetec.myunitel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Object.Parceiro;

/** Where a partner is: its name and contact number, shown as text. */
public class MapParceiros extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_parceiros);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Parceiro parceiro = (Parceiro) getIntent().getSerializableExtra("obj");
        ((TextView) findViewById(R.id.nome)).setText(parceiro.getNome());
        ((TextView) findViewById(R.id.numero)).setText(parceiro.getNumero());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
