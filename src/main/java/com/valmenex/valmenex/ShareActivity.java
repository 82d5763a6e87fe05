/*
 * Shows one media item passed in the intent extras (audio, image or text), taken either from
 * bundled assets ("local") or from a URL, and lets the user play, download and share it. onCreate
 * finds the views, wires the listeners, reads the extras and then sets the buttons for that mime
 * and method. For remote audio, startDownload enqueues a DownloadManager request and starts a
 * thread that polls progress into porcentagem_time; the first report above 0% points
 * download_file_title at the file in Downloads and enables play. The player then reads that
 * partial file, and the completion listener and the download-complete receiver reload it at the
 * same position as more data arrives. A Handler runnable refreshes the seek bar and time label
 * every 100 ms while playing. onResume loads a banner ad with a fallback banner, and the consent
 * helpers store the consent status.
 */
package com.valmenex.valmenex;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.utilities.MyAdUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends AppCompatActivity {
    //VARIAVEIS
    private FirebaseAnalytics analitics;
    /**
     * Analytics instance obtained in onCreate before any listener is wired, so the click and ad
     * callbacks that log events can use it.
     */
    FirebaseAnalytics mFirebaseAnalitics;
    int counter = 0;

    private AdView adView;
    /**
     * One player for the activity's whole life: created in setsAndListeners, loaded from assets in
     * targetMedia or by playAudioOnline for remote audio, reset before each reload, and released
     * and set to null in onDestroy.
     */
    MediaPlayer mp;
    SeekBar mp_seek_bar;
    TextView mp_seek_bar_text;
    /**
     * Main-thread handler that runs UpdateSongTime; the pause, completion, cancel and destroy
     * paths remove its pending posts so the refresh stops while nothing is playing.
     */
    private Handler mHandler = new Handler();
    /**
     * Position in milliseconds, kept equal to the seek bar progress by onProgressChanged;
     * UpdateSongTime and the local play button compare it with finalTime.
     */
    private double currentTime = 0;
    /**
     * Duration in milliseconds, set by adjustSeekBar once the player is prepared; 0 means nothing
     * is loaded yet, which the remote play button uses to decide between starting the player and
     * loading the file.
     */
    private double finalTime = 0;
    /**
     * Set by the first progress report above 0%, so the path switch and the enabling of play
     * happen once per download; the cancel button clears it.
     */
    private boolean LIMITE_TO_PLAY = false;
    /**
     * Download progress from 0 to 100, written by the progress thread (100 for a bundled file). It
     * caps how far the user may seek into a file that is still downloading.
     */
    private int porcentagem_time = 0;

    /**
     * Copied from the extras in getExtrasParams; file_format is passed as the MIME type of every
     * share intent and of the download request.
     */
    String file_format;
    String file_subtitle;
    Bitmap file_bitmap;
    String file_name;
    String file_name_path;
    /**
     * "local" selects the asset paths; any other value takes the remote branches, though the
     * completion listener checks for "online" by name.
     */
    String file_method;
    /**
     * Compared with "audio", "image" and "text" to decide which controls appear and how sharing
     * works.
     */
    String file_mime;

    ImageView iv_target;
    LinearLayout options_audio;
    Button btn_download, btn_share, btn_play_audio, btn_cancelar_download;
    TextView tv_legend;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * The order of the calls matters: views must be found before listeners and extras touch them,
     * the player is created in setsAndListeners before targetMedia loads an asset into it, and the
     * extras must be read before targetMedia compares file_mime and file_method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_share);


        //EVENTOS ANALTICS
        Bundle bundle = new Bundle();
        bundle.putString("Tela_Compartilhamento_de_Audio", null);

        mFirebaseAnalitics.logEvent("Tela_Compartilhamento_de_Audio", bundle);

        finds();
        setsAndListeners();
        getExtrasParams();
        targetMedia();
        callFullScreen();


    }

    /**
     * Runs after getExtrasParams has set the image and text states. For a remote image it disables
     * share again, but DownloadImage's onPostExecute runs later on the main thread and enables it,
     * so the final state waits for the fetch.
     */
    private void targetMedia() {
        if (file_mime.equals("audio")){
            options_audio.setVisibility(View.VISIBLE);
        }
        if (file_method.equals("local")){
            if (file_mime.equals("audio")){
                //ABRE O AUDIO DOS ASSETS NO PLAYER
                try {
                    // openFd needs the asset path without the URI prefix, and the start offset and
                    // length are passed because the descriptor refers to the whole package file,
                    // not to the asset alone.
                    AssetFileDescriptor afd = getAssets().openFd(file_name_path.replace("file:///android_asset/", ""));
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The descriptor can be closed once setDataSource has it; prepare is
                    // synchronous here, so getDuration is valid for adjustSeekBar right after.
                    afd.close();
                    mp.prepare();
                    btn_play_audio.setEnabled(true);
                    adjustSeekBar();
                    // A bundled file is all there, so seeking is not capped.
                    porcentagem_time = 100;
                    // On a fresh bar the progress is 0, so playback is positioned at the start.
                    currentTime = mp_seek_bar.getProgress();
                    startMediaSeek((int) currentTime);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // These run whether or not the asset loaded, because the catch above only prints
                // the trace.
                btn_share.setEnabled(true);
                btn_download.setVisibility(View.GONE);
                btn_play_audio.setEnabled(true);
            }
        }else{
            // Remote media: share stays off until the download or image fetch finishes; only
            // non-image remote items get the download button.
            if (file_mime.equals("image")){
                btn_share.setEnabled(false);
                btn_download.setEnabled(false);
                btn_download.setVisibility(View.GONE);
            }else{
                btn_share.setEnabled(false);
                btn_download.setEnabled(true);
                btn_download.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the extras into the file_* fields, shows the caption when it is not empty, then
     * either starts the image fetch for a URL or sets the bundled image and text states directly.
     * Audio gets no handling here; targetMedia takes care of it.
     */
    private void getExtrasParams() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            file_format = params.getString("file_format");
            file_subtitle = params.getString("file_subtitle");
            file_name = params.getString("file_name");
            file_name_path = params.getString("file_name_path");
            file_format = params.getString("file_format");
            file_method = params.getString("file_method");
            file_mime = params.getString("file_mime");

            if (!file_subtitle.equals("")){
                tv_legend.setVisibility(View.VISIBLE);
                tv_legend.setText(file_subtitle);
            }
            // Any path containing "http" counts as remote; only images are fetched at this point,
            // while remote audio waits for the download button.
            if (file_name_path.contains("http")){
                if (file_mime.equals("image")){
                    new DownloadImage().execute(file_name_path);
                }
            }else{
                if (file_mime.equals("image")){
                    // Decoded synchronously from assets and kept in file_bitmap, because sharing
                    // an image inserts this bitmap into MediaStore.
                    file_bitmap = getImageFromAssetsFile(this,file_name_path);
                    btn_share.setEnabled(true);
                    btn_download.setEnabled(false);
                    btn_download.setVisibility(View.GONE);
                    iv_target.setImageBitmap(file_bitmap);
                }else if(file_mime.equals("text")){
                    btn_share.setEnabled(true);
                    btn_download.setEnabled(false);
                    btn_download.setVisibility(View.GONE);
                    iv_target.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Creates the DownloadManager handle and the player, hides the seek bar, and wires the
     * download, cancel, share, completion, seek and play handlers. The player must exist before
     * its completion listener is attached.
     */
    private void setsAndListeners() {
        mDownloadManger = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mp = new MediaPlayer();
        mp_seek_bar.setClickable(false);
        mp_seek_bar.setVisibility(View.GONE);




        // Tries the legacy storage permissions first and then the media-audio permission. The
        // first check that passes starts one download; when both fail, all three permissions are
        // asked for.
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkPermission()) {
                    try {
                        // An empty string goes out as the User-Agent header and file_format as the
                        // MIME type; any exception from starting the download is caught and
                        // dropped, leaving the buttons as they were.
                        startDownload(file_name_path,"", file_format);
                    } catch (Exception e) {

                    }
                } else if (checkPermission2()) {
                    try {
                        startDownload(file_name_path,"", file_format);
                    } catch (Exception e) {

                    }
                } else {
                    requestPermission();
                }
            }
        });
        // Removes the download and returns the audio controls to idle. Because finalTime is set
        // back to 0 and mp is reset, the next play click goes through playAudioOnline and loads a
        // fresh data source.
        btn_cancelar_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
                // The refresh is removed before the player is paused and reset, so no pending post
                // reads the player after reset.
                mHandler.removeCallbacks(UpdateSongTime);
                mp.pause();
                mp.seekTo(0);
                // The partial file is gone: the next download enables play again and the player
                // loads the new file.
                LIMITE_TO_PLAY = false;
                mp.reset();
                finalTime = 0;
                mp_seek_bar.setProgress(0);
                mp_seek_bar_text.setText("00:00 / 00:00");
                btn_play_audio.setEnabled(false);
                btn_play_audio.setText("PLAY");

                btn_cancelar_download.setVisibility(View.GONE);
                btn_download.setEnabled(true);
                btn_download.setText("DONWLOAD");

            }
        });
        // Local audio is copied out and shared by content URI, local text as plain text, local
        // images through MediaStore; remote items are handled in the else branch below.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Botao_Compartilhar_Audio_Acionado", null);
                mFirebaseAnalitics.logEvent("Botao_Compartilhar_Audio_Acionado", bundle);


                Log.e("teste", "file: "+ file_bitmap);
                if (file_method.equals("local")){
                    if (file_mime.equals("audio")){
                        shareFileOnWhatsapp(ShareActivity.this);
                    }else{

                        if (file_mime.equals("text")){
                            //SHARE TEXT


                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.compartilhar));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, file_subtitle);
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.compartilhar)));
                        }else{
                            //SHARE IMAGAE AND TEXT
                            try {
                                Bitmap icon = file_bitmap;

                                ContentResolver resolver = getContentResolver();
                                // insertImage writes the bitmap into the shared image collection
                                // and returns its content URI as a string. If it returns null,
                                // Uri.parse throws and the catch shows the message as a toast.
                                String path = MediaStore.Images.Media.insertImage(resolver, icon, file_name, null);
                                Uri uri = Uri.parse(path);

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // file_format is the MIME type that receiving apps filter on, so
                                // it must be a type string such as image/png.
                                intent.setType(file_format);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(Intent.EXTRA_TEXT, file_subtitle);
                                startActivity(Intent.createChooser(intent, getString(R.string.compartilhar)));
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), "ERROR " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }else{
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Remote audio is shared from download_file_title, which holds the
                        // downloaded file's path once progress has been reported, as a content URI.
                        // Remote images go through MediaStore.
                        if(file_mime.equals("audio"))
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this,
                                    getPackageName() + ".fileprovider", new File(download_file_title)));
                        else
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), file_bitmap, file_name, null)));

                        intent.setType(file_format);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_TEXT, file_subtitle);

                        startActivity(Intent.createChooser(intent, "COMPARTILHAR"));
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "ERROR " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // For online audio, completion can fire only because playback reached the end of the data
        // downloaded so far. If the position is still short of the clip duration, the player is
        // rebuilt on the file and resumes from the same millisecond, and the rewind below is
        // skipped.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {

                // Only remote audio checks for an early end; local files always take the rewind
                // below.
                if (file_method.equals("online")) {
                    int actual_milles = mp.getCurrentPosition();
                    // For example, with finalTime 100000 and completion at 40000 ms because only
                    // that much had arrived, the player is stopped, reset and reloaded from the
                    // grown file at 40000 ms.
                    if (actual_milles<finalTime){
                        mp.stop();
                        mp.reset();
                        // The refresh starts again once the reloaded player is prepared.
                        mHandler.removeCallbacks(UpdateSongTime);
                        playAudioOnline(download_file_title, actual_milles);
                        return;
                    }
                }
                // A real end: stop the refresh, rewind to 0 and reset the button and the label.
                mHandler.removeCallbacks(UpdateSongTime);
                mp.pause();
                mp.seekTo(0);
                mp_seek_bar.setProgress(0);
                btn_play_audio.setText("PLAY");
                mp_seek_bar_text.setText("00:00 / 00:00");
            }
        });
        mp_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for the setProgress calls made by UpdateSongTime, so currentTime
                // tracks playback and not just user drags.
                currentTime = mp_seek_bar.getProgress();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // nao deixa passar da parte ja baixada
                if (mp_seek_bar.getProgress() > (finalTime/100)*porcentagem_time){
                    // Example: with finalTime 200000 ms and 30% downloaded the limit is 60000 ms;
                    // releasing the thumb at 90000 seeks to 58000, one percent below the
                    // downloaded share. A bundled file has porcentagem_time 100, so its limit is
                    // the full duration.
                    mp.seekTo((int) ((finalTime/100)*(porcentagem_time-1)));
                }else{
                    currentTime = mp_seek_bar.getProgress();
                    mp.seekTo((int) currentTime);
                }
            }
        });
        // Local audio toggles play and pause, or rewinds when the position equals the duration.
        // Remote audio starts the player if it is already prepared (finalTime above 0) and
        // otherwise loads download_file_title from position 0.
        btn_play_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("teste",file_name_path);
                if (file_method.equals("local")) {

                    // currentTime equals finalTime when the bar sits at its maximum; this click
                    // then rewinds, and the next click plays.
                    if (currentTime == finalTime) {
                        resetPlayer();
                    } else {
                        if (mp.isPlaying()) {
                            btn_play_audio.setText("PLAY");
                            mp.pause();
                            mHandler.removeCallbacks(UpdateSongTime);
                        } else {
                            // The refresh is first posted 100 ms out and then reposts itself until
                            // it is removed.
                            mHandler.postDelayed(UpdateSongTime, 100);
                            mp.start();
                            btn_play_audio.setText("PAUSE");
                        }
                    }
                }else{
                    if (mp.isPlaying()) {
                        btn_play_audio.setText("PLAY");
                        mp.pause();
                        mHandler.removeCallbacks(UpdateSongTime);
                    } else {
                        if (finalTime>0){

                            mHandler.postDelayed(UpdateSongTime, 100);
                            mp.start();
                            btn_play_audio.setText("PAUSE");
                        }else{
                            // For remote audio the progress thread enables play at the same moment
                            // it switches download_file_title to the full Downloads path, so this
                            // reads the partial file from disk.
                            playAudioOnline(download_file_title,0);
                        }
                    }
                }
            }
        });
    }

    private void finds() {
        iv_target = findViewById(R.id.iv_target);
        btn_download = findViewById(R.id.btn_download);
        btn_share = findViewById(R.id.btn_share);
        btn_play_audio = findViewById(R.id.btn_play_audio);
        tv_legend = findViewById(R.id.tv_legend);
        btn_cancelar_download = findViewById(R.id.btn_cancelar_download);

        options_audio = findViewById(R.id.options_audio);
        mp_seek_bar = findViewById(R.id.mp_seek_bar);
        mp_seek_bar_text = findViewById(R.id.mp_seek_bar_text);
    }


    /**
     * Loads a path into a player in the idle state, so callers reset mp first. The player is
     * prepared asynchronously; when it is ready, the duration is copied into the seek bar, the
     * refresh starts, playback seeks to actual_milles and begins.
     */
    public void playAudioOnline(String file, final int actual_milles) {

        try {
            mp.setDataSource(file);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.prepareAsync();
            // Although it is set after prepareAsync, the listener is in place before the prepared
            // callback, which arrives through the main looper after this method returns.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(final MediaPlayer player) {
                    adjustSeekBar();


                    mHandler.postDelayed(UpdateSongTime, 100);
                    // Seeking before start resumes at the position reached before a reload; a
                    // first play passes 0.
                    mp.seekTo(actual_milles);
                    mp.start(); // start MediaPlayer
                    btn_play_audio.setText("PAUSE");

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the asset prefix, opens the asset and decodes it; returns null when the asset can't
     * be opened or decoded.
     */
    public static Bitmap getImageFromAssetsFile(Context ctx,String fileName) {
        AssetManager am = ctx.getResources().getAssets();
        InputStream is = null;
        Bitmap btmp = null;
        try {
            is = am.open(fileName.replace("file:///android_asset/", ""));
            btmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return btmp;

    }

    /**
     * Fetches a remote image on a background thread and hands it to setImage on the main thread;
     * the bitmap is also stored in file_bitmap for sharing.
     */
    public class DownloadImage extends AsyncTask<String, Integer, Drawable> {

        protected Drawable doInBackground(String... urlthumb) {

            return downloadImage(urlthumb[0]);
        }

        protected void onPostExecute(Drawable image) {
            setImage(image);
        }

        private Drawable downloadImage(String urlthumb) {
            try {
                InputStream is = new URL(urlthumb).openStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                Bitmap bitmap = BitmapFactory.decodeStream(bis);
                // Written on the background thread; share, which reads it, is only enabled
                // afterwards in onPostExecute.
                file_bitmap = bitmap;
                if (is!=null)
                    is.close();
                bis.close();
                // Any failure, including a bad URL or a network error, returns null, and setImage
                // passes that null to the image view.
                return new BitmapDrawable(bitmap);
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
                return null;
            }
        }
    }

    /**
     * Runs on the main thread from onPostExecute, after targetMedia has disabled share for a
     * remote image.
     */
    private void setImage(Drawable image) {
        if (file_mime.equals("image")){
            btn_share.setEnabled(true);
        }
        iv_target.setImageDrawable(image);
    }

    /**
     * Copies the bundled audio into Downloads and shares it through the FileProvider authority. If
     * the copy returns null, new File(null) throws and the catch shows the error as a toast.
     */
    private void shareFileOnWhatsapp(Context context) {
        try {
            Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider",
                    new File(copyFiletoExternalStorage(context,file_name_path, file_name)));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(file_format);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, file_subtitle);
            startActivity(Intent.createChooser(intent, getString(R.string.compartilhar)));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "ERROR: " + ex, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Copies an asset into the public Downloads folder under repName, so that other apps can read
     * it through the share intent. It returns the target path, or null when the copy fails.
     */
    private String copyFiletoExternalStorage(Context context, String file_name_path,String repName) {
        // The target is Downloads/repName; an existing file with that name is deleted first.
        String pathSdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + repName;
        if (isFileExists(pathSdCard)){
            deleteFile(pathSdCard);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().getAssets().open(file_name_path.replace("file:///android_asset/", ""));
            out =  new FileOutputStream(pathSdCard);

            byte[] buffer = new byte[1024];
            int read;
            try {
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) > 0){
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                in = null;
                out.close();
                out = null;
            }


        }  catch (FileNotFoundException fnfe1) {
            Log.e("teste", "erro1:" + fnfe1 );
            fnfe1.printStackTrace();
            return null;
        }catch (IOException e) {
            Log.e("teste", "erro2:" + e);
            e.printStackTrace();
            return null;
        }
        return pathSdCard;
    }



    //FUNÇÃO DE PERMISSOES
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when READ_MEDIA_AUDIO is granted.
     */
    private boolean checkPermission2() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_AUDIO);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The three permissions are requested together, and the answer arrives in
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO}, PERMISSION_REQUEST_CODE);

    }

    /**
     * The download is not restarted here, so after granting the user taps download again.
     * grantResults follows the order of the request, so the first two entries are read and write
     * storage. When either is denied and the system allows a rationale for reading storage, a
     * dialog offers to ask for those two again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean readEx = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeEx = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!(readEx && writeEx)) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("ACTIVE",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    });
                            return;
                        }
                    }
                }
                break;
        }

    }

    /**
     * OK runs the given listener; Cancel only dismisses the dialog.
     */
    private void showMessageOKCancel(String s, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(ShareActivity.this)
                .setMessage(s)
                .setPositiveButton(getString(R.string.ok), onClickListener)
                .setNegativeButton(getString(R.string.cancelar), null)
                .create()
                .show();
    }


    //FUNÇÃO DE DOWNLOAD
    private DownloadManager mDownloadManger;
    /**
     * Id of the running download, or null when there is none. cancelDownload checks it, so the
     * receiver is never removed twice or removed when it was never registered, for example from
     * onDestroy after a completed download.
     */
    private Long mOnGoingDownload;
    /**
     * For audio this first holds the URL's last path segment, until the first progress report
     * replaces it with the full Downloads path; for other media it holds Downloads/file_name.
     */
    String download_file_title;

    protected void cancelDownload() {
        if (mOnGoingDownload != null) {
            mDownloadManger.remove(mOnGoingDownload);
            clearDownloadingState();
            Toast.makeText(ShareActivity.this, getString(R.string.download_cancelado), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Pairs with the registerReceiver in startDownload; it runs once for each registration, from
     * the cancel path or from the receiver.
     */
    protected void clearDownloadingState() {
        unregisterReceiver(mDownloadCompleteListener);
        mOnGoingDownload = null;
    }
    /**
     * Runs on ACTION_DOWNLOAD_COMPLETE while registered. It drops the registration, enables share,
     * and for audio reloads the finished file at the current position, so playback continues past
     * the point where the partial file ended.
     */
    BroadcastReceiver mDownloadCompleteListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearDownloadingState();
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Uri uri = mDownloadManger.getUriForDownloadedFile(downloadId);
            Toast.makeText(context, getString(R.string.download_acabado), Toast.LENGTH_SHORT).show();
            btn_share.setEnabled(true);
            btn_cancelar_download.setVisibility(View.GONE);
            if (file_mime.equals("audio")){
                int actual_milles = mp.getCurrentPosition();
                // If playback has already reached finalTime, nothing is reloaded.
                if (actual_milles<finalTime){
                    mp.stop();
                    mp.reset();
                    playAudioOnline(download_file_title, actual_milles);
                }
            }
        }
    };

    /**
     * Enqueues the download into the public Downloads folder under the URL's last path segment and
     * starts a thread that polls its progress; usearagent becomes the User-Agent header and
     * mimetype the request's MIME type.
     */
    protected void startDownload(String file_name_path, String usearagent, String mimetype) {

        String pathSdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + file_name;
        Log.e("teste",pathSdCard);
        // A leftover file at Downloads/file_name is removed first.
        if (isFileExists(pathSdCard)){
            deleteFile(pathSdCard);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_name_path));
        String title = Uri.parse(file_name_path).getLastPathSegment();

        if (file_mime.equals("audio")) {
            download_file_title = title;
        }else{
            download_file_title = pathSdCard;
        }

        // Cookies held by the WebView cookie store for this URL are sent with the request.
        String cookie = CookieManager.getInstance().getCookie(file_name_path);
        request.setDescription("DONWLOAD TO " + getString(R.string.app_name))
                .setTitle(file_name)
                .setMimeType(mimetype)
                .addRequestHeader("cookie", cookie)
                .addRequestHeader("User-Agent", usearagent)
                .allowScanningByMediaScanner();
        // The system notification stays visible after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File storeDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        storeDirectory.mkdirs();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        Toast.makeText(this, getString(R.string.download_iniciado), Toast.LENGTH_SHORT).show();
        btn_cancelar_download.setVisibility(View.VISIBLE);
        btn_download.setEnabled(false);
        // The receiver is registered before enqueueing, so the completion broadcast can't arrive
        // before it is listening.
        registerReceiver(mDownloadCompleteListener, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mOnGoingDownload = mDownloadManger.enqueue(request);
        final long downloadId = mOnGoingDownload;
        try {
            // acompanha o progresso do download
            new Thread(new Runnable() {


                @Override
                public void run() {
                    boolean downloading = true;
                    while (downloading) {

                        try{

                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(downloadId);

                            Cursor cursor = mDownloadManger.query(q);
                            if (!cursor.moveToFirst()) {
                                // download removido (cancelado)
                                cursor.close();
                                break;
                            }
                            final int bytes_downloaded = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            final int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                            }

                            // Percent done, computed in long arithmetic so that bytes times 100
                            // can't overflow int: 3000000 of 12000000 bytes gives 25. A zero total
                            // throws ArithmeticException, which the catch below absorbs, and the
                            // next pass tries again.
                            final int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);

                            // The fields and views are only changed on the main thread;
                            // porcentagem_time is written here so the seek limit uses the latest
                            // percentage.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    porcentagem_time = dl_progress;
                                    if (dl_progress<=100) {
                                        btn_download.setText("DONWLOADING (" + dl_progress + "%)");

                                        // The first report above 0% points download_file_title at
                                        // the file in Downloads and enables play, so playback can
                                        // start from the bytes already written.
                                        if (dl_progress>0){
                                            if (!LIMITE_TO_PLAY){
                                                LIMITE_TO_PLAY = true;
                                                download_file_title = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + title;
                                                btn_play_audio.setEnabled(true);
                                            }
                                        }
                                    }else {
                                        btn_download.setText(getString(R.string.download_acabado));
                                        btn_download.setEnabled(false);
                                    }
                                }
                            });

                            cursor.close();

                        } catch (Exception e){
                        }

                    }

                }
            }).start();
        } catch (Exception ex){

        }

    }

    /**
     * Plain existence check on an absolute path.
     */
    public boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Overrides Context.deleteFile, which normally takes a private file name, so that calls in
     * this class delete by absolute path; returns false when nothing was deleted.
     */
    @Override
    public boolean deleteFile(String filePathAndName) {
        File file = new File(filePathAndName);
        return file.delete();
    }






    //PLAY AUDIO
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            if (currentTime == finalTime) {
                mHandler.removeCallbacks(UpdateSongTime);
                mp_seek_bar.setProgress(mp.getDuration());
            }else{
                mp_seek_bar.setProgress(mp.getCurrentPosition());
                //REVER O TEMPO
                SimpleDateFormat timerFormat = new SimpleDateFormat("mm:ss");
                String finalTime_string = timerFormat.format(new Date((long) finalTime));

                //REVER O CURRENT
                SimpleDateFormat currentTime_format = new SimpleDateFormat("mm:ss");
                String currentTime_string = currentTime_format.format(new Date((long) currentTime));
                mp_seek_bar_text.setText(currentTime_string + " / " + finalTime_string);
                mHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Must run after the player is prepared; the duration becomes both finalTime and the bar
     * maximum, so bar progress and player position share one millisecond scale.
     */
    private void adjustSeekBar() {
        finalTime = mp.getDuration();
        mp_seek_bar.setMax((int) finalTime);
    }
    /**
     * Rewinds and stops the refresh; the label is first set to 00:00 / 00:00 and then overwritten
     * with currentTime and finalTime as they stand.
     */
    private void resetPlayer() {
        mHandler.removeCallbacks(UpdateSongTime);
        mp.pause();
        mp.seekTo(0);
        mp_seek_bar.setProgress(0);
        mp_seek_bar_text.setText("00:00 / 00:00");
        btn_play_audio.setEnabled(true);
        btn_play_audio.setText("PLAY");
        //REVER O TEMPO
        SimpleDateFormat timerFormat = new SimpleDateFormat("mm:ss");
        String finalTime_string = timerFormat.format(new Date((long) finalTime));

        //REVER O CURRENT
        SimpleDateFormat currentTime_format = new SimpleDateFormat("mm:ss");
        String currentTime_string = currentTime_format.format(new Date((long) currentTime));
        mp_seek_bar_text.setText(currentTime_string + " / " + finalTime_string);
    }
    public void startMediaSeek(int seedTime) {
        mp.seekTo(seedTime);
    }




    //RELEASE
    @Override
    public void onDestroy() {
        // Cancels any running download, which also unregisters the receiver, then stops the
        // refresh before releasing the player; mp is null afterwards, so nothing may use it.
        super.onDestroy();
        cancelDownload();
        mHandler.removeCallbacks(UpdateSongTime);
        mp.stop();
        mp.release();
        mp = null;
    }

    //SHOW ADS
    @Override
    protected void onResume() {
        // Runs on every resume, so the banner is requested again each time the activity returns to
        // the foreground.
        super.onResume();

        MobileAds.initialize(ShareActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Ad audio is muted.
        MobileAds.setAppVolume(0.0f);
        // Non-personalized unless the consent kept on the device says personalized.
        AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());
        AdView adView = findViewById(R.id.banner_admob);
        adView.loadAd(adRequest);
        // The 300x250 fallback view is hidden when the main banner loads or records an impression.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure while the window has focus only hides the fallback; without focus the
                // fallback banner is loaded instead.
                if (hasWindowFocus()){

                    findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                }
                else{
                    Log.d("TESTES", "Admob falhoU e mandou carregar Applovin");
                    Carregar300x250_AppLovin();
                }


                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_ComparAudio_Falhou", null);

                mFirebaseAnalitics.logEvent("Banner_Admob_ComparAudio_Falhou", bundle);

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_ComparAudio_Clicado", null);

                mFirebaseAnalitics.logEvent("Banner_Admob_ComparAudio_Clicado", bundle);
            }

            @Override
            public void onAdImpression() {
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_ComparAudio_Exibido", null);

                mFirebaseAnalitics.logEvent("Banner_Admob_ComparAudio_Exibido", bundle);
            }

            @Override
            public void onAdClosed() {

            }
        });
    }
    /**
     * Loads the fallback banner already placed in the layout; its callbacks only log analytics
     * events for display, click and load failure.
     */
    private void Carregar300x250_AppLovin (){
        MaxAdView maxAdViewAppLovin = findViewById(R.id.AppLovinBanner300x250_top);
        maxAdViewAppLovin.loadAd();

        maxAdViewAppLovin.setListener(new MaxAdViewAdListener(){

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Banner_AppLovin_ComparAudio_Exibido", null);

                mFirebaseAnalitics.logEvent("Banner_AppLovin_ComparAudio_Exibido", bundle);
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Banner_AppLovin_ComparAudio_Clicado", null);

                mFirebaseAnalitics.logEvent("Banner_AppLovin_ComparAudio_Clicado", bundle);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

                //EVENTOS ANALTICS
                Bundle bundle = new Bundle();
                bundle.putString("Banner_AppLovin_ComparAudio_Falhou", null);

                mFirebaseAnalitics.logEvent("Banner_AppLovin_ComparAudio_Falhou", bundle);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }
        });
    }
    //PARTE CONSENT
    private ConsentForm form;
    /**
     * Asks the consent SDK for the stored status and maps it to personalized or non-personalized.
     * An unknown status in the EEA or at an unknown location opens the consent form, and an
     * unknown status elsewhere is stored as personalized. The debug geography is set to the EEA
     * before the request.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        String[] publisherIds = {getString(R.string.admob_developer_id)};
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                switch (consentStatus){
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                            requestConsent();
                        }else{
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the update fails, non-personalized is stored.
                showNonPersonalizedAds();
            }
        });
    }
    /**
     * Builds a form offering personalized and non-personalized ads, loads it, and shows it from
     * the loaded callback; the choice is stored through showPersonalizedAds or
     * showNonPersonalizedAds.
     */
    private void requestConsent(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://app-maker.example/politica/app");

        } catch (MalformedURLException e) {
            e.printStackTrace();

        }
        form = new ConsentForm.Builder(this,privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free stores nothing; otherwise an unknown status is stored
                        // as non-personalized.
                        if(userPrefersAdFree){
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus){
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        // A form error stores personalized consent and shows a short centred
                        // toast.
                        showPersonalizedAds();

                        Log.d(TAG, "*********** Not Showing consent form");
                        Context context = getApplicationContext();
                        CharSequence text = "Only for EU user";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        counter = 0;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }
    /**
     * Only records the status in the consent SDK's storage and logs it; no ad is reloaded here.
     */
    private void showPersonalizedAds() {
        ConsentInformation
                .getInstance(this)
                .setConsentStatus(ConsentStatus.PERSONALIZED);

        Log.d(TAG, "PERSONALIZADO *******************************");
    }
    private void showNonPersonalizedAds() {
        ConsentInformation
                .getInstance(this)
                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        Log.d(TAG, "NAO PERSONALIZADO *******************************");
    }
    /**
     * The "npa" extra set to "1" is the Google Mobile Ads flag for a non-personalized request;
     * onResume passes this bundle to MyAdUtil.getAdRequest.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    /**
     * requestConsent assigns form before loading it, so it is not null when this is called from
     * the loaded callback.
     */
    private void showForm(){

        if(form ==  null) {
            Log.d(TAG, "Consent form is null");
        }
        if(form != null) {
            Log.d(TAG, "Showing consent form");
            form.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }
    /**
     * Takes a View so that it can be bound as a click handler; it rebuilds and reloads the consent
     * form.
     */
    public void choices(View view) {
        requestConsent();
    }
    // Click to Policy Privacy
    public void politica(View view) {
        // Opens the privacy policy URL from the string resource in whatever app handles
        // ACTION_VIEW.
        Uri uri = Uri.parse(getString(R.string.Privacy_Policy));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    /**
     * Immersive mode is applied again every 500 ms until the activity is destroyed, since system
     * bars can reappear after user interaction.
     */
    private void callFullScreen() {
        // The Handler that will manage the work
        Handler handler = new Handler();

        // Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Do the task...
                activeFullScreen();
                // Repeat this task again every 0.5 second
                if (!isDestroyed()) handler.postDelayed(this, 500);
            }
        };

        // Start the task right away
        handler.post(runnableCode);
    }

    public void activeFullScreen() {
        // Hides the status bar in sticky immersive mode and dims the remaining system bars with
        // low profile; the layout flags let content draw behind the status bar with stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, after which onDestroy cancels any download and releases the player.
        finish();
    }
}
