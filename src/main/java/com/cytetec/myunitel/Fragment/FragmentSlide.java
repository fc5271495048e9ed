package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.R;

/** One slide of the shop's banner; it carries no data. */
public class FragmentSlide extends Fragment {

    public FragmentSlide() {
    }

    public FragmentSlide(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slide, container, false);
    }
}
