/*
 * Backs the attendance list. Each row shows one student's name, id and contact, plus a status
 * worked out from the two session marks. Tapping a row opens a dialog with In and Out checkboxes
 * for that student. Changing a box builds a TCDayWiseAttendance for the adapter's date, batch and
 * student, serialises it with Gson and posts it through Processing to update_attendance plus the
 * program id, then reports the outcome in a toast. Closing the dialog asks the owning activity to
 * reload the list, and that reload is how the row statuses catch up with the marks just sent.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.tc_entity.StudentInfo;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;
import com.tallalia.apssdc.navigation.tc_entity.TCDayWiseAttendance;

import java.util.ArrayList;

import org.json.JSONObject;

public class StudentListAttendanceCustomListViewAdapter extends ArrayAdapter<StudentInfo> {

	private ArrayList<StudentInfo> studentInfoLists;

	private LayoutInflater inflater = null;

	/**
	 * The owning activity hosts the mark dialog, the progress dialog and the toasts, and is used
	 * to reload the list through callListLoad.
	 */
	private StudentListAttendanceActivity context;

 	private String date;

    private long  batchId,  programId;

	public StudentListAttendanceCustomListViewAdapter(StudentListAttendanceActivity activity, Context context,
													  int resourceid,
                                                      ArrayList<StudentInfo> studentInfoList,String date, long batchId, long programId) {
		super(context, resourceid,studentInfoList);

		this.context = activity;

		// getView reads from this copy, not from the list handed to super.
		this.studentInfoLists = new ArrayList<StudentInfo>();
		this.studentInfoLists.addAll(studentInfoList);

        this.date=date;
        this.batchId=batchId;
        this.programId=programId;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

     /**
      * Adds to the private copy and to the list given to super, which getCount reads and which
      * refreshes the list.
      */
     @Override
     public void add(StudentInfo studentInfo) {
		studentInfoLists.add(studentInfo);
		super.add(studentInfo);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class Holder {
		/**
		 * student_id is filled with the candidate name and student_name with the student id.
		 */
		TextView student_id,student_name,student_contact,status;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		final Holder hold;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.attendance_students_mark, null);
			hold = new Holder();
					
			hold.student_id = (TextView) convertView.findViewById(R.id.get_aadhar_id);
			hold.student_name = (TextView) convertView.findViewById(R.id.get_student_name);
			hold.student_contact = (TextView) convertView.findViewById(R.id.get_email_id);
			hold.status = (TextView) convertView.findViewById(R.id.status_id);

			convertView.setTag(hold);
		}
		else
		{
			hold=(Holder)convertView.getTag();
		}

		final StudentInfo studentInfo = studentInfoLists.get(position);

		hold.student_id.setText(studentInfo.getNameOfCandidate());
		hold.student_name.setText(Html.fromHtml("<b>"+studentInfo.getStudentId()+"</b>"));
		hold.student_contact.setText(Html.fromHtml("<i>"+studentInfo.getContactNumber()+"</i>"));

		// A mark counts as given when it is neither the text "null" nor A. Tracing the branches:
		// P/P gives Present; P/A or P/null gives 1st Sesion Present; A/A reaches the third test
		// through "second is not P" and gives Absent. The last branch is reached only when the
		// first mark is "null" or A and the second is P, as with A/P.
		if(!(studentInfo.getFirstSession().equals("null")) && !"A".equalsIgnoreCase(studentInfo.getFirstSession()) && !(studentInfo.getSecondSession().equals("null")) && !"A".equalsIgnoreCase(studentInfo.getSecondSession()))
			hold.status.setText("Present");
		else if(!(studentInfo.getFirstSession().equals("null")) && "P".equalsIgnoreCase(studentInfo.getFirstSession()) && (studentInfo.getSecondSession().equals("null")||"A".equalsIgnoreCase(studentInfo.getSecondSession())))
			hold.status.setText("1st Sesion Present");
		else if(!(studentInfo.getFirstSession().equals("null")) && !"A".equalsIgnoreCase(studentInfo.getFirstSession()) || studentInfo.getSecondSession().equals("null") || !"P".equalsIgnoreCase(studentInfo.getSecondSession()))
			hold.status.setText("Absent");
		else
			hold.status.setText("2nd Sesion Present");


		// The listener is reattached on every bind, so a recycled row always opens the dialog for
		// its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.attendance_student_inout);

				TextView aadhar=(TextView)dialog.findViewById(R.id.aadhaar_id);
				TextView name=(TextView)dialog.findViewById(R.id.name_id);

				CheckBox inCheckBox=(CheckBox)dialog.findViewById(R.id.in_id);
				CheckBox outCheckBox=(CheckBox)dialog.findViewById(R.id.out_id);

				Button close=(Button)dialog.findViewById(R.id.close_id) ;

				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Dismisses the dialog, then reloads from the server so the row status
						// reflects the marks just sent.
						dialog.dismiss();

						context.callListLoad();

					}
				});
 				// The boxes are set from the same branches as the row status before their
 				// listeners are attached below, so this initial state sends no request.
 				if(!(studentInfo.getFirstSession().equals("null")) && !"A".equalsIgnoreCase(studentInfo.getFirstSession()) && !(studentInfo.getSecondSession().equals("null")) && !"A".equalsIgnoreCase(studentInfo.getSecondSession()))
                {
                    inCheckBox.setChecked(true);
                    outCheckBox.setChecked(true);
                }
                else if(!(studentInfo.getFirstSession().equals("null")) && "P".equalsIgnoreCase(studentInfo.getFirstSession()) && (studentInfo.getSecondSession().equals("null")||"A".equalsIgnoreCase(studentInfo.getSecondSession())))
                    inCheckBox.setChecked(true);
                else if(!(studentInfo.getFirstSession().equals("null")) && !"A".equalsIgnoreCase(studentInfo.getFirstSession()) || studentInfo.getSecondSession().equals("null") || !"P".equalsIgnoreCase(studentInfo.getSecondSession()))
                {
                    inCheckBox.setChecked(false);
                    outCheckBox.setChecked(false);
                }
                else
                    outCheckBox.setChecked(true);
				StudentInfo studentInfoList = studentInfoLists.get(position);

				aadhar.setText(Html.fromHtml("<b>Aadhaar: </b>"+studentInfoList.getStudentId()));
				name.setText(Html.fromHtml("<b> Name:  </b>"+studentInfoList.getNameOfCandidate()));


				// Checking In posts first session P. Unchecking posts A and clears Out; if Out was
				// checked, that fires Out's listener and its own request.
				inCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
 						SessionManager sessionManager=SessionManager.getInstance();

						String access_token=sessionManager.getAccessToken();

                         TCDayWiseAttendance attendance = new TCDayWiseAttendance();

						attendance.setAttendanceDate(date);
						attendance.setBatchId(batchId);
 						attendance.setStudentId(studentInfoList.getStudentId());

						if(isChecked) {
                            attendance.setFirstSession("P");
							// Type is IN on both branches; only the first-session mark differs.
							attendance.setType("IN");
                        }else  {
                            attendance.setFirstSession("A");
							attendance.setType("IN");
							outCheckBox.setChecked(false);
							inCheckBox.setChecked(false);
 						}

                    	Gson gson = new Gson();

                        String attendanceJson = gson.toJson(attendance);

						Processing p = new Processing(context);

						// POST to update_attendance + programId. The body is the Gson JSON of the
						// attendance record, and the token is passed third.
						p.execute(
								TCAppUrls.update_attendance+programId, attendanceJson,access_token
								);

					}
				});
				// Checking Out posts both sessions as P with type Out; unchecking posts first P
				// and second A with type IN. Both branches check In, which fires In's listener and
				// its request when In was unchecked.
				outCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SessionManager sessionManager=SessionManager.getInstance();

						String access_token=sessionManager.getAccessToken();

                        TCDayWiseAttendance attendance = new TCDayWiseAttendance();

						attendance.setAttendanceDate(date);
						attendance.setBatchId(batchId);
                        attendance.setStudentId(studentInfoList.getStudentId());

						if(isChecked) {
							attendance.setFirstSession("P");
							attendance.setSecondSession("P");
							attendance.setType("Out");
							inCheckBox.setChecked(true);
						}else  {
							attendance.setFirstSession("P");
							attendance.setSecondSession("A");
							attendance.setType("IN");
							inCheckBox.setChecked(true);

						}

                        Gson gson = new Gson();

                        String attendanceJson = gson.toJson(attendance);

						Processing p = new Processing(context);

						p.execute(
								TCAppUrls.update_attendance+programId, attendanceJson,access_token
								);
					}
				});

				dialog.show();

			}
		});
		return convertView;
	}

	/**
	 * Posts one attendance update off the main thread and reports the server's answer as a toast.
	 */
	public class Processing extends AsyncTask<String, String, String> {

		PostUrl postUrl;
		public ProgressDialog loading;

		public Processing(Context activity) {
			// This instance is replaced in onPreExecute by the dialog that is actually shown.
			loading = new ProgressDialog(activity);
 		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is cancelable; if it is cancelled before the reply arrives, onPostExecute
			// drops the reply and no toast appears.
			loading = ProgressDialog.show(context,
					"Marking Attendance", "Please wait",
					true, true);

		}

		@Override
		protected String doInBackground(String... params) {


			postUrl = new PostUrl();
			String res = null;
			try {

 				// The arguments are the URL, the JSON body and the access token, in that order. On
 				// any exception res stays null and the session expiry check runs.
 				res = postUrl.doHttpUrlPostWSArgs(params[0],params[1],params[2]);

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("posturl exc: ", e.toString());
				SessionManager.getInstance().doCheckAccessExpiry();
			}


			return res;
		}

		@Override
		protected void onPostExecute(String res) {
			if (loading.isShowing()) {
				loading.dismiss();
				try {
					Log.e("attendance", res);

					JSONObject jsonObject = new JSONObject(res);

					String status=jsonObject.getString("status");


					// A status of success shows a fixed toast; any other status shows the server's
					// message field.
					if(status.equals("success")) {
						Toast.makeText(context,"Marked Success",Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.e("Exception: ", e.toString());
					Toast.makeText(context,"Marking Failed",Toast.LENGTH_LONG).show();
					e.printStackTrace();
					SessionManager.getInstance().doCheckAccessExpiry();
				}
			}
		}
	}

}
