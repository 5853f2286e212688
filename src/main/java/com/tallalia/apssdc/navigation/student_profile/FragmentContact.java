/*
 * Shows the contact screen and wires three image views to open WebViewActivity. Each click shows a
 * short toast and starts the activity with a single string extra whose key depends on the button
 * tapped.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;

public class FragmentContact extends Fragment {

    private ImageView twitter,fb,linkin,youtube;
    private Bundle bundle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_info_screen,container, false);
        twitter = (ImageView) view.findViewById(R.id.twitter_img);
        fb=(ImageView)view.findViewById(R.id.fb_img);
        linkin=(ImageView)view.findViewById(R.id.linkedin_img);
        youtube=(ImageView)view.findViewById(R.id.youtube_img);
        // All three buttons share this one bundle; each tap clears it, so only the tapped page's key
        // is sent.
        bundle = new Bundle();
        bundle.clear();
        twitter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String twit="twitter";
                bundle.clear();
                bundle.putString("twitter_url",twit);
                Toast.makeText(getActivity(),"Twitter",Toast.LENGTH_SHORT).show();
                Intent myIntent = new Intent(getActivity(), WebViewActivity.class);
                // Intent.putExtras copies the bundle's mappings, so a later clear by another
                // button does not change an intent already started.
                myIntent.putExtras(bundle);
                getActivity().startActivity(myIntent);
            }
        });
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s="facebook";
                System.out.println("Facebook:"+s);
                bundle.clear();
                // Each listener uses its own key, so after the clear exactly one of the three keys
                // is in the extras.
                bundle.putString("fb_url",s);
                Toast.makeText(getActivity(),"Facebook",Toast.LENGTH_SHORT).show();
                Intent inte = new Intent(getActivity(), WebViewActivity.class);
                inte.putExtras(bundle);
                getActivity().startActivity(inte);
            }
        });
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s="ytd";
                System.out.println("youtube:"+s);
                bundle.clear();
                bundle.putString("youtube_url",s);
                Toast.makeText(getActivity(),"Youtube",Toast.LENGTH_SHORT).show();
                Intent inten = new Intent(getActivity(), WebViewActivity.class);
                inten.putExtras(bundle);
                getActivity().startActivity(inten);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Contact Us");
    }

}
