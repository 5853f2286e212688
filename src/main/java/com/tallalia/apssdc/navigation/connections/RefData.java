/*
 * Turns reference-data web responses into spinner adapters. Each method makes a blocking GET
 * through a new PostUrl and reads the "data" field; the last three methods also pass an access
 * token through doHttpUrlGETWSArgs. It then builds a list whose first item is a prompt with id -1,
 * followed by one id/name bean per response entry. Any network, JSON or number-parsing failure is
 * printed and the method returns null instead of an adapter, so callers must check for null. The
 * requests block, so these methods must run off the main thread, where the platform refuses
 * network access.
 */
package com.tallalia.apssdc.navigation.connections;

import android.content.Context;
import android.util.Log;

import com.tallalia.apssdc.navigation.adapter.BatchAdapter;
import com.tallalia.apssdc.navigation.adapter.CourseAdapter;
import com.tallalia.apssdc.navigation.adapter.DistrictAdapter;
import com.tallalia.apssdc.navigation.adapter.MandalAdapter;
import com.tallalia.apssdc.navigation.adapter.MunicipalityAdapter;
import com.tallalia.apssdc.navigation.adapter.ProgramAdapter;
import com.tallalia.apssdc.navigation.adapter.QualificationAdapter;
import com.tallalia.apssdc.navigation.adapter.SchemeAdapter;
import com.tallalia.apssdc.navigation.adapter.SpecializationAdapter;
import com.tallalia.apssdc.navigation.bean.Batch;
import com.tallalia.apssdc.navigation.bean.Course;
import com.tallalia.apssdc.navigation.bean.District;
import com.tallalia.apssdc.navigation.bean.Mandal;
import com.tallalia.apssdc.navigation.bean.Municipality;
import com.tallalia.apssdc.navigation.bean.Program;
import com.tallalia.apssdc.navigation.bean.Qualification;
import com.tallalia.apssdc.navigation.bean.Scheme;
import com.tallalia.apssdc.navigation.bean.Specialization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefData {
    /**
     * Replaced by a new PostUrl at the start of every method, so nothing carries from one call to
     * the next through it.
     */
    private PostUrl url;
    public DistrictAdapter district(String url_std_district, Context context) {
        url = new PostUrl();
        DistrictAdapter districtAdapter = null;
        try {
            String getDistrict = url.doHttpUrlGET(url_std_district);
            // getString returns a nested array as its JSON text, so "data" may be a real array or
            // a string holding one; either way it is reparsed below. A missing "data" key throws,
            // and the method returns null.
            String data = new JSONObject(getDistrict).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            ArrayList<District> distlist = new ArrayList<>();
            // The prompt at index 0 shifts every entry by one. For a response with two districts,
            // distlist holds three items, and spinner position 2 is response element 1.
            District district1 = new District();
            district1.setId(-1);
            district1.setName("--Select District--");
            distlist.add(district1);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String id = jsonObject.getString("id");
                String dist = jsonObject.getString("district");
                District district = new District();
                // getString turns a numeric id such as 7 into "7". Id text that is not a whole
                // number makes parseLong throw, which discards the whole list.
                district.setId(Long.parseLong(id));
                district.setName(dist);
                distlist.add(district);
            }
            // Built only after every element has parsed, so a single bad element leaves
            // districtAdapter null.
            districtAdapter = new DistrictAdapter(context, distlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return districtAdapter;
    }

    /**
     * Same steps as district, with names read from each element's "mandal" field and the prompt
     * given id -1.
     */
    public MandalAdapter mandal(String url_std_mandal, Context context) {
        url = new PostUrl();
        MandalAdapter mandalAdapter = null;
        try {
            ArrayList<Mandal> mandallist = new ArrayList<>();
            String getMandal = url.doHttpUrlGET(url_std_mandal);
            String data = new JSONObject(getMandal).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            Mandal mandal1 = new Mandal();
            mandal1.setId(-1);
            mandal1.setName("--Select Mandal--");
            mandallist.add(mandal1);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                Mandal mandal = new Mandal();
                String id = jsonObject.getString("id");
                // A missing "mandal" key throws here, which also ends in a null adapter.
                String name = jsonObject.getString("mandal");
                mandal.setId(Long.parseLong(id));
                mandal.setName(name);
                mandallist.add(mandal);
            }
            mandalAdapter = new MandalAdapter(context, mandallist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mandalAdapter;
    }

    /**
     * Same pattern again, with names taken from "municipality".
     */
    public MunicipalityAdapter municipality(String url_std_municipality, Context context) {
        url = new PostUrl();
        MunicipalityAdapter municipalityAdapter = null;
        try {
            ArrayList<Municipality> municipalities = new ArrayList<>();
            String getMuni = url.doHttpUrlGET(url_std_municipality);
            String data = new JSONObject(getMuni).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            Municipality municipality1 = new Municipality();
            municipality1.setId(-1);
            municipality1.setName("--Select Municiplaity--");
            municipalities.add(municipality1);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("municipality");
                Municipality municipality = new Municipality();
                municipality.setId(Long.parseLong(id));
                municipality.setName(name);
                municipalities.add(municipality);
            }
            municipalityAdapter = new MunicipalityAdapter(context, municipalities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return municipalityAdapter;
    }

    /**
     * Same pattern, with names from "qualification". The list keeps the prompt first, then the
     * entries in response order.
     */
    public QualificationAdapter qualification(String url_std_qualif, Context context) {
        url = new PostUrl();
        QualificationAdapter qualificationAdapter = null;
        try {
            List<Qualification> qualifications = new ArrayList<>();
            String getQualification = url.doHttpUrlGET(url_std_qualif);
            JSONObject object = new JSONObject(getQualification);
            String data = object.getString("data");
            JSONArray jsonArray = new JSONArray(data);
            Qualification qualification1 = new Qualification();
            qualification1.setId(-1);
            qualification1.setName("--Select Qualification--");
            qualifications.add(qualification1);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String id = jsonObject.getString("id");
                String name = jsonObject.getString("qualification");
                Qualification qualification = new Qualification();
                qualification.setId(Long.parseLong(id));
                qualification.setName(name);
                qualifications.add(qualification);
            }
            qualificationAdapter = new QualificationAdapter(context, qualifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qualificationAdapter;
    }

    /**
     * Course beans come from a two-argument (id, name) constructor instead of setters, with
     * "course" supplying the name.
     */
    public CourseAdapter course(String url_std_course, Context context) {
        url = new PostUrl();
        CourseAdapter courseAdapter = null;
        try {
            List<Course> courses = new ArrayList<>();
            String getCourse = url.doHttpUrlGET(url_std_course);
            String data = new JSONObject(getCourse).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            courses.add(new Course(-1, "--Select Course--"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String id = jsonObject.getString("id");
                String course = jsonObject.getString("course");
                courses.add(new Course(Long.parseLong(id), course));
            }
            courseAdapter = new CourseAdapter(context, courses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseAdapter;
    }

    /**
     * Same flow, with each Specialization named from the element's "stream" field.
     */
    public SpecializationAdapter specilisation(String url_std_spec, Context context) {
        url = new PostUrl();
        SpecializationAdapter specializationAdapter = null;
        try {
            List<Specialization> specializations = new ArrayList<>();
            String getSpec = url.doHttpUrlGET(url_std_spec);
            String data = new JSONObject(getSpec).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            specializations.add(new Specialization(-1, "--Select Specialization--"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String id = jsonObject.getString("id");
                String stream = jsonObject.getString("stream");
                specializations.add(new Specialization(Long.parseLong(id), stream));
            }
            specializationAdapter = new SpecializationAdapter(context, specializations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return specializationAdapter;
    }

    /**
     * Unlike the list endpoints, this response's "data" is a JSON object that maps id strings to
     * names. For example, {"4":"A"} yields Scheme(4, "A") after the prompt.
     */
    public SchemeAdapter schemes(String url_scheme, String access_token, Context context) {
        url = new PostUrl();
        SchemeAdapter schemeAdapter = null;
        try {
            List<Scheme> schemes = new ArrayList<>();
            String getScheme = url.doHttpUrlGETWSArgs(url_scheme,access_token);
            // getJSONObject throws when "data" is absent or is not an object, which lands in the
            // catch and returns null.
            JSONObject data = new JSONObject(getScheme).getJSONObject("data");
            schemes.add(new Scheme(-1,"--Select Scheme--"));
            if(data!=null) {
                // Options after the prompt follow the order in which the keys iterator yields
                // them, not a sorted id order.
                Iterator<String> keys = data.keys();
                while(keys.hasNext()) {
                    String keyValue = keys.next();
                    String valueString = data.getString(keyValue);
                    // A key that is not a whole number throws here and discards every scheme read
                    // so far.
                    schemes.add(new Scheme(Long.parseLong(keyValue),valueString));
                }
            }
            schemeAdapter = new SchemeAdapter(context, schemes);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Scheme Exc: ", e.getMessage());
        }
        return schemeAdapter;
    }

    /**
     * Entries carry "programId" and "programName" rather than "id" and a type-specific name field.
     */
    public ProgramAdapter programs(String url_program, String access_token, Context context){
        url = new PostUrl();
        ProgramAdapter programAdapter = null;
        try {
            List<Program> programs = new ArrayList<>();
            String getProgram = url.doHttpUrlGETWSArgs(url_program,access_token);
            String data = new JSONObject(getProgram).getString("data");
            if(data!=null) {
                JSONArray jsonArray = new JSONArray(data);
                programs.add(new Program(-1,"--Select Program--"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String programId = jsonObject.getString("programId");
                    String programName = jsonObject.getString("programName");
                    programs.add(new Program(Long.parseLong(programId),programName));
                }
                // programAdapter is assigned only here, so every other path returns null.
                programAdapter = new ProgramAdapter(context,programs);
            }else {
                programs.add(new Program(-1,"--Select Program--"));
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.e("Program Exc", e.getMessage());
        }
        return programAdapter;
    }

    /**
     * Batch ids come from "id" and names from "batchName"; the prompt is built with the long
     * literal -1L.
     */
    public BatchAdapter batches(String url_batch, String access_token, Context context) {
        url = new PostUrl();
        BatchAdapter batchAdapter = null;
        try {
            List<Batch> batchList = new ArrayList<>();
            String getBatch = url.doHttpUrlGETWSArgs(url_batch, access_token);
            String data = new JSONObject(getBatch).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            batchList.add(new Batch(-1L,"--Select Batch"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String batchId = jsonObject.getString("id");
                String batchName = jsonObject.getString("batchName");
                batchList.add(new Batch(Long.parseLong(batchId),batchName));
            }
            batchAdapter = new BatchAdapter(context,batchList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batchAdapter;
    }



}
