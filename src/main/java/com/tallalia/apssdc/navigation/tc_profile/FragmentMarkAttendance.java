/*
 * Lets the user choose a scheme, a program and a batch through chained spinners, then tap a date
 * on a calendar to open StudentListAttendanceActivity for that batch. Choosing a scheme fills the
 * program spinner and attaches BatchPopulate. Choosing a program fetches that program's batches,
 * but they are installed only after execute confirms the program uses attendance type "M". The
 * batch spinner gets no listener here; the calendar callback reads its current selection instead,
 * so tapping a date before a batch is chosen only shows a toast. doAction sets the token and
 * RefData fields, which every listener and execute share.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.adapter.BatchAdapter;
import com.tallalia.apssdc.navigation.adapter.ProgramAdapter;
import com.tallalia.apssdc.navigation.adapter.SchemeAdapter;
import com.tallalia.apssdc.navigation.bean.Batch;
import com.tallalia.apssdc.navigation.bean.Program;
import com.tallalia.apssdc.navigation.bean.Scheme;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.RefData;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentMarkAttendance extends Fragment {
    private CalendarView calendarView;
    private String access_token;
    private TextView dateDisplay;
    private RefData ref;
    private Spinner schemeSpinner, programSpinner, batchSPinner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendance_home, container, false);
        sessionManager = SessionManager.getInstance();
        if (sessionManager.isLoggedIn()) {
            doAction(view);
        } else {
            this.sessionManager.logoutUser();
        }
        return view;
    }
    private SessionManager sessionManager;

    public void doAction(View view) {
        calendarView = (CalendarView) view.findViewById(R.id.select_date);
        dateDisplay=(TextView)view.findViewById(R.id.date_display);
        // The calendar's month is zero-based, hence the +1. For example, dayOfMonth 5 with month 2
        // gives "5/3/" followed by the year, with no zero padding, and that string is sent as
        // "date".
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                dateDisplay.setText("Date: " + dayOfMonth + " / " + (month + 1) + " / " + year);
                Bundle b=new Bundle();
                // Row 0 is the placeholder batch. The program is read from its spinner at the
                // moment of the tap, so the extras carry whatever both spinners show right then.
                if(batchSPinner.getSelectedItemPosition()!=0){
                    Batch batch = (Batch)batchSPinner.getSelectedItem();
                    Program program=(Program)programSpinner.getSelectedItem();
                    b.clear();
                    b.putLong("batchid",batch.getId());
                    b.putLong("programId",program.getId());
                    b.putString("date",date);
                    Intent intent=new Intent(getActivity(),StudentListAttendanceActivity.class);
                    intent.putExtras(b); //Put your id to your next Intent
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity().getApplication(), "Please Select Batch", Toast.LENGTH_LONG).show();
                }

            }
        });
        // The label shows no date until the first calendar change.
        dateDisplay.setText("Date: ");


        schemeSpinner = (Spinner) view.findViewById(R.id.select_scheme);

        programSpinner = (Spinner) view.findViewById(R.id.select_program);

        batchSPinner = (Spinner) view.findViewById(R.id.select_batch);

        // The token is read once here and reused by the listeners and by execute for every
        // request.
        this.access_token = SessionManager.getAccessToken();
        ref = new RefData();

        //scheme spinner initialization
        SchemeAdapter schemeAdapter = ref.schemes(TCAppUrls.get_assigned_schemes, access_token, getActivity());
        schemeSpinner.setAdapter(schemeAdapter);
        // Attaching ProgramPopulate starts the chain. Until a real scheme is picked, the program
        // spinner has no listener.
        schemeSpinner.setOnItemSelectedListener(new ProgramPopulate());

        //batch spinner initialization
        List<Batch> batchList = new ArrayList<>();
        // This placeholder has id -1 and sits at row 0, so the calendar's position check stays
        // false until execute installs real batches.
        batchList.add(new Batch(-1L, "--Select Batch--"));
        BatchAdapter batchAdap = new BatchAdapter(this.getActivity(), batchList);
        batchSPinner.setAdapter(batchAdap);
    }

    public class ProgramPopulate implements AdapterView.OnItemSelectedListener {
        ProgramAdapter programAdap = null;

        /**
         * A real scheme builds the programs URL by appending its id to get_assigned_programs and
         * then attaches BatchPopulate. Row 0 installs a one-row program placeholder instead. The
         * cast runs before the check, so row 0 must also hold a Scheme.
         */
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            Scheme scheme = (Scheme) parent.getItemAtPosition(position);
            if (schemeSpinner.getSelectedItemPosition() != 0) {
                programAdap = ref.programs(TCAppUrls.get_assigned_programs + scheme.getId(), access_token, getActivity());
                programSpinner.setAdapter(programAdap);
                programSpinner.setOnItemSelectedListener(new BatchPopulate());
            } else if (schemeSpinner.getSelectedItemPosition() == 0) {
                List<Program> programList = new ArrayList<>();
                programList.add(new Program(-1L, "--Select Program--"));
                programAdap = new ProgramAdapter(getActivity(), programList);
                programSpinner.setAdapter(programAdap);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    public class BatchPopulate implements AdapterView.OnItemSelectedListener {
        BatchAdapter batchAdap = null;

        /**
         * The batch adapter is fetched first, but it is only handed to execute; whether it reaches
         * the spinner depends on the program status reply. Row 0 of the program spinner resets the
         * batch spinner to the placeholder directly, with no status request.
         */
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            Program program = (Program) parent.getItemAtPosition(position);
            if (programSpinner.getSelectedItemPosition() != 0) {
                batchAdap = ref.batches(TCAppUrls.get_started_batches + program.getId(), access_token, getActivity());
                Log.e("programst:",""+TCAppUrls.get_program_status + program.getId());
                // execute blocks until the status response arrives. Until then the batch spinner
                // holds only the placeholder.
                execute(TCAppUrls.get_program_status + program.getId(), access_token,batchAdap);

            } else if (programSpinner.getSelectedItemPosition() == 0) {
                List<Batch> batchList = new ArrayList<>();
                batchList.add(new Batch(-1L, "--Select Batch--"));
                batchAdap = new BatchAdapter(getActivity(), batchList);
                batchSPinner.setAdapter(batchAdap);
            }

        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }


    /**
     * Installs batchAdap only when status is "success", data is present and attendanceType is "M".
     * Until then the batch spinner holds only the placeholder, so a batch of the previous program
     * can't stay selected. Any other reply shows an alert. Network or JSON failures show a toast,
     * followed by an expiry check.
     */
    public void execute(String request, String token, BatchAdapter batchAdap) {
        List<Batch> batchList = new ArrayList<>();
        batchList.add(new Batch(-1L, "--Select Batch--"));
        batchSPinner.setAdapter(new BatchAdapter(getActivity(), batchList));
        try {
            // Any exception from the request, from the parse or from a missing key goes to the
            // catch at the end.
            String res = new PostUrl().doHttpUrlGETWSArgs(request, token);
            Log.e("program", res);
            JSONObject jfstatus = new JSONObject(res);

            // Both checks read the top level of the reply: status must be exactly "success", and
            // data must not be the text "null", which is what getString returns for a JSON null.
            // If either check fails, the generic alert is shown.
            if (jfstatus.getString("status").equals("success") && !jfstatus.getString("data").equals("null")) {
                String data = jfstatus.getString("data");
                // data holds a JSON object in string form, so it is parsed a second time to reach
                // attendanceType.
                JSONObject jfdata = new JSONObject(data);
                String attendanceType = jfdata.getString("attendanceType");
                Log.e("attendanceType",attendanceType);

                // Only the exact value "M" installs the fetched batches. Any other type, including
                // lower-case "m", shows the device attendance alert and leaves the placeholder in
                // place.
                if (attendanceType.equals("M")) {
                    Log.e("attendanceType2",attendanceType);
                    batchSPinner.setAdapter(batchAdap);
                } else {
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it; OK is the only way out, and it just closes the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Alert")
                            .setMessage("You can't take attendance for this program as it configured with DEVICE attendance")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                }
            } else {

                new AlertDialog.Builder(getActivity())
                        .setTitle("Alert")
                        .setMessage("Something went wrong")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create().show();
            }

        } catch (Exception e) {
            // The toast names no cause. The session's access expiry check runs after it, and the
            // spinner keeps the placeholder set at the start.
            Log.e("Exception: ", e.toString());
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            SessionManager.getInstance().doCheckAccessExpiry();
            e.printStackTrace();
        }

    }

    /**
     * Checked on each resume, so returning to this screen offline shows the dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(getActivity());
        if(!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
}
