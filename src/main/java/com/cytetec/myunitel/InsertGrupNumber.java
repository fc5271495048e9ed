package com.cytetec.myunitel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetec.myunitel.Util.Util;

/** Asks for a member's number and returns it to ServicoGrupo as "result". */
public class InsertGrupNumber extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_grup_number);
        final EditText numero = findViewById(R.id.numero);

        findViewById(R.id.adicionar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numero.getText().toString().length() == 7) {
                    Intent intent = new Intent();
                    intent.putExtra("result", numero.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Util.showError("O número inserido não é válido.", numero);
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
