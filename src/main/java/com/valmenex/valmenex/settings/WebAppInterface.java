/*
 * Lets the page inside the WebView start one playlist entry. JavaScript passes a JSON string and
 * an index, and the entry at that index is written into Config's shared player fields. Its URL is
 * then handed to RadioManager. After starting playback, the method reads the service status once
 * and shows a toast if it is loading or failed.
 */
package com.valmenex.valmenex.settings;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.valmenex.valmenex.MainActivity;
import com.valmenex.valmenex.R;
import com.valmenex.valmenex.player.PlaybackStatus;
import com.valmenex.valmenex.player.RadioManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {

    private WebView myWebView;
    private Context mContext;
    private RadioManager radioManager;

    public WebAppInterface(Context c, WebView myWebView, RadioManager radioManager) {
        this.myWebView = myWebView;
        this.mContext = c;
        this.radioManager = radioManager;
    }

    /**
     * Page JavaScript calls this off the UI thread, so the work is posted to the activity's UI
     * thread; mContext must be a MainActivity or the cast throws.
     */
    @JavascriptInterface
    public void startPlaylist(String playlistJson, int index) {
        ((MainActivity) mContext).runOnUiThread(new Runnable(){
            public void run() {
                if(!playlistJson.equals("")){
                    try {
                        // The expected shape is a JSON array whose first object holds a "playlist"
                        // array of objects with url, title and subtitle; for example, index 1 of
                        // [{"playlist":[a,b]}] picks b.
                        JSONArray jsonArray   = new JSONArray(playlistJson);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JSONArray  playlist   = jsonObject.getJSONArray("playlist");

                        if(playlist != null){
                            Config.PLAYLIST_JSON = playlistJson;
                            // Every entry is parsed, so a missing key in an entry before the
                            // chosen one throws and nothing plays; an index outside the list only
                            // stores the JSON.
                            for (int i = 0; i < playlist.length(); i++) {
                                JSONObject object = playlist.getJSONObject(i);
                                String xUrl  = object.getString("url");
                                String xTitle = object.getString("title");
                                String xSubtitle = object.getString("subtitle");

                                if(i == index){
                                    Config.PLAYLIST_INDEX = index;
                                    Config.PLAYER_TITLE = xTitle;
                                    Config.PLAYER_SUBTITLE = xSubtitle;
                                    Config.PLAYER_PREV_NEXT = true;

                                    // An empty URL still updates the title and subtitle but starts
                                    // nothing.
                                    if(!xUrl.equals("")){

                                        radioManager.playOrPause(xUrl);

                                        boolean loading = false;
                                        boolean erro    = false;

                                        // The status is read right after the call, so it shows
                                        // only the state at that moment; any other status shows no
                                        // toast.
                                        switch (RadioManager.getService().getStatus()) {
                                            case PlaybackStatus.ERROR:
                                                erro = true;
                                                break;
                                            case PlaybackStatus.LOADING:
                                                loading = true;
                                                break;
                                        }

                                        if (loading) {
                                            Toast.makeText(mContext, "Loading...", Toast.LENGTH_SHORT).show();
                                        } else if (erro) {
                                            Toast.makeText(mContext, R.string.no_stream, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
