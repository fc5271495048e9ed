/*
 * Inflates one of four slide layouts, row_slide_0 to row_slide_3, chosen by a position index, with
 * no further setup of the views. The position comes from the int constructor. It is written to and
 * read back from the saved state bundle under "position", so a re-created fragment shows the same
 * slide.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.R;

public class FragmentRow extends Fragment {


    /**
     * Slide index; 0 to 3 pick the matching layouts, and any other value falls back to
     * row_slide_0.
     */
    private int position = 0;
    private Context context;

    public FragmentRow() {
    }

    public FragmentRow(int position) {
        this.position = position;
    }

    /**
     * Keeps the context in a field this class does not read; position stays 0 with this
     * constructor.
     */
    public FragmentRow(Context context) {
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
        // Restores the index saved in onSaveInstanceState, since re-creation goes through the
        // no-argument constructor with position 0.
        if (savedInstanceState != null) {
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
        } else {
            // Example: position 7 or -1 both inflate row_slide_0, the same as position 0.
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
        // Saves the index so onCreateView can restore it.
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
