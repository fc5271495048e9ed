package app.ads.controller;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almetix.adc.AdC;

import app.di.DaggerAppComponent;

import javax.inject.Inject;

/**
 * Base for screens that need the ad controller.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    public AdController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set by hand from the app component, not by injection; the component must be
        // built before any activity is created.
        DaggerAppComponent component = (DaggerAppComponent) AdC.appComponent;
        controller = component.adControllerProvider.get();
    }

    /**
     * config a custom toolbar, register navigationOnClickListener
     *
     * @param toolbar the custom toolbar
     */
    public void setupToolbar(Toolbar toolbar) {
        if (getSupportActionBar() != null) {
            // An empty title hides the default title.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
    }

    /**
     * Sets up a toolbar with an existing title bar
     *
     * @param title       Custom title to show in the toolbar
     * @param toolbar     The toolbar container widget
     * @param titleHolder the textview that holds the toolbar title
     */
    public void setupTitledToolbar(String title, Toolbar toolbar, TextView titleHolder) {
        if (getSupportActionBar()!= null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        titleHolder.setText(title);
        toolbar.setNavigationOnClickListener(new TitleBackListener(this));
    }
}
