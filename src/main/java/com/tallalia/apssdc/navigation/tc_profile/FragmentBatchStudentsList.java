/*
 * Drives a chain of three spinners (scheme, then program, then batch) that ends by opening
 * StudentListActivity for the chosen batch. The view is wired only when the session reports a
 * login. doAction fills the scheme spinner from a remote lookup and seeds the batch spinner with a
 * placeholder. Each listener installs the next spinner's adapter and attaches the next listener,
 * so ProgramPopulate has to fire before BatchPopulate, and BatchPopulate before
 * StudentListPopulate. Position 0 of every spinner is treated as the unchosen row, and all three
 * listeners share the token and the RefData held in fields.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.adapter.BatchAdapter;
import com.tallalia.apssdc.navigation.adapter.ProgramAdapter;
import com.tallalia.apssdc.navigation.adapter.SchemeAdapter;
import com.tallalia.apssdc.navigation.bean.Batch;
import com.tallalia.apssdc.navigation.bean.Program;
import com.tallalia.apssdc.navigation.bean.Scheme;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.RefData;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;

import java.util.ArrayList;
import java.util.List;

public class FragmentBatchStudentsList extends Fragment {
    /**
     * Set once in doAction and passed with every lookup the listeners make.
     */
    private String access_token;

    private RefData ref;
    private Spinner schemeSpinner,programSpinner,batchSPinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Without a login, logoutUser is called and the inflated view is still returned, but none
        // of its spinners are wired.
        View view=inflater.inflate(R.layout.batch_home,container,false);
        sessionManager = SessionManager.getInstance();
        if(sessionManager.isLoggedIn()){
            doAction(view);
        } else {
            this.sessionManager.logoutUser();
        }
        return view;
    }

    /**
     * Connectivity is checked on every resume, not only at creation, so coming back to this screen
     * offline raises the dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(getActivity());
        if(!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
    private SessionManager sessionManager;

    /**
     * This has to run before any listener fires, because the listeners dereference ref and
     * access_token, which are set here. The batch spinner starts with a one-row list whose id is
     * -1, so it shows a prompt before any program is chosen.
     */
    public void doAction(View view){
        schemeSpinner=(Spinner)view.findViewById(R.id.select_scheme);

        programSpinner=(Spinner)view.findViewById(R.id.select_program);

        batchSPinner=(Spinner)view.findViewById(R.id.select_batch);

        this.access_token = SessionManager.getAccessToken();
        ref=new RefData();

        //scheme spinner initialization
        SchemeAdapter schemeAdapter=ref.schemes(TCAppUrls.get_assigned_schemes,access_token,getActivity());
        schemeSpinner.setAdapter(schemeAdapter);
        // Attaching ProgramPopulate here starts the chain. The program spinner has no listener
        // until a real scheme is picked.
        schemeSpinner.setOnItemSelectedListener(new ProgramPopulate());

        //batch spinner initialization
        List<Batch> batchList=new ArrayList<>();
        batchList.add(new Batch(-1L,"--Select Batch--"));
        BatchAdapter batchAdap=new BatchAdapter(this.getActivity(),batchList);
        batchSPinner.setAdapter(batchAdap);
    }

    public class ProgramPopulate implements AdapterView.OnItemSelectedListener {
        ProgramAdapter programAdap=null;
        /**
         * The picked item is cast before the position is checked, so the scheme adapter's items
         * must be Scheme objects even at row 0. For a real scheme, the scheme id is appended to
         * get_assigned_programs (id 12 adds "12") and BatchPopulate is then attached. Row 0 swaps
         * in a one-row program placeholder with id -1 instead.
         */
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            Scheme scheme = (Scheme)parent.getItemAtPosition(position);
            if(schemeSpinner.getSelectedItemPosition()!=0){
                programAdap=ref.programs(
                        TCAppUrls.get_assigned_programs+scheme.getId(),
                        access_token,getActivity());
                programSpinner.setAdapter(programAdap);
                programSpinner.setOnItemSelectedListener(new BatchPopulate());
            }else if(schemeSpinner.getSelectedItemPosition()==0){
                List<Program> programList=new ArrayList<>();
                programList.add(new Program(-1L,"--Select Program--"));
                programAdap=new ProgramAdapter(getActivity(),programList);
                programSpinner.setAdapter(programAdap);
            }
        }
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    public class BatchPopulate implements AdapterView.OnItemSelectedListener {
        BatchAdapter batchAdap=null;
        /**
         * Follows the same pattern one level down. A real program loads its started batches from
         * get_started_batches plus the program id and attaches StudentListPopulate. Row 0 resets
         * the batch spinner to the placeholder.
         */
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            Program program = (Program)parent.getItemAtPosition(position);
            if(programSpinner.getSelectedItemPosition()!=0){
                batchAdap=ref.batches(TCAppUrls.get_started_batches+program.getId(),access_token,getActivity());
                batchSPinner.setAdapter(batchAdap);
                batchSPinner.setOnItemSelectedListener(new StudentListPopulate());
            }else if(programSpinner.getSelectedItemPosition()==0){
                List<Batch> batchList=new ArrayList<>();
                batchList.add(new Batch(-1L,"--Select Batch--"));
                batchAdap=new BatchAdapter(getActivity(),batchList);
                batchSPinner.setAdapter(batchAdap);
            }
        }
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    public class StudentListPopulate implements AdapterView.OnItemSelectedListener {
        /**
         * Only a real batch opens StudentListActivity. The id is sent under the key "batchid",
         * which is the key StudentListActivity reads back; row 0 does nothing.
         */
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            if(batchSPinner.getSelectedItemPosition()!=0){
                Batch batch = (Batch)batchSPinner.getSelectedItem();
                Bundle b=new Bundle();
                b.putLong("batchid",batch.getId());
                Intent intent=new Intent(getActivity().getApplication(),StudentListActivity.class);
                intent.putExtras(b); //Put your id to your next Intent
                startActivity(intent);
            }
        }
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }
}
