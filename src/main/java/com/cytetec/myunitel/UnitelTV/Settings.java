package com.cytetec.myunitel.UnitelTV;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.R;

/**
 * TV settings: change the billing number (TipoPagamento in edit mode) or see my subscriptions.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        findViewById(R.id.numeroPagamento).setOnClickListener(this);
        findViewById(R.id.minhasSubscricoes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.numeroPagamento) {
            Intent intent = new Intent(this, TipoPagamento.class);
            intent.putExtra("isFronEdit", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, MinhasSubscricoes.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }
}
