/*
 * Shows a fixed list of material kinds in the jobfair_list layout and opens an activity for the
 * tapped row. Labels and target screens sit in two arrays, and both are looked up by the row's
 * position.
 */
package com.tallalia.apssdc.navigation.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallalia.apssdc.navigation.R;

/**
 * Lists the kinds of material; a row opens its screen (row 0 Videos, row 1 PdfFiles).
 */
public class MaterialListView extends AppCompatActivity {
    private static final String[] materials = {"Videos", "PdfFiles"};
    /**
     * Parallel to materials: the label at index i opens screens[i], so both arrays must keep the
     * same order and length.
     */
    private static final Class<?>[] screens = {Videos.class, PdfFiles.class};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobfair_list);
        ListView lview = (ListView) findViewById(R.id.jobfair_list_id);
        lview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, materials));
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index of the tapped row; for example, 1 opens PdfFiles.
                startActivity(new Intent(MaterialListView.this, screens[position]));
            }
        });
    }
}
