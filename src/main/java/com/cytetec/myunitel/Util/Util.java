package com.cytetec.myunitel.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cytetec.myunitel.CustonView.App;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    // Subscription codes the server sends in the "subscribe" field.
    public static final String SubsGgeral = "geral";
    public static final String Live = "live";
    public static final String Combo = "combo";
    public static final String Ondemand = "ondemand";

    // Volley timeout in ms.
    public static final int timeout = 30000;

    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;

    // Number whose page refreshes once controlService is set by a purchase or top-up.
    public static String numeroAc = "";
    public static boolean controlService = false;
    public static boolean isFristRegister = false;

    private static final String API = "https://portal.example/MyUnitel/apitest/";

    public static void setFont(Context context, TextView textView, String font) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    public static void initImagesLoader(Context context) {
        initImagesLoader(context, new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(Color.LTGRAY))
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    public static void initImagesLoaderEmpty(Context context) {
        initImagesLoader(context, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    private static void initImagesLoader(Context context, DisplayImageOptions displayOptions) {
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = displayOptions;
    }

    public static void showError(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static String getMes(int mes) {
        String[] meses = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho",
                "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};
        return meses[mes - 1];
    }

    public static boolean isOnline(Context context) {
        NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String removeHtml(String html) {
        return Html.fromHtml(html).toString();
    }

    // Days from today to a "yyyy-MM-dd" date: 0 today, 1 tomorrow, negative once past.
    public static long diferençaEntreData(String data) {
        Calendar hoje = Calendar.getInstance();
        hoje.set(Calendar.HOUR_OF_DAY, 0);
        hoje.set(Calendar.MINUTE, 0);
        hoje.set(Calendar.SECOND, 0);
        hoje.set(Calendar.MILLISECOND, 0);
        Date dia = parse("yyyy-MM-dd", data);
        return Math.round((dia.getTime() - hoje.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    // Milliseconds from now to the start "yyyy-MM-dd" + "HH:mm[:ss]"; not positive once started.
    public static long diferençaEntreDataTime(String data, String hora) {
        return parse("yyyy-MM-dd HH:mm", data + " " + hora).getTime() - System.currentTimeMillis();
    }

    private static Date parse(String formato, String data) {
        try {
            return new SimpleDateFormat(formato).parse(data);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // First link (href) in an HTML description, or "" when it has none.
    public static String getUrlToShare(String descricao) {
        Matcher m = Pattern.compile("href=\"(.*?)\"").matcher(descricao);
        return m.find() ? m.group(1) : "";
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void gestaoAcesso(String iduser, String seccao, String idItem, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("iduser", iduser);
        params.put("seccao", seccao);
        params.put("iditem", idItem);
        send("gestaoAcesso", params);
    }

    public static void gestaoReceita(String iduser, String preco, Context context, String idServico) {
        controlService = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("iduser", iduser);
        params.put("preco", preco);
        params.put("idservico", idServico);
        send("gestaoReceita", params);
    }

    public static void gestaoRecarga(String iduser, String valor, String identificacao, Context context) {
        controlService = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("iduser", iduser);
        params.put("valor", valor);
        params.put("identificacao", identificacao);
        send("gestaoRecarga", params);
    }

    private static void send(String servico, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, API + servico,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        App.getInstance().addToRequestQueue(request);
    }
}
