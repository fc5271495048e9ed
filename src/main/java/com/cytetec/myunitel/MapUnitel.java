package com.cytetec.myunitel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** Where an event takes place: its name, place, date, days and coordinates, shown as text. */
public class MapUnitel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_unitel);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.nome)).setText(getIntent().getStringExtra("noome"));
        ((TextView) findViewById(R.id.local)).setText(getIntent().getStringExtra("local"));
        ((TextView) findViewById(R.id.data)).setText(getIntent().getStringExtra("data"));
        ((TextView) findViewById(R.id.n_dia)).setText(getIntent().getStringExtra("n_dia"));
        ((TextView) findViewById(R.id.coordenadas)).setText(getIntent().getStringExtra("coor"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
