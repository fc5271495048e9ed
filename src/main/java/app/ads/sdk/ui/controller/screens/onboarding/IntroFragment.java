package app.ads.sdk.ui.controller.screens.onboarding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.almetix.adc.R;

/**
 * First onboarding page: what the floating window earns.
 */
public class IntroFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.welcome_activity_txt3_1) + " " + getString(R.string.welcome_activity_txt3_2));
        return text;
    }
}
