/*
 * Shows the stored cards in a list and lets the calling screen pick one. onCreate loads the cards
 * from DatabaseHandler into an AdapterCards. onResume reloads them on every resume after the
 * first, so cards added in Adicionar_cartao appear. Picking a card through the confirm dialog ends
 * the activity with RESULT_OK and the card under "result". Back and the home button end it with
 * RESULT_CANCELED.
 */
package com.cytetec.myunitel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Adapter.AdapterCards;
import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.Object.MyCards;
import com.cytetec.myunitel.Util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class ListCard extends AppCompatActivity {
    /**
     * Card list shared by the adapter and the confirm dialog. A position given to the dialog
     * indexes into this list, so it must be the same list the adapter is showing.
     */
    private ArrayList<MyCards> myCardses;
    private DatabaseHandler databaseHandler;
    private RecyclerView recyclerView;
    private AdapterCards adapterCards;
    /**
     * Stays true until the first onResume. That resume follows onCreate, which has just loaded the
     * list, so it must not reload it.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        // The extra top bar is shown only on API level 19 exactly; on other levels it keeps the
        // layout's own visibility.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout mlinear = (LinearLayout) findViewById(R.id.topBar);
            mlinear.setVisibility(View.VISIBLE);
        }
        ActionBar mactionBar = getSupportActionBar();
        mactionBar.setDisplayHomeAsUpEnabled(true);
        mactionBar.setTitle("");

        databaseHandler = new DatabaseHandler(getBaseContext());
        myCardses = databaseHandler.getListCard();


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapterCards = new AdapterCards(this, myCardses);
        recyclerView.setAdapter(adapterCards);
    }


    /**
     * Asks whether to use the card at position, with its description in bold through HTML. "Sim"
     * sends that card back to the caller as a Serializable extra and closes the screen; "Não" only
     * dismisses the dialog.
     */
    public void DialogMenssageConfirm(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ListCard.this);
        builder.setMessage(Html.fromHtml("Deseja utilizar <strong> " + myCardses.get(position).getDescricao() + " </strong>?"));
        builder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent();
                        intent.putExtra("result", (Serializable) myCardses.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        builder.setNegativeButton("Não",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // The font is set after show() because the dialog's message view is created only when the
        // dialog is shown.
        AlertDialog alert = builder.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Util.setFont(getBaseContext(), textView, "dax.ttf");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cardadd, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mitem = item.getItemId();
        switch (mitem) {
            // Home goes through onBackPressed, so it also reports RESULT_CANCELED.
            case android.R.id.home:
                onBackPressed();
                break;

            // Opens the add-card screen; the new card shows up when onResume reloads the list.
            case R.id.card:
                startActivity(new Intent(ListCard.this, Adicionar_cartao.class));
                break;

        }


        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call the default back handling. It finishes with RESULT_CANCELED and an empty
        // intent, so the caller always gets a result.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes the list, layout manager and adapter are all rebuilt from the database.
        if (!isFirst) {
            myCardses = databaseHandler.getListCard();
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            adapterCards = new AdapterCards(this, myCardses);
            recyclerView.setAdapter(adapterCards);
        }

        isFirst = false;
    }
}
