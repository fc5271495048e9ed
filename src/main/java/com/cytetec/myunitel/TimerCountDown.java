/*
 * Shows a full-screen countdown to the start of a pay-per-view item, then hands off to
 * StreemPlayer. onResume finds the item in TVChannel.payper by the index in the "objecto" extra
 * and builds its start as "date HH:mm". It builds the current minute in the same format and starts
 * a one-second CountDownTimer for the gap. The timer is cancelled in onPause, onDestroy, on back
 * and before opening the player, and each onResume rebuilds it from a fresh time difference. When
 * the gap is zero, negative or can't be parsed, the player opens at once.
 */
package com.cytetec.myunitel;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetec.myunitel.Util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimerCountDown extends AppCompatActivity {

    private TextView tDia, tHora, tMinuto, tSegundo;
    private View boxDia;
    private int position;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; here the title is removed and
        // the screen is kept full screen and awake while counting.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_timer_count_down);
        position = 0;

        View exit = findViewById(R.id.sair);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Both strings must follow "yyyy-MM-dd HH:mm". The wait is the second minus the first, so the
     * caller passes the current time first and the start time second.
     */
    private void CountDown(String dateStart, String dataAtual) {
        // Parsing uses the device's default time zone, and neither value carries seconds, so the
        // wait is computed only to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = format.parse(dateStart);
            Date date2 = format.parse(dataAtual);

            //time in milliseconds between date1 and date2
            long difference = date2.getTime() - date1.getTime();
            if (difference > 0) {

                // Ticks every 1000 ms over the whole difference; onTick receives the milliseconds
                // that remain.
                countDownTimer = new CountDownTimer(difference, 1000) {
                    @Override
                    public void onTick(long millis) {
                        long seconds = millis / 1000 % 60;
                        long minutes = millis / (1000 * 60) % 60;

                        long hours = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS) / 24;
                        String da = hours + "";
                        int dia = Integer.parseInt(da.charAt(0) + "");

                        int m = minutes < 10 ? -1 : minutes == 10 ? 0 : 1;
                        int s = seconds < 10 ? -1 : seconds == 10 ? 0 : 1;


                        // Days, remaining hours, and zero-padded minutes and seconds all come from
                        // the same millis. For 90,061,000 ms, day is 1, hours is 25 minus 24, so
                        // 1, minutes is "01" and seconds is "01".
                        int day = (int) TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);
                        if (day > 0) {
                            String d = seconds + "";
                            d = seconds < 10 ? "0" + d : d;
                            String m1 = minutes + "";
                            m1 = minutes < 10 ? "0" + m1 : m1;
                            hours = (TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS)) - day * 24;
                            tDia.setText(TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS) + "");
                            tHora.setText(hours + "");
                            tMinuto.setText(m1 + "");
                            tSegundo.setText(d + "");

                        } else {
                            String d = seconds + "";
                            d = seconds < 10 ? "0" + d : d;
                            String m1 = minutes + "";
                            m1 = minutes < 10 ? "0" + m1 : m1;
                            hours = (TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS)) - day * 24;
                            // Under one day the days box is hidden, and the hours field shows the
                            // full remaining hours.
                            boxDia.setVisibility(View.GONE);
                            tHora.setText(hours + "");
                            tMinuto.setText(m1 + "");
                            tSegundo.setText(d + "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reaching zero opens the player; because onPause cancels the timer, this
                        // fires only while the screen is in front.
                        openPlayer();
                    }
                }.start();
            } else {
                openPlayer();
            }
        } catch (ParseException e) {
            openPlayer();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The views are looked up here, before CountDown is called below, so they are set before
        // the timer first ticks.
        tDia = (TextView) findViewById(R.id.dia);
        Util.setFont(getBaseContext(), tDia, "daxbold.ttf");
        tHora = (TextView) findViewById(R.id.hora);
        Util.setFont(getBaseContext(), tHora, "daxbold.ttf");
        tMinuto = (TextView) findViewById(R.id.minuto);
        Util.setFont(getBaseContext(), tMinuto, "daxbold.ttf");
        tSegundo = (TextView) findViewById(R.id.segundo);
        Util.setFont(getBaseContext(), tSegundo, "daxbold.ttf");
        boxDia = (View) findViewById(R.id.boxDia);

        // Cancels any timer left from an earlier resume so that only one timer updates the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        position = getIntent().getIntExtra("objecto", 0);
        String dateStartTime = "";
        try {
            // Keeping only the first two colon parts drops any seconds in horainicio. A failed
            // lookup leaves dateStartTime empty, which fails to parse and opens the player
            // directly.
            String[] choosenTime = TVChannel.payper.get(position).getHorainicio().split(":");
            if (choosenTime.length >= 2) {
                dateStartTime = TVChannel.payper.get(position).getDatainicio() + " " + choosenTime[0] + ":" + choosenTime[1];
            } else {
                dateStartTime = TVChannel.payper.get(position).getDatainicio() + " " + TVChannel.payper.get(position).getHorainicio();
            }
        } catch (Exception e) {
        }

        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based, hence the +1. The fields are not zero-padded, but SimpleDateFormat
        // still parses one-digit numbers for them.
        String currentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        CountDown(currentTime, dateStartTime);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Cancels the timer, passes the same index to StreemPlayer under "objecto", and finishes so
     * that back does not return to the countdown.
     */
    private void openPlayer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent mIntent = new Intent(this, StreemPlayer.class);
        mIntent.putExtra("objecto", position);
        startActivity(mIntent);
        finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
