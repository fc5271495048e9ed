/*
 * Shows a fixed Portuguese help text explaining the CVV2 card security code, under a toolbar whose
 * up arrow returns to the previous screen. The text goes through Html.fromHtml so the empty
 * <p></p> tags become paragraph breaks before the font is applied.
 */
package com.cytetec.myunitel;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cytetec.myunitel.Util.Util;

public class CVV2 extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvv2);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);

        // The top bar view is made visible only on exactly API level 19 (KitKat).
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout t = (LinearLayout) findViewById(R.id.topBar);
            t.setVisibility(View.VISIBLE);
        }

        TextView t  = (TextView)findViewById(R.id.title);
        Util.setFont(getBaseContext(), t, "robotoregular.ttf");

        TextView txt = (TextView)findViewById(R.id.txt);
        txt.setText(Html.fromHtml("CVV2 é um recurso de segurança importante para transações de cartão de crédito na Internet ou por telefone. \"CVV\" significa \" Valor de Verificação de Cartão\". <p></p> " +
                "<p></p>É um número de três digito impresso no espaço de assinatura na parte de tráz da maioria dos cartões de crédito, como cartão Visa, Mastercard e Discover. O número CVV2 é sempre o último grupo de números no espaço " +
                "sde assinatura na parte de traz do cartão. Não faz parte do seu número de cartão de crédito regular"));
        Util.setFont(getBaseContext(), txt,"dax.ttf");

        // This comes after setSupportActionBar, since getSupportActionBar returns the toolbar's
        // action bar only once the toolbar has been set.
        ActionBar ac = getSupportActionBar();
        ac.setDisplayHomeAsUpEnabled(true);
        ac.setTitle("");
    }

    /**
     * Every item is reported as handled; only android.R.id.home acts, by calling onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
