/*
 * Shows a list of text lines as one block. newInstance stores the list in the fragment arguments,
 * which Android keeps when the fragment is recreated, and onCreateView joins the lines with
 * newlines into tv_content.
 */
package com.lorriria.hsjx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * 用户协议/隐私政策内容页
 */
public class PrivacyFragment extends Fragment {
    private static final String ARG_CONTENT = "content";

    public static PrivacyFragment newInstance(ArrayList<String> content) {
        PrivacyFragment fragment = new PrivacyFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        // With no arguments or no list, the text view keeps whatever the layout gives it.
        ArrayList<String> content = getArguments() == null ? null : getArguments().getStringArrayList(ARG_CONTENT);
        if (content != null) {
            TextView tvContent = view.findViewById(R.id.tv_content);
            // For ["A", "B"] the view shows A and B on two separate lines.
            tvContent.setText(TextUtils.join("\n", content));
        }
        return view;
    }
}
