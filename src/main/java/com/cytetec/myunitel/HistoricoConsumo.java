/*
 * Shows one of three usage histories for the intent's "numero" extra in a shared container: calls,
 * data or SMS, chosen by the tapped tab. getFragment adds each tab's fragment once under its tag
 * and only shows it on later taps, while hideFragment hides every other tag recorded in bt. An
 * underline view and a bold font mark the current tab. The three onEvent handlers fill one shared
 * detail panel from a posted Chamada, Megas or SMS. They switch its rows on or off per record type
 * and rebuild date and time text by character position.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cytetec.myunitel.Fragment.FragmentConsumoAll;
import com.cytetec.myunitel.Fragment.FragmentConsumoMegas;
import com.cytetec.myunitel.Fragment.FragmentConsumoSMS;
import com.cytetec.myunitel.Object.Chamada;
import com.cytetec.myunitel.Object.Megas;
import com.cytetec.myunitel.Object.SMS;
import com.cytetec.myunitel.Util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HistoricoConsumo extends AppCompatActivity {
    FragmentManager fragmentManager;
    /**
     * Tags of fragments already added, in the order they were first added. An entry is appended
     * only when its tag is added, so no tag appears twice.
     */
    private ArrayList<String> bt = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_consumo);
        Toolbar toolbar = findViewById(R.id.mToolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout linearLayout = findViewById(R.id.topBar);
            linearLayout.setVisibility(View.VISIBLE);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragmentManager = getSupportFragmentManager();
        // The calls tab is the one shown first.
        getFragment("chamadas", FragmentConsumoAll.newInstance(getIntent().getStringExtra("numero")));
        Util.setFont(getBaseContext(), (TextView) findViewById(R.id.chamadas), "daxbold.ttf");


        findViewById(R.id.tabChamada).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment is built on every tap, but getFragment uses it only the first
                // time. Later taps show the existing one.
                getFragment("chamadas", FragmentConsumoAll.newInstance(getIntent().getStringExtra("numero")));
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.chamadas), "daxbold.ttf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.megas), "daxlineproregular.otf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.sms), "daxlineproregular.otf");
            }
        });

        findViewById(R.id.tabMegas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragment("megas", FragmentConsumoMegas.newInstance(getIntent().getStringExtra("numero")));
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.chamadas), "daxlineproregular.otf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.megas), "daxbold.ttf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.sms), "daxlineproregular.otf");

            }
        });

        findViewById(R.id.tabSMS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragment("sms", FragmentConsumoSMS.newInstance(getIntent().getStringExtra("numero")));
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.chamadas), "daxlineproregular.otf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.megas), "daxlineproregular.otf");
                Util.setFont(getBaseContext(), (TextView) findViewById(R.id.sms), "daxbold.ttf");
            }
        });

        findViewById(R.id.ligar555).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with 555 already entered and leaves placing the
                // call to the user.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555"));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

    }

    /**
     * Shows the fragment already stored under tag, or adds f under that tag the first time. It
     * then hides the others and moves the underline to the matching tab.
     */
    private void getFragment(String tag, Fragment f) {
        if (fragmentManager.findFragmentByTag(tag) != null) {
            fragmentManager.beginTransaction().show(fragmentManager.findFragmentByTag(tag)).commit();

        } else {
            fragmentManager.beginTransaction().add(R.id.container, f, tag).commit();
            bt.add(tag);
        }
        hideFragment(tag);

        // These compare with ==, so they match only when the caller passes these same string
        // literals, as all three callers here do.
        findViewById(R.id.lineChamada).setVisibility(tag == "chamadas" ? View.VISIBLE : View.GONE);
        findViewById(R.id.lineMegas).setVisibility(tag == "megas" ? View.VISIBLE : View.GONE);
        findViewById(R.id.lineSMS).setVisibility(tag == "sms" ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every recorded fragment except the one whose tag equals the given tag, ignoring case.
     * Tags whose fragment cannot be found are skipped.
     */
    private void hideFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < bt.size(); i++) {
            if (!bt.get(i).equalsIgnoreCase(tag)) {
                if (fragmentManager.findFragmentByTag(bt.get(i)) != null) {
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag(bt.get(i))).commit();
                }
            }
        }
    }


    /**
     * Used for a posted call record. It shows the number card and duration row and hides the
     * session row.
     */
    public void onEvent(Chamada chamada) {
        findViewById(R.id.rvDetalhes).setVisibility(View.VISIBLE);
        findViewById(R.id.cardnumber).setVisibility(View.VISIBLE);
        findViewById(R.id.lnduracao).setVisibility(View.VISIBLE);
        findViewById(R.id.secao).setVisibility(View.GONE);
        // An empty click listener makes the panel clickable, so taps on it do not reach the list
        // underneath.
        findViewById(R.id.rvDetalhes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ((TextView) findViewById(R.id.dataChamada)).setText(chamada.getChargingTime().substring(0, 10).substring(8, 10) + "/" + chamada.getChargingTime().substring(0, 10).substring(5, 7) + "/" + chamada.getChargingTime().substring(0, 10).substring(0, 4));
        ((TextView) findViewById(R.id.horaChamada)).setText(chamada.getChargingTime().substring(11, 16));
        ((TextView) findViewById(R.id.comsumoChamada)).setText(chamada.getCusto() + " ECV");
        ((TextView) findViewById(R.id.title2)).setText("Duração");
        // getDuracao is taken as minutes with a fraction and converted to whole seconds, dropping
        // any fraction of a second. For example, "62.5" gives 3750 seconds.
        int number = (int) (Float.parseFloat(chamada.getDuracao()) * 60);
        // h first holds total minutes. For 3750 seconds that gives s=30, h=62 and m=2, and the
        // next line turns h into 1 hour, so the text is "01:02:30".
        int s = number % 60, h = number / 60, m = h % 60;
        h = h / 60;

        ((TextView) findViewById(R.id.duracao)).setText(String.format("%02d:%02d:%02d", h, m, s));
        ((TextView) findViewById(R.id.numeroChamado)).setText(chamada.getCalledPartyNumber());
        ((ImageView) findViewById(R.id.img1)).setImageResource(R.drawable.phone_history);


        findViewById(R.id.closeDetalhes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.rvDetalhes).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Used for a posted data session. It shows the session start and end rows and the megabytes
     * consumed, and hides the number card.
     */
    public void onEvent(Megas megas) {
        findViewById(R.id.rvDetalhes).setVisibility(View.VISIBLE);
        findViewById(R.id.secao).setVisibility(View.VISIBLE);
        findViewById(R.id.rvDetalhes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        findViewById(R.id.cardnumber).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dataChamada)).setText(megas.getDATA().substring(8, 10) + "/" + megas.getDATA().substring(5, 7) + "/" + megas.getDATA().substring(0, 4));
        ((TextView) findViewById(R.id.horaChamada)).setText(megas.getINICIO_SESSAO().substring(11, 19));
        findViewById(R.id.lnduracao).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title2)).setText("Consumo");
        ((TextView) findViewById(R.id.duracao)).setText(megas.getConsumoMB() + " MB");
        ((TextView) findViewById(R.id.comsumoChamada)).setText(megas.getCusto() + " ECV");
        ((TextView) findViewById(R.id.horainicio)).setText(megas.getINICIO_SESSAO().substring(8, 10) + "/" + megas.getINICIO_SESSAO().substring(5, 7) + "/" + megas.getINICIO_SESSAO().substring(0, 4) + "\n" + megas.getINICIO_SESSAO().substring(11, 19));
        ((TextView) findViewById(R.id.fimsessao)).setText(megas.getFIM_SESSAO().substring(8, 10) + "/" + megas.getFIM_SESSAO().substring(5, 7) + "/" + megas.getFIM_SESSAO().substring(0, 4) + "\n" + megas.getFIM_SESSAO().substring(11, 19));

        findViewById(R.id.closeDetalhes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.rvDetalhes).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Used for a posted SMS. The date comes from getDATA and the time from getChargingTime, and
     * the duration row is hidden.
     */
    public void onEvent(SMS sms) {
        findViewById(R.id.rvDetalhes).setVisibility(View.VISIBLE);
        findViewById(R.id.cardnumber).setVisibility(View.VISIBLE);
        findViewById(R.id.secao).setVisibility(View.GONE);
        findViewById(R.id.rvDetalhes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ((TextView) findViewById(R.id.dataChamada)).setText(sms.getDATA().substring(8, 10) + "/" + sms.getDATA().substring(5, 7) + "/" + sms.getDATA().substring(0, 4));
        ((TextView) findViewById(R.id.horaChamada)).setText(sms.getChargingTime().substring(11, 19));
        ((TextView) findViewById(R.id.comsumoChamada)).setText(sms.getCusto() + " ECV");
        findViewById(R.id.lnduracao).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.numeroChamado)).setText(sms.getCalledPartyNumber());
        ((ImageView) findViewById(R.id.img1)).setImageResource(R.drawable.ic_sms);


        findViewById(R.id.closeDetalhes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.rvDetalhes).setVisibility(View.GONE);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has normally registered already, so this guard stops a second registration that
        // would throw. It re-registers only if registration was dropped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's Up arrow behaves like Back. Every item returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
