/*
 * An activity whose onCreate only calls the base class, so it sets no layout and shows nothing of
 * its own.
 */
package com.tallalia.apssdc.navigation.material;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class PdfFiles extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
