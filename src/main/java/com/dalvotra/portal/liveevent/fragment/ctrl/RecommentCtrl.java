/*
 * Fetches the related-content items for one live event on a background task and opens the matching
 * detail screen when the user picks one. loadData starts a new AsyncTask, which posts the current
 * login token and the event id and parses the JSON reply. On app code 200 it refreshes the shared
 * token and logout flag, both in memory and in the private preferences, then decodes
 * "relevanceList" with Gson. The list goes to the RecommentInterface on the UI thread; failures
 * before decoding leave it empty. goNext maps an item's content type to an activity and its
 * extras.
 */
package com.dalvotra.portal.liveevent.fragment.ctrl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.entity.LiveEventRelevance;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommentCtrl {
    /**
     * Sent as "eventId" with every request; fixed for the life of this controller.
     */
    private String mLiveEventId;
    /**
     * Receives the decoded list in onPostExecute, on the UI thread.
     */
    private RecommentInterface recommentInterface;
    /**
     * Used only to persist the refreshed token and logout flag after a successful reply.
     */
    private SharedPreferences sharedPreferences;

    public RecommentCtrl(Context context, String liveEventId, RecommentInterface recommentInterface) {
        this.mLiveEventId = liveEventId;
        this.recommentInterface = recommentInterface;
        // TalkCtrl opens the same file and writes the same keys, so a token refreshed by either
        // controller updates one stored entry.
        sharedPreferences = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);

    }

    /**
     * Each call starts an independent task with no de-duplication, so two quick calls send two
     * requests and deliver two callbacks in whatever order they finish.
     */
    public void loadData() {
        new LoadDetailFromNet().execute();
    }

    /**
     * Network and parsing run in doInBackground on a worker thread; only onPostExecute touches the
     * callback.
     */
    private class LoadDetailFromNet extends AsyncTask<Void, Void, List<LiveEventRelevance>> {
        @Override
        protected List<LiveEventRelevance> doInBackground(Void... params) {


            // Starts empty so every failure path before decoding returns an empty list.
            List<LiveEventRelevance> comments = new ArrayList<>();
            String url = "https://portal-api.example/portal-webApp/phone/live_event/relevance/";

            // The token is read when the task runs, so a token refreshed by an earlier reply is
            // the one sent.
            RequestBody formBody = new FormEncodingBuilder()

                    .add("token", XinHuaPortalConstants.mToken)
                    .add("eventId", mLiveEventId)
                    .build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = null;
            try {
                // A blocking call is acceptable here because it runs on the worker thread; if it
                // throws, response stays null and flow goes to the else branch below.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();

            } catch (Exception e) {
                e.printStackTrace();

            }
            String result = null;
            // Only a successful HTTP response has its body read, as a whole string.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // Failed or non-success responses are handed to the shared helper to be released
                // and treated as having no result.
                OKHttpUtil.close(response);
                result = null;
            }
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The "code" field inside the JSON decides success, not the HTTP status; any
                    // other value leaves the list empty, and a missing field throws into the catch
                    // below.
                    int code = object.getInt("code");
                    if (code == 200) {
                        // The flag is written both to the shared constant that other screens read
                        // and to preferences, so it is still there after a restart.
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            edit.commit();
                        }
                        // optString yields "" when the field is absent, so only a non-empty token
                        // replaces the current one; a reply without "token" keeps the old value.
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("portal", "Token updated");
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("token", XinHuaPortalConstants.mToken);
                            edit.commit();
                        }
                        // "data" holds an object that is parsed a second time to reach the list;
                        // if the field is missing, the empty string makes JSONObject throw and the
                        // list stays empty.
                        String dataStr = object.optString("data");
                        Log.d("wl", "data:" + dataStr);
                        JSONObject dataObj = new JSONObject(dataStr);

                        // A missing "relevanceList" throws here and is caught below, returning the
                        // empty list.
                        String list = dataObj.getString("relevanceList");
                        if (!dataObj.equals("{}")) {
                            Gson contentGson = new Gson();

                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds LiveEventRelevance objects instead of generic maps.
                            comments = contentGson.fromJson(list, new TypeToken<List<LiveEventRelevance>>() {
                            }.getType());
                        }

                    }
                } catch (Exception e) {
                    // Any parse error is only printed; the list built so far is still returned and
                    // delivered.
                    e.printStackTrace();
                }

            }


            return comments;
        }

        @Override
        protected void onPostExecute(List<LiveEventRelevance> liveEventRelevances) {
            recommentInterface.setDataInView(liveEventRelevances);

        }
    }

    /**
     * Type 6 opens the special page with "subjectId", 1 video with "videoId", 4 the atlas with
     * "albumId", 3 news with "newsId", 2 audio with "audioId", 5 a link with "hyperlinkId"; any
     * other type does nothing. Every branch passes "thumbPicUrl", and all but type 6 also pass
     * "contentType". The context must be able to start activities.
     */
    public void goNext(Context mContext, LiveEventRelevance liveEventRelevance) {
        int type = liveEventRelevance.getContentType();
        if (type == 6) {
            Intent intent = new Intent(mContext, CommonSpecialDetailActivity.class);
            intent.putExtra("subjectId", liveEventRelevance.getContentId());
            intent.putExtra("thumbPicUrl", liveEventRelevance.getPictureHttpUrl());
            mContext.startActivity(intent);

        } else if (type == 1) {

            Intent intent = new Intent(mContext, CommonVideoDetailActivity.class);
            intent.putExtra("videoId", liveEventRelevance.getContentId());
            intent.putExtra("contentType", type);
            intent.putExtra("thumbPicUrl", liveEventRelevance.getPictureHttpUrl());
            mContext.startActivity(intent);

        } else if (type == 4) {
            Intent intent = new Intent(mContext, AtlasActivity.class);
            intent.putExtra("albumId", liveEventRelevance.getContentId());
            intent.putExtra("contentType", type);
            intent.putExtra("thumbPicUrl", liveEventRelevance.getPictureHttpUrl());
            mContext.startActivity(intent);

        } else if (type == 3) {
            Intent intent = new Intent(mContext, CommonNewsDetailActivity.class);
            intent.putExtra("contentType", type);
            intent.putExtra("newsId", liveEventRelevance.getContentId());
            intent.putExtra("thumbPicUrl", liveEventRelevance.getPictureHttpUrl());
            mContext.startActivity(intent);


        } else if (type == 2) {
            Intent intent = new Intent(mContext, CommonAudioDetailActivity.class);
            long middle = System.currentTimeMillis();
            Log.e("middle", "middle=" + middle);
            intent.putExtra("audioId", liveEventRelevance.getContentId());
            intent.putExtra("contentType", type);
            intent.putExtra("thumbPicUrl", liveEventRelevance.getPictureHttpUrl());
            mContext.startActivity(intent);
        } else if (type == 5) {
            Intent intent = new Intent(mContext, CommonLinkDetailActivity.class);
            intent.putExtra("contentType", type);
            intent.putExtra("hyperlinkId", liveEventRelevance.getContentId());
            intent.putExtra("thumbPicUrl", liveEventRelevance.getPictureHttpUrl());
            mContext.startActivity(intent);
        }

    }
}
