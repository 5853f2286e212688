/*
 * Draws a job fair's companies as rows, each with a button whose label shows whether the student
 * has applied. The button's text and colour come from the company's applied date. Tapping a row
 * sends an apply or remove request chosen by the button's current label, updates the button on
 * success, and asks the owning FragmentCompanyDetails to reload its list through callListLoad.
 * Rows are drawn from the adapter's own copy of the list, while the superclass's list supplies the
 * count.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.CompanyEntityList;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import java.util.ArrayList;

import org.json.JSONObject;

public class JFCustomListViewAdapter extends ArrayAdapter<CompanyEntityList> {

    /**
     * Copy that getView reads rows from; the override of add keeps it growing together with the
     * superclass's list.
     */
    private ArrayList<CompanyEntityList> companyEntityLists;
    private LayoutInflater inflater;
    /**
     * The owning fragment, not an Android Context; its callListLoad is called after a successful
     * apply or remove.
     */
    private FragmentCompanyDetails context;

    public JFCustomListViewAdapter(FragmentCompanyDetails fragmentCompanyDetails, Context context, int resourceid, ArrayList<CompanyEntityList> companyEntityLists) {
        super(context, resourceid, companyEntityLists);
        this.context = fragmentCompanyDetails;
        this.companyEntityLists = new ArrayList<>();
        this.companyEntityLists.addAll(companyEntityLists);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // inflater is a layout inflater
    }

    @Override
    public void add(CompanyEntityList object) {
        // Appends to the private copy that rows are drawn from, and through the superclass to the
        // list it counts, which also refreshes the list.
        companyEntityLists.add(object);
        super.add(object);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View viewofTheRow, ViewGroup parent) {
        Holder holder = null;
        // A recycled row keeps its Holder in its tag, so the lookups by id run only when a row is
        // first inflated.
        if (viewofTheRow == null) {
            viewofTheRow = inflater.inflate(R.layout.jf_item_list_companies_view, null);
            holder = new Holder();
            holder.comp_id = (TextView) viewofTheRow.findViewById(R.id.get_company_id);
            holder.comp_name = (TextView) viewofTheRow.findViewById(R.id.get_company_name_id);
            holder.job_name = (TextView) viewofTheRow.findViewById(R.id.get_job_name_id);
            holder.qual_name = (TextView) viewofTheRow.findViewById(R.id.get_qual_id);
            holder.apply = (Button) viewofTheRow.findViewById(R.id.apply_id);
            viewofTheRow.setTag(holder);
        } else {
            holder = (Holder) viewofTheRow.getTag();
        }
        // Reads from the private copy by position, so that copy must hold at least as many items
        // as the superclass reports.
        CompanyEntityList companyEntityList = companyEntityLists.get(position);
        holder.comp_id.setText(companyEntityList.getCompanyId());
        holder.comp_name.setText(companyEntityList.getCompanyname());
        holder.job_name.setText(Html.fromHtml("<b>Sector: </b>" + companyEntityList.getJobname()));
        holder.qual_name.setText(Html.fromHtml("<b>Qualification: </b>" + companyEntityList.getJobqualif()));
        Log.e("date", companyEntityList.getDateApplied());
        // A date equal to the text "null" means the student has not applied, giving a blue Apply
        // button; any other value gives a red Remove button.
        if (companyEntityList.getDateApplied().equals("null")) {
            holder.apply.setText("Apply");
            holder.apply.setBackgroundColor(Color.BLUE);
        } else {
            holder.apply.setText("Remove");
            holder.apply.setBackgroundColor(Color.RED);
        }
        // The whole row handles the click, and a new listener replaces the old one each time a row
        // is bound.
        viewofTheRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionManager sessionManager = SessionManager.getInstance(); //Call sesionManager obj
                String access_token = SessionManager.getAccessToken();     // get access token from sessionManager
                Button b_applyRemove = (Button) v.findViewById(R.id.apply_id);//declare button to use button id
                TextView t_companyId = (TextView) v.findViewById(R.id.get_company_id); //company id view
                // The company id and the action are read from the row's views, so the label on
                // screen decides which request is sent.
                String companyId = t_companyId.getText().toString();
                String action = b_applyRemove.getText().toString();
                // "Apply" calls the apply URL and "Remove" calls the remove URL; any other label
                // sends nothing.
                if (action.equals("Apply")) {
                    new Request() {
                        @Override
                        protected void onPostExecute(String res) {
                            try {
                                // A failed request leaves res null, and the catch below tells
                                // the user.
                                Log.e("apply:", res);
                                JSONObject json_obj = new JSONObject(res);
                                String status = json_obj.getString("status"); // get status
                                Log.e("applyStatus: ", status);
                                // For a status other than "success" nothing is shown and the
                                // button keeps its label.
                                if (status.equals("success")) {
                                    Toast.makeText(v.getContext(), "You've Applied to this company Successfully", Toast.LENGTH_LONG).show();
                                    b_applyRemove.setText("Remove");
                                    b_applyRemove.setBackgroundColor(Color.RED);
                                    // Reloading the list rebinds the rows from fresh data, so the
                                    // button reflects the server's state.
                                    context.callListLoad();
                                }

                            } catch (Exception e) {
                                Log.e("Exception1: ", e.toString());
                                Toast.makeText(v.getContext(), "Applying Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute(StudentAppUrls.companies_apply_url + companyId, access_token);
                } else if (action.equals("Remove")) {
                    new Request() {
                        @Override
                        protected void onPostExecute(String res) {
                            try {
                                Log.e("remove:", res);
                                JSONObject json_obj = new JSONObject(res);
                                String status = json_obj.getString("status");
                                Log.e("rmStatus: ", status);
                                Log.e("Status: ", status);
                                if (status.equals("success")) {
                                    Toast.makeText(v.getContext(), "You've Removed to this company Successfully", Toast.LENGTH_LONG).show();
                                    b_applyRemove.setText("Apply");
                                    b_applyRemove.setBackgroundColor(Color.BLUE);
                                    context.callListLoad();
                                }
                            } catch (Exception e) {
                                Log.e("Exception2: ", e.toString());
                                Toast.makeText(v.getContext(), "Removing Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute(StudentAppUrls.companies_remove_apply_url + companyId, access_token);
                }

            }
        });
        return viewofTheRow;
    }

    /**
     * Sends one apply or remove request off the main thread. Each use reads the reply in its
     * onPostExecute; a failed request gives a null reply.
     */
    private abstract class Request extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // A new PostUrl for each request sends a GET to the URL with the access token.
                return new PostUrl().doHttpUrlGETWSArgs(params[0], params[1]);
            } catch (Exception e) {
                Log.e("posturl exc: ", e.toString());
                return null;
            }
        }
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no findViewById calls.
     */
    private class Holder
    {
        TextView comp_id, comp_name,job_name,qual_name;
        Button apply;
    }
}
