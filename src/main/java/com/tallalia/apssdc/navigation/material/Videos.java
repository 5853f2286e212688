package com.tallalia.apssdc.navigation.material;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists video chapters for a logged-in session and plays the chosen one. onCreate calls doAction
 * only when logged in. doAction starts LoadVideos, which POSTs with the access token and fills the
 * static videoTitle and videoUrl arrays with titles and video ids in the same order. onPostExecute
 * builds one RowItem per title and sets the adapter. It also sets a click listener that opens the
 * YouTube standalone player for the id at the tapped position. The arrays are written on the
 * background thread and read only after doInBackground returns.
 */
public class Videos extends AppCompatActivity {
    /**
     * Static, so the titles and ids survive between instances. They stay null until a load gets as
     * far as the array allocation, and a failed load sets videoTitle back to null.
     */
    public static String[] videoTitle = null;
    public static String[] videoUrl = null;
    /**
     * Each of the two icon arrays has a single entry and every row uses index 0, so all rows share
     * the same icon pair.
     */
    public static final Integer[] images = { R.mipmap.java };
    public static final Integer[] playable_images = {R.mipmap.play_icon};
    private ListView lview;
    private List<RowItem> rowItems;
    SessionManager sessionManager;
    PostUrl url;

    /**
     * Passed as the developer key to YouTubeStandalonePlayer.createVideoIntent.
     */
    private static String YT_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Request code passed to startActivityForResult when the player is launched.
     */
    private int REQ_PLAYER_CODE = 1;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.jobfair_list);
            sessionManager = SessionManager.getInstance();
            if(sessionManager.isLoggedIn()){
                doAction();
            }else {
                sessionManager.logoutUser();
            }
        }

        public void doAction(){
            // The list view and the PostUrl must exist before the task starts, since
            // doInBackground uses url and onPostExecute sets the adapter on lview.
            lview = (ListView) findViewById(R.id.jobfair_list_id);

            url = new PostUrl();
            new LoadVideos().execute();
        }

        /**
         * Requests and parses the chapters in the background, then builds the rows.
         */
        private class LoadVideos extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                try{
                    String access_token = sessionManager.getAccessToken();
                    // Any failure from the request through parsing goes to the catch, which clears
                    // videoTitle so that no rows are built from partly filled or earlier arrays.
                    String res = url.doHttpUrlPostWSArgs(StudentAppUrls.esc_video_url,access_token);
                    JSONObject obj = new JSONObject(res);
                    String data = obj.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    videoTitle= new String[jsonArray.length()];
                    videoUrl =new String[jsonArray.length()];
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String tutorialHead = jsonObject2.getString("chapterTitle");
                        // This local String shadows the PostUrl field named url, so url.split
                        // below splits the chapter URL text.
                        String url= jsonObject2.getString("url");
                        String[] split_data =url.split("/");
                        videoTitle[i]=tutorialHead;
                        // the video id is the fifth "/"-separated part of the url
                        videoUrl[i]=split_data[4];
                    }

                }catch (Exception e){
                    Log.e("posturl exc: ",e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    videoTitle = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // An empty "data" array leaves videoTitle non-null with length 0, so no toast is
                // shown and the list is simply empty.
                if (videoTitle == null)
                    Toast.makeText(Videos.this, "Unable to load the videos", Toast.LENGTH_LONG).show();
                rowItems = new ArrayList<>();
                // No rows are built when the load failed.
                for(int i=0; videoTitle != null && i< videoTitle.length; i++) {
                    RowItem item = new RowItem();
                    item.setImageId(images[0]);
                    item.setPlayimageId(playable_images[0]);
                    item.setTitle(videoTitle[i]);
                    rowItems.add(item);
                }

                // The adapter is set even after a failure, with an empty rowItems, so the list
                // shows no rows. videoUrl is not cleared on failure, but with no rows no click can
                // read it.
                final CustomListViewAdapter customListViewAdapter = new CustomListViewAdapter(Videos.this, R.layout.videos_list_item, rowItems);
                lview.setAdapter(customListViewAdapter);

                lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions match videoUrl indexes because the rows were built in array
                        // order. The player starts at 0 ms with autoplay on and lightbox mode off.
                        Intent videoIntent= YouTubeStandalonePlayer.createVideoIntent(Videos.this,YT_KEY,videoUrl[position],0,true,false);
                        startActivityForResult(videoIntent,REQ_PLAYER_CODE);
                    }
                });
            }
        }
    }
