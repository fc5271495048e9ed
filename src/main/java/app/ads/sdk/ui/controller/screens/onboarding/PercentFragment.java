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
    public PercentFragment() {
    }

    /** The discount is kept in the arguments, so a page that the system builds again has it too. */
    public PercentFragment(String discount) {
        Bundle arguments = new Bundle();
        arguments.putString("discount", discount);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(48);
        text.setText(getArguments().getString("discount") + "%");
        return text;
    }
}
