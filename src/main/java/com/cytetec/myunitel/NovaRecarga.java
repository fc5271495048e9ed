/*
 * Shows fixed top-up amounts plus an "other amount" option, highlights whichever option the user
 * taps, and on the next button sends the chosen amount to the next screen. onCreate routes every
 * option and the button to the single onClick. onClick records the amount in valorSaldo and calls
 * activateView, which uses lastView so that only one option stays highlighted. The phone number
 * received in the intent decides whether next opens the payment web view or a number picker.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Util.Util;

public class NovaRecarga extends AppCompatActivity implements View.OnClickListener{

    private TextView p50,p100,p200,p300,p500,p1000,p2000,p_outros;
    private Button next;
    /**
     * "0" means no amount has been picked yet, and pressing next in that state shows an error
     * instead of moving on.
     */
    private String valorSaldo="0";
    /**
     * The option currently highlighted; it stays null until the first tap.
     */
    private TextView lastView=null;
    /**
     * Either a real number, null, or the literal text "null"; onClick treats the last two alike as
     * having no number.
     */
    private String numero;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_recarga);


        /** Inicializcao da Toobar */
        Toolbar myToolbar=(Toolbar)findViewById(R.id.mToolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        numero= getIntent().getStringExtra("numero");
        // The topBar layout is made visible only on API level 19.
        if(Build.VERSION.SDK_INT==19) {
            ((LinearLayout)findViewById(R.id.topBar)).setVisibility(View.VISIBLE);
        }

        p50=(TextView)findViewById(R.id.p50);
        Util.setFont(getBaseContext(),p50,"daxbold.ttf");
        p50.setOnClickListener(this);

        p100=(TextView)findViewById(R.id.p100);
        Util.setFont(getBaseContext(),p100,"daxbold.ttf");
        p100.setOnClickListener(this);

        p200=(TextView)findViewById(R.id.p200);
        Util.setFont(getBaseContext(),p200,"daxbold.ttf");
        p200.setOnClickListener(this);


        p300=(TextView)findViewById(R.id.p300);
        Util.setFont(getBaseContext(),p300,"daxbold.ttf");
        p300.setOnClickListener(this);


        p500=(TextView)findViewById(R.id.p500);
        Util.setFont(getBaseContext(),p500,"daxbold.ttf");
        p500.setOnClickListener(this);


        p1000=(TextView)findViewById(R.id.p1000);
        Util.setFont(getBaseContext(),p1000,"daxbold.ttf");
        p1000.setOnClickListener(this);


        p2000=(TextView)findViewById(R.id.p2000);
        Util.setFont(getBaseContext(),p2000,"daxbold.ttf");
        p2000.setOnClickListener(this);


        p_outros=(TextView)findViewById(R.id.p_outros);
        Util.setFont(getBaseContext(),p_outros,"daxbold.ttf");
        p_outros.setOnClickListener(this);


        next=(Button)findViewById(R.id.next);
        next.setOnClickListener(this);

        Util.setFont(getBaseContext(),(TextView) findViewById(R.id.t1),"daxbold.ttf");
        Util.setFont(getBaseContext(),(Button) findViewById(R.id.next),"dax.ttf");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each amount option stores its value as text, so tapping p500 sets valorSaldo to "500".
        // The other-amount option stores "outros" and also opens OutrosMontante straight away with
        // the current number.
        switch (v.getId()){
            case R.id.p50:
                valorSaldo="50";
                break;
            case R.id.p100:
                valorSaldo="100";
                break;
            case R.id.p200:
                valorSaldo="200";
                break;
            case R.id.p300:
                valorSaldo="300";
                break;
            case R.id.p500:
                valorSaldo="500";
                break;
            case R.id.p1000:
                valorSaldo="1000";
                break;
            case R.id.p2000:
                valorSaldo="2000";
                break;
            case R.id.p_outros:
                valorSaldo="outros";
                Intent intent = new Intent(NovaRecarga.this, OutrosMontante.class);
                intent.putExtra("valor",valorSaldo);
                intent.putExtra("numero", numero);
                startActivity(intent);
                break;
        }

        // Any view except next is one of the option TextViews, so the cast holds and the tapped
        // option gets highlighted.
        if(v.getId()!=R.id.next) {
            activateView((TextView) v);
        } else {
            // With "outros" chosen, next reopens OutrosMontante, and with "0" it shows an error.
            // Otherwise, a usable number goes with the amount to PagamentoWebView, and a missing
            // number sends the amount to SelecionarNumero along with the literal "null".
            if(!valorSaldo.equalsIgnoreCase("outros")) {
                if(!valorSaldo.equalsIgnoreCase("0")) {
                        if (numero != null && !numero.equalsIgnoreCase("null")) {
                            Intent i = new Intent(NovaRecarga.this, PagamentoWebView.class);
                            i.putExtra("numero", numero);
                            i.putExtra("valor", valorSaldo);
                            startActivity(i);
                        }else {
                            Intent i = new Intent(NovaRecarga.this, SelecionarNumero.class);
                            i.putExtra("valor", valorSaldo);
                            i.putExtra("numero","null");
                            startActivity(i);
                        }
                } else
                    Util.showError("Escolha o valor do Saldo", v);
            } else {
                Intent i = new Intent(NovaRecarga.this, OutrosMontante.class);
                i.putExtra("valor", valorSaldo);
                i.putExtra("numero", numero);
                startActivity(i);
            }
        }
    }

    /**
     * Applies the selected style to the tapped option and, when a different option was highlighted
     * before, restores that option's background and text color before remembering the new one.
     * Tapping the same option twice only reapplies the selected style.
     */
    private void activateView(TextView v){
        if(lastView==null || lastView==v) {
            v.setBackgroundResource(R.drawable.box_az);
            v.setTextColor(Color.WHITE);
            lastView=v;
        } else {
            v.setBackgroundResource(R.drawable.box_az);
            v.setTextColor(Color.WHITE);
            lastView.setBackgroundResource(R.drawable.alert_shape);
            lastView.setTextColor(Color.parseColor("#1e256d"));
            lastView=v;
        }

    }
}
