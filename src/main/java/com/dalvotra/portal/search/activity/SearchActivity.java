/*
 * Runs the search entry screen: an input field that opens SearchResultActivity for the typed
 * keyword, up to five rows of the user's recent searches, and a tag list of recommended keywords.
 * Both lists live in SearchTagDB under keys built from the stored userId: the plain id for recent
 * words and the id plus "_1" for the recommendation cache. onCreate builds the views and calls
 * getInfo, which either fetches recommendations on a background task or, when offline, shows the
 * cached ones; onResume redraws the recent rows and focuses the input. Every path that launches a
 * search passes the word to addNearSearchWord, which records it and redraws the rows.
 */
package com.dalvotra.portal.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.db.SearchTagDB;
import com.dalvotra.portal.common.entity.SearchTag;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.search.customview.MyEditText;
import com.dalvotra.portal.search.widget.Tag;
import com.dalvotra.portal.search.widget.TagListView;
import com.dalvotra.portal.search.widget.TagView;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 搜索主页面
 */
public class SearchActivity extends Activity implements View.OnClickListener {

    /**
     * Tag objects given to mTagListView, rebuilt from scratch on each setSearchCommenedData call.
     */
    private TagListView mTagListView;
    private List<Tag> mTags = new ArrayList<>();
    private LinearLayout ll_search_near;
    private RelativeLayout rl_search_near1;
    private RelativeLayout rl_search_near2;
    private RelativeLayout rl_search_near3;
    private RelativeLayout rl_search_near4;
    private RelativeLayout rl_search_near5;
    private RelativeLayout rl_search_delete;
    /**
     * Recent words for the current user, replaced on every setNearSearch; rows exist for only the
     * first five.
     */
    private List<String> nearSearch = new ArrayList<>();
    /**
     * Recommended keywords, filled from the cache when offline or from the server reply in
     * onPostExecute.
     */
    private List<String> Search = new ArrayList<>();
    /**
     * Keyword list parsed on the background thread and read later by onPostExecute on the UI
     * thread.
     */
    private List<SearchTag> searchTags = new ArrayList<>();
    private SearchTagDB searchTagService;
    private SharedPreferences sharedPreferences;
    private TextView tv_search_near1;
    private TextView tv_search_near2;
    private TextView tv_search_near3;
    private TextView tv_search_near4;
    private TextView tv_search_near5;
    private TextView btn_search_back;
    private MyEditText met_search_input;
    /**
     * Result of the network check made in getInfo, which decides between a server fetch and the
     * cache.
     */
    private boolean mNetStatus = false;
    /**
     * Written by doInBackground and read by onPostExecute; it is true only after a code-200 reply
     * whose keywordList is not "[]" and parses without an exception.
     */
    private boolean suceess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_search);
        // Runs before initView and getInfo, which reach the database through the static
        // SearchTagDB.mSearchTagDB.
        SearchTagDB.getInstance(this);
        // Holds the userId used in every database key, plus the token and logout flag written
        // after a server reply; a missing userId reads as 0, giving the keys "0" and "0_1".
        sharedPreferences = getSharedPreferences("dalvotra",
                Context.MODE_PRIVATE);
        // initView has to come first because getInfo can call setSearchCommenedData, which uses
        // mTagListView.
        initView();
        getInfo();
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onPageStart("SearchActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
        // Redraws the recent rows every time the screen comes back to the foreground.
        setNearSearch();
        if (null != met_search_input) {
            met_search_input.setFocusable(true);
            // The cursor goes to the length of the trimmed text, so for "news  " (length 6,
            // trimmed 4) it sits at 4, before the trailing spaces.
            met_search_input.setSelection(met_search_input.getText().toString().trim().length());
            met_search_input.setFocusableInTouchMode(true);
            met_search_input.requestFocus();
            met_search_input.setOnKeyListener(onKeyListener);
            // The same delayed keyboard request as in initView, repeated so the keyboard is asked
            // for again on each resume; it runs 800 ms later on the Timer's own thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) met_search_input.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(met_search_input, 0);
                }
            }, 800);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Handles only Enter on ACTION_DOWN, so the matching ACTION_UP returns false and does not
     * start a second search; any other key returns false so typing works normally.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Blank or all-space input shows a prompt instead of searching, but the Enter key
                // is still consumed.
                if (!TextUtils.isEmpty(met_search_input.getText().toString().trim())) {

                    // The keyboard is hidden only when the input manager reports it active.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    mIntent.putExtra("searchword", met_search_input.getText().toString().trim());
                    // The word is recorded before the result screen starts, so the recent rows are
                    // already updated when the user comes back.
                    addNearSearchWord(met_search_input.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
                } else {
                    Toast.makeText(SearchActivity.this, "请输入你感兴趣的关键词", Toast.LENGTH_SHORT).show();
                }
                handled = true;
            }

            return handled;
        }
    };

    /**
     * 设置最近搜索
     */
    private void setNearSearch() {
        // The container is shown first and hidden again at the end if the query returns no words.
        ll_search_near.setVisibility(View.VISIBLE);
        Long userId = sharedPreferences.getLong("userId", 0);
        // The same query that getInfo calls with true and the "_1" key; here the plain user id
        // with false selects the recent list.
        nearSearch = SearchTagDB.mSearchTagDB.querySearchTag(userId + "", false);
        // Each row is shown only when the list has more entries than its index, so with 3 words
        // rows 1 to 3 are visible and rows 4 and 5 are GONE; listeners are recreated on every
        // call, replacing earlier ones.
        if (nearSearch.size() > 0) {
            rl_search_near1.setVisibility(View.VISIBLE);
            tv_search_near1.setText(nearSearch.get(0));
            rl_search_near1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word is read from the row's TextView when clicked, and addNearSearchWord
                    // redraws all rows before the result screen opens.
                    addNearSearchWord(tv_search_near1.getText().toString().trim());
                    Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    mIntent.putExtra("searchword", tv_search_near1.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
                }
            });
        } else {
            rl_search_near1.setVisibility(View.GONE);
        }
        if (nearSearch.size() > 1) {
            rl_search_near2.setVisibility(View.VISIBLE);
            tv_search_near2.setText(nearSearch.get(1));
            rl_search_near2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    mIntent.putExtra("searchword", tv_search_near2.getText().toString().trim());
                    addNearSearchWord(tv_search_near2.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
                }
            });
        } else {
            rl_search_near2.setVisibility(View.GONE);
        }
        if (nearSearch.size() > 2) {
            rl_search_near3.setVisibility(View.VISIBLE);
            tv_search_near3.setText(nearSearch.get(2));
            rl_search_near3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    mIntent.putExtra("searchword", tv_search_near3.getText().toString().trim());
                    addNearSearchWord(tv_search_near3.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
                }
            });
        } else {
            rl_search_near3.setVisibility(View.GONE);
        }

        if (nearSearch.size() > 3) {
            rl_search_near4.setVisibility(View.VISIBLE);
            tv_search_near4.setText(nearSearch.get(3));
            rl_search_near4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    mIntent.putExtra("searchword", tv_search_near4.getText().toString().trim());
                    addNearSearchWord(tv_search_near4.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
                }
            });
        } else {
            rl_search_near4.setVisibility(View.GONE);
        }

        if (nearSearch.size() > 4) {
            rl_search_near5.setVisibility(View.VISIBLE);
            tv_search_near5.setText(nearSearch.get(4));
            rl_search_near5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    mIntent.putExtra("searchword", tv_search_near5.getText().toString().trim());
                    addNearSearchWord(tv_search_near5.getText().toString().trim());
                    startActivity(mIntent);
                    overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
                }
            });
        } else {
            rl_search_near5.setVisibility(View.GONE);
        }
        // The clear-all button gets its listener only when there is at least one word to delete.
        if (nearSearch.size() == 0) {
            ll_search_near.setVisibility(View.GONE);
        } else {
            rl_search_delete.setOnClickListener(this);
        }
    }

    /**
     * Looks up every view that setNearSearch and the listeners use, so it has to run before the
     * first onResume.
     */
    private void initView() {
        mTagListView = (TagListView) findViewById(R.id.tlv_search_tagview);
        met_search_input = (MyEditText) findViewById(R.id.met_search_input);

        btn_search_back = (TextView) findViewById(R.id.btn_search);

        tv_search_near1 = (TextView) findViewById(R.id.tv_search_near1);
        tv_search_near2 = (TextView) findViewById(R.id.tv_search_near2);
        tv_search_near3 = (TextView) findViewById(R.id.tv_search_near3);
        tv_search_near4 = (TextView) findViewById(R.id.tv_search_near4);
        tv_search_near5 = (TextView) findViewById(R.id.tv_search_near5);
        rl_search_delete = (RelativeLayout) findViewById(R.id.rl_search_delete);

        rl_search_near1 = (RelativeLayout) findViewById(R.id.rl_search_near1);
        rl_search_near2 = (RelativeLayout) findViewById(R.id.rl_search_near2);
        rl_search_near3 = (RelativeLayout) findViewById(R.id.rl_search_near3);
        rl_search_near4 = (RelativeLayout) findViewById(R.id.rl_search_near4);
        rl_search_near5 = (RelativeLayout) findViewById(R.id.rl_search_near5);

        ll_search_near = (LinearLayout) findViewById(R.id.ll_search_near);
        // The activity's own onClick handles both this back button and the clear-all row.
        btn_search_back.setOnClickListener(this);
        met_search_input.setFocusable(true);
        met_search_input.setFocusableInTouchMode(true);
        met_search_input.requestFocus();
        met_search_input.setOnKeyListener(onKeyListener);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) met_search_input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(met_search_input, 0);
            }
        }, 800);
    }

    /**
     * 添加搜索词
     *
     */
    private void addNearSearchWord(String searchword) {
        // Deletes any earlier copy of the word for this user and then inserts it again, so a
        // repeated search is stored once; for example, searching "b" with ["a","b"] saved removes
        // "b" and re-inserts it.
        Long userId = sharedPreferences.getLong("userId", 0);
        SearchTagDB.mSearchTagDB.deleteSearchTagBySearchTag(userId + "", searchword);
        SearchTagDB.mSearchTagDB.insertSearchTag(searchword, userId + "");
        setNearSearch();
    }

    public void getInfo() {
        // Online, the server fetch runs and the cached list is left alone until the reply
        // succeeds; offline, the cache under userId + "_1" is shown.
        mNetStatus = CommonTools.checkNetStatus(this);
        Log.i("zp", "mNetStatus" + mNetStatus);
        if (mNetStatus == true) {
            new getData().execute();
            Log.i("zp", "url:");
        } else {
            Long userId = sharedPreferences.getLong("userId", 0);
            Search = SearchTagDB.mSearchTagDB.querySearchTag(userId + "_1", true);
            Collections.reverse(Search); // stored in the server's order, read newest first
            // With an empty cache the tag list is left as it is, and the offline toast is still
            // shown.
            if (Search.size() > 0) {
                setSearchCommenedData(Search);
            }
            Toast.makeText(SearchActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does the network request and JSON parsing off the UI thread and reports back through
     * searchTags and suceess, which onPostExecute reads on the UI thread.
     */
    private class getData extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {

            String url = "https://portal.example/portal-webApp/phone/search/hot";
            Log.i("zp", "url:" + url);
            // The form body carries only the current token.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            // A network exception leaves response null, and the code below treats that as a failed
            // request.
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            // The body is read only for a successful response; otherwise the response is closed
            // and result stays null.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                result = null;
                OKHttpUtil.close(response);
            }
            Log.i("zp111", "result received: " + (result != null));
            if (result != null) {
                Log.d("zp111", "result received");
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // getInt throws when "code" is missing, and the catch below then marks the
                    // fetch as failed; any code other than 200 also fails.
                    int code = obj.getInt("code");
                    if (code == 200) {
                        Log.d("zp", "code:" + code);
                        // optBoolean returns a primitive false when the key is absent, so after
                        // autoboxing logout is never null and the flag is written on every
                        // code-200 reply.
                        Boolean logout = obj.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        // optString returns "" for a missing key, so the saved token changes only
                        // when the reply carries a non-empty one.
                        String token = obj.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = obj.optString("data");
                        Log.d("zp", "data:" + data);
                        // A missing "data" field gives "", which makes this constructor throw and
                        // sets suceess to false.
                        JSONObject dataObj = new JSONObject(data);
                        String content = dataObj.optString("keywordList");
                        Log.d("zp", "content!=null:" + content);
                        searchTags.clear();
                        // A literal "[]" counts as failure, so an empty server list leaves the
                        // cached recommendations untouched; any other string goes to Gson.
                        if (!content.equals("[]")) {
                            Gson gson1 = new Gson();
                            searchTags = gson1.fromJson(content, new TypeToken<List<SearchTag>>() {
                            }.getType());
                            suceess = true;
                        } else {
                            suceess = false;
                        }
                    } else {
                        suceess = false;
                    }
                } catch (Exception e) {
                    suceess = false;
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                suceess = false;
            }
            return null;
        }

        // 对获取到的数据进行处理
        @Override
        protected void onPostExecute(String[] result) {
            // On success the recommendation cache is replaced: everything under userId + "_" + 1
            // (for userId 42, "42_1", the same key getInfo reads offline) is deleted, and each
            // word is inserted again in the server's order.
            if (suceess) {
                Search.clear();
                Long userId = sharedPreferences.getLong("userId", 0);
                SearchTagDB.mSearchTagDB.deleteSearchTagByUserId(userId + "_" + 1);
                // Gson returns null when the content is the JSON literal null, which this check
                // handles.
                if (null != searchTags) {
                    for (SearchTag s : searchTags) {
                        Search.add(s.getSearchWord());
                        SearchTagDB.mSearchTagDB.insertSearchTag(s.getSearchWord(), userId + "_" + 1);
                    }
                    // An empty parsed list leaves the tag list showing its previous tags.
                    if (Search.size() > 0) {
                        setSearchCommenedData(Search);
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Shows at most six tags (the recent rows stop at five); for example, 8 words give tags 0 to
     * 5, and 4 words give tags 0 to 3, each id being the word's position.
     */
    private void setSearchCommenedData(List<String> searchCommends) {
        mTags.clear();
        // 添加标签
        int temp;
        if (searchCommends.size() > 5) {
            temp = 6;
        } else {
            temp = searchCommends.size();
        }
        for (int i = 0; i < temp; i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(searchCommends.get(i));
            mTags.add(tag);
        }
        mTagListView.setTags(mTags);
        // Replaces any earlier listener; a tag tap records the word, puts it in the input field
        // and opens the result screen.
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                addNearSearchWord(tag.getTitle());
                Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                mIntent.putExtra("searchword", tag.getTitle());
                met_search_input.setText(tag.getTitle());
                startActivity(mIntent);
                overridePendingTransition(R.animator.slide_right_in, R.animator.slide_left_out);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button finishes with the reverse slide animation; the clear-all row hides the
        // recent container and deletes the words stored under the plain user id.
        switch (view.getId()) {
            case R.id.btn_search:
                finish();
                overridePendingTransition(R.animator.slide_left_in, R.animator.slide_right_out);
                break;
            case R.id.rl_search_delete:
                ll_search_near.setVisibility(View.GONE);
                Long userId = sharedPreferences.getLong("userId", 0);
                // Only the plain id is passed, not the "_1" key, so the recommendation cache is
                // not part of this delete; the nearSearch list in memory is replaced on the next
                // setNearSearch.
                SearchTagDB.mSearchTagDB.deleteSearchTagByUserId(userId + "");
                break;
        }
    }
}
