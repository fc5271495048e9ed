package com.cytetec.myunitel;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;

/**
 * Adds a number to the account: InsertNewNumber validates it and links it on the server, then
 * the number is stored in the local "produtos" list that the main screen shows.
 */
public class AddNumber2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            startActivityForResult(new Intent(this, InsertNewNumber.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            new DatabaseHandler(getBaseContext()).insertProdutoIten(data.getStringExtra("numero"), data.getStringExtra("tipo"), data.getStringExtra("isPrincipal"));
        }
        finish();
    }
}
