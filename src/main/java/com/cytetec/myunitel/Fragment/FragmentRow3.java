/*
 * Inflates one of four slide layouts chosen by a position index. For position 3 only, it applies
 * the "dax.ttf" font to the slide's textView through Util.setFont. The index comes from the int
 * constructor and is kept across re-creation through the "position" entry of the saved state
 * bundle.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

public class FragmentRow3 extends Fragment {


    /**
     * Slide index; 0 to 3 select layouts, and other values show row_slide_0.
     */
    private int position = 0;
    private Context context;

    public FragmentRow3() {
    }

    public FragmentRow3(int position) {
        this.position = position;
    }

    /**
     * With this constructor position keeps its default 0, so the first slide is shown.
     */
    public FragmentRow3(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null) Log.i("vazio","sim");
        else Log.i("vazio","nao");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        if (savedInstanceState != null) {
            // Restored first, so the layout chosen below matches the one shown before re-creation.
            position = savedInstanceState.getInt("position");
        }

        if (position == 0) {
            v = inflater.inflate(R.layout.row_slide_0, container, false);
        } else if (position == 1) {
            v = inflater.inflate(R.layout.row_slide_1, container, false);
        } else if (position == 2) {
            v = inflater.inflate(R.layout.row_slide_2, container, false);
        }else if (position == 3) {
            v = inflater.inflate(R.layout.row_slide_3, container, false);
            // textView is looked up in row_slide_3 only; the other slides keep their layout's own
            // font.
            TextView text = (TextView) v.findViewById(R.id.textView);
            Util.setFont(getActivity().getBaseContext(), text, "dax.ttf");
        } else {
            // Example: position 4 falls through every check and inflates row_slide_0.
            v = inflater.inflate(R.layout.row_slide_0, container, false);
        }

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreateView can read it back after re-creation.
        outState.putInt("position", position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
