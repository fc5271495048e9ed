/*
 * Inflates one of four slide layouts by position index. For position 2 it also sets the "dax.ttf"
 * font on the slide's text and copies the couver view's x and y into the static fields
 * SignUp.posX1 and SignUp.posY1. The index is saved under "position" in onSaveInstanceState and
 * restored in onCreateView, so a re-created fragment picks the same layout.
 */
package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.R;
import com.cytetec.myunitel.SignUp;
import com.cytetec.myunitel.Util.Util;

public class FragmentRow2 extends Fragment {


    /**
     * Slide index; values outside 0 to 3 fall back to row_slide_0.
     */
    private int position = 0;
    private Context context;

    public FragmentRow2() {
    }

    public FragmentRow2(int position) {
        this.position = position;
    }

    public FragmentRow2(Context context) {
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
            // Restores the index before the layout is chosen; without it a re-created fragment
            // would show slide 0.
            position = savedInstanceState.getInt("position");
        }

        if (position == 0) {
            v = inflater.inflate(R.layout.row_slide_0, container, false);
        } else if (position == 1) {
            v = inflater.inflate(R.layout.row_slide_1, container, false);
        } else if (position == 2) {
            v = inflater.inflate(R.layout.row_slide_2, container, false);
            TextView text = (TextView) v.findViewById(R.id.textView);
            Util.setFont(getActivity().getBaseContext(), text, "dax.ttf");
            // Read right after inflation, before this view is attached or laid out, and stored in
            // SignUp's static fields, which are shared rather than kept per fragment.
            SignUp.posX1 = v.findViewById(R.id.couver).getX();
            SignUp.posY1 = v.findViewById(R.id.couver).getY();
        }else if (position == 3) {
            v = inflater.inflate(R.layout.row_slide_3, container, false);

        } else {
            v = inflater.inflate(R.layout.row_slide_0, container, false);
        }

        return v;
    }

    /**
     * Starts the zoon_an animation on the given image; loads it through getActivity(), so the
     * fragment must be attached.
     */
    private void anim(ImageView img){
        Animation myanim;
        myanim = AnimationUtils.loadAnimation(getActivity(), R.anim.zoon_an);
        img.startAnimation(myanim);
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
        // Persists the index for restoration in onCreateView.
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
