package com.cytetec.myunitel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytetec.myunitel.Object.ArrayContent;
import com.cytetec.myunitel.Object.ItenPromocao;
import com.cytetec.myunitel.PromocaoPlainView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

/** One promotion slide on the home page; a tap opens the promotion in PromocaoPlainView. */
public class FragmentPromocoes extends Fragment {

    private ArrayContent arrayContent;

    public FragmentPromocoes() {
    }

    public FragmentPromocoes(Context context) {
    }

    public FragmentPromocoes(ArrayContent arrayContent) {
        this.arrayContent = arrayContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null)
            arrayContent = (ArrayContent) savedInstanceState.getSerializable("arrayContent");
        View v = inflater.inflate(R.layout.fragment_slide, container, false);
        if (arrayContent == null)
            return v;
        Util.initImagesLoader(getContext());
        Util.imageLoader.displayImage("https://portal.example/app/backend/" + arrayContent.getImgurl(), (ImageView) v.findViewById(R.id.image), Util.options);
        ((TextView) v.findViewById(R.id.titulo)).setText(arrayContent.getTitulo());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PromocaoPlainView reads a promotion, so the slide's data is copied into one.
                Intent intent = new Intent(getActivity(), PromocaoPlainView.class);
                intent.putExtra("objecto", new ItenPromocao(arrayContent.getId(), "", arrayContent.getImgurl(), arrayContent.getDescricao(), "", ""));
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("arrayContent", arrayContent);
    }
}
