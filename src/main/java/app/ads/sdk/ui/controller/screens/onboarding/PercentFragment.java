package app.ads.sdk.ui.controller.screens.onboarding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Second onboarding page: the discount in large type.
 */
public class PercentFragment extends Fragment {
    public final String discount;

    public PercentFragment(String discount) {
        this.discount = discount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(48);
        text.setText(discount + "%");
        return text;
    }
}
