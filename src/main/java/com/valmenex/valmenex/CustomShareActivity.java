/*
 * Builds a shareable picture from an image plus an editable caption. onCreate reads the intent
 * extras and loads the main image, either from a URL through Picasso or from the app's assets, and
 * can also fill the thumbnail views from a comma-separated gallery list. Tapping a thumbnail
 * copies its image into the main view and highlights it, while a seek bar, a colour picker and
 * setGravity restyle the caption. The share button snapshots panelDrawable, scales it to 600 by
 * 600, stores it as a JPEG, registers it in the MediaStore and opens a chooser. A second button
 * shares only the credits and the caption text.
 */
package com.valmenex.valmenex;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.valmenex.valmenex.settings.Config;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import petrov.kristiyan.colorpicker.ColorPicker;

public class CustomShareActivity extends AppCompatActivity {
    /**
     * Set in onCreate once the activity has its Context.
     */
    FirebaseAnalytics mFirebaseAnalitics;
    private FirebaseAnalytics analitics;
    TextView tv_legend;
    FrameLayout panelDrawable;
    Button btn_share_only_text;
    Button btn_share;
    /**
     * Gallery image paths in the order the gallery extra lists them; entry x is shown in arr_views
     * entry x.
     */
    ArrayList<String> arr_urls;
    /**
     * The ten thumbnail views in fixed order, photo1 first, so gallery entry 0 lands in photo1.
     */
    ArrayList<ImageView> arr_views;
    SeekBar seekBarTextSize;
    /**
     * The most recently decoded asset bitmap; after a gallery load it holds the last thumbnail,
     * not the main image.
     */
    Bitmap file_bitmap;
    ImageView iv_target;
    ImageView iv_galery_photo1;
    ImageView iv_galery_photo2;
    ImageView iv_galery_photo3;
    ImageView iv_galery_photo4;
    ImageView iv_galery_photo5;
    ImageView iv_galery_photo6;
    ImageView iv_galery_photo7;
    ImageView iv_galery_photo8;
    ImageView iv_galery_photo9;
    ImageView iv_galery_photo10;
    String file_subtitle;
    String file_name;
    String file_name_path;
    String file_format;
    String file_method;
    String file_mime;
    /**
     * A comma-separated list of image paths or URLs; an empty value means a single image with no
     * thumbnails filled.
     */
    String gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the first logEvent below, which uses this field.
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_custom_share);

        Bundle bundle = new Bundle();
        // The event name is also put as a parameter key with a null value, so the event carries no
        // real data.
        bundle.putString("Tela_Compartilhamento_de_Imagem", null);
        mFirebaseAnalitics.logEvent("Tela_Compartilhamento_de_Imagem", bundle);

        // The permission request is asynchronous: onCreate keeps loading images without waiting,
        // and the user's answer arrives in onRequestPermissionsResult.
        if (!checkPermission()) {
            requestPermission();
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        arr_views = new ArrayList<>();
        arr_urls = new ArrayList<>();

        // initFinds must run first, because initOnListeners and the arr_views list below use the
        // view fields it assigns.
        initFinds();
        initOnListeners();

        // This order defines the mapping from gallery index to thumbnail; running it before
        // initFinds would fill the list with nulls.
        arr_views.add(iv_galery_photo1);
        arr_views.add(iv_galery_photo2);
        arr_views.add(iv_galery_photo3);
        arr_views.add(iv_galery_photo4);
        arr_views.add(iv_galery_photo5);
        arr_views.add(iv_galery_photo6);
        arr_views.add(iv_galery_photo7);
        arr_views.add(iv_galery_photo8);
        arr_views.add(iv_galery_photo9);
        arr_views.add(iv_galery_photo10);

        // With no extras, nothing is loaded and every file_ field stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            file_format = extras.getString("file_format");
            file_subtitle = extras.getString("file_subtitle");
            file_name = extras.getString("file_name");
            file_name_path = extras.getString("file_name_path");
            file_format = extras.getString("file_format");
            file_method = extras.getString("file_method");
            file_mime = extras.getString("file_mime");
            gallery = extras.getString("gallery");

            // An empty subtitle leaves tv_legend with whatever visibility the layout gives it; a
            // non-empty one shows it with that text.
            if (!file_subtitle.equals("")) {
                tv_legend.setVisibility(View.VISIBLE);
                tv_legend.setText(file_subtitle);
            }

            // Any path that contains "http" anywhere is treated as remote and handed to Picasso,
            // which loads it asynchronously. Everything else is read synchronously from the APK
            // assets. In both branches only the mime value "image" loads anything.
            if (file_name_path.contains("http")) {//arquivo Externo-----------------------------------------------
                if (file_mime.equals("image")) {
                    if (gallery.equals("")) {//se não tiver uma galeria definida faz apenas um carregamento
                        Picasso.get().load(file_name_path).into(iv_target);
                    } else {//quando tiver uma galeria definida nesse caso definimos uma ImageView e as outras ImagemViews seram usadas para escolher

                        // Example: gallery "a.jpg,b.jpg" gives arr_urls [a.jpg, b.jpg]. The first
                        // is shown large, and the two fill photo1 and photo2, leaving photo3 to
                        // photo10 untouched. Each index needs a matching view, so the list is
                        // expected to hold at most ten entries.
                        arr_urls.addAll(Arrays.asList(gallery.split(",")));
                        Picasso.get().load(arr_urls.get(0)).into(iv_target);

                        for (int x = 0; x < arr_urls.size(); x++)
                            Picasso.get().load(arr_urls.get(x)).into(arr_views.get(x));
                    }
                }
            } else {//Arquivo Interno----------------------------------------------------------------------
                if (file_mime.equals("image")) {
                    file_bitmap = getImageFromAssetsFile(this, file_name_path);//recupera a Imagem dos Assets

                    if (gallery.equals("")) {//se não tiver uma galeria definida faz apenas um carregamento
                        iv_target.setImageBitmap(file_bitmap);
                    } else {//quando tiver uma galeria definida nesse caso definimos uma ImageView e as outras ImagemViews seram usadas para escolher
                        arr_urls.addAll(Arrays.asList(gallery.split(",")));
                        // Here the large view shows file_name_path itself, while in the remote
                        // branch it shows the first gallery entry.
                        iv_target.setImageBitmap(file_bitmap);

                        for (int x = 0; x < arr_urls.size(); x++) {
                            // Each call opens and decodes an asset on the UI thread; an asset that
                            // cannot be read yields null, which leaves that thumbnail with no
                            // image.
                            file_bitmap = getImageFromAssetsFile(this, arr_urls.get(x));//recupera a Imagem dos Assets
                            arr_views.get(x).setImageBitmap(file_bitmap);
                        }

                    }
                }
            }
        }
    }

    /**
     * Opens a colour picker with round swatches and a single "Alterar" button; picking a colour
     * closes the dialog and recolours the caption.
     */
    public void edt_test(View view) {
        ColorPicker colorPicker = new ColorPicker(this);
        colorPicker.setTitle("Selecione uma cor");
        colorPicker.disableDefaultButtons(true);
        colorPicker.setRoundColorButton(true);
        colorPicker.addListenerButton("Alterar", new ColorPicker.OnButtonListener() {
            @Override
            public void onClick(View v, int position, int color) {
                colorPicker.dismissDialog();
                Log.d("color", position + " | " + color);
                // A colour value of 0, fully transparent, is ignored, so this picker never makes
                // the caption invisible.
                if (color != 0) {
                    tv_legend.setTextColor(color);
                }
            }
        });
        colorPicker.show();
    }

    private void initOnListeners() {
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged after takeScreenshot returns, whether or not an
                // image was shared, because takeScreenshot catches its own errors.
                takeScreenshot();
                Bundle bundle = new Bundle();
                bundle.putString("Botao_Compartilhar_Imagem_Acionado", null);
                mFirebaseAnalitics.logEvent("Botao_Compartilhar_Imagem_Acionado", bundle);
            }
        });

        btn_share_only_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("text/plain");

                    // The shared text is the app credits, a blank line, then the caption.
                    String body = Config.APP_CREDITS + "\n\n" + file_subtitle;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                    // Any exception while starting the chooser is caught here, and the event below
                    // is still logged.
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
                } catch (Exception ex) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("Botao_Compartilhar_Texto_Acionado", null);
                mFirebaseAnalitics.logEvent("Botao_Compartilhar_Texto_Acionado", bundle);
            }
        });

        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as a size in sp: progress 24 gives 24sp, and progress
                // 0 gives text of zero size.
                tv_legend.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        iv_galery_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the thumbnail shows right now, so a thumbnail whose Picasso load
                // has not finished passes on its current drawable, possibly none.
                iv_target.setImageDrawable(iv_galery_photo1.getDrawable());
                // setOpacity dims every thumbnail and then brightens the tapped one.
                setOpacity(v);
            }
        });

        iv_galery_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo2.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo3.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo4.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo5.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo6.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo7.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo8.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo9.getDrawable());
                setOpacity(v);
            }
        });

        iv_galery_photo10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_target.setImageDrawable(iv_galery_photo10.getDrawable());
                setOpacity(v);
            }
        });

        // Applies the seek bar's starting progress once, since onProgressChanged only fires on
        // later changes.
        tv_legend.setTextSize(TypedValue.COMPLEX_UNIT_SP, seekBarTextSize.getProgress());
    }

    /**
     * Changes the gravity on the caption's existing layout params in place. The cast needs
     * tv_legend's parent to be a FrameLayout, and because no relayout is requested, the new
     * position shows on the next layout pass.
     */
    public void setGravity(int gravity) {
        ((FrameLayout.LayoutParams) tv_legend.getLayoutParams()).gravity = gravity;
    }

    /**
     * Puts all ten thumbnails at half opacity before raising the given view to full, so only the
     * last tapped thumbnail stands out. The order matters: doing it the other way round would dim
     * the tapped view too.
     */
    public void setOpacity(View v) {
        iv_galery_photo1.setAlpha(0.5f);
        iv_galery_photo2.setAlpha(0.5f);
        iv_galery_photo3.setAlpha(0.5f);
        iv_galery_photo4.setAlpha(0.5f);
        iv_galery_photo5.setAlpha(0.5f);
        iv_galery_photo6.setAlpha(0.5f);
        iv_galery_photo7.setAlpha(0.5f);
        iv_galery_photo8.setAlpha(0.5f);
        iv_galery_photo9.setAlpha(0.5f);
        iv_galery_photo10.setAlpha(0.5f);

        v.setAlpha(1f);
    }

    /**
     * Binds every view field from activity_custom_share; it must follow setContentView, or
     * findViewById finds nothing.
     */
    private void initFinds() {
        iv_target = findViewById(R.id.iv_target);
        iv_galery_photo1 = findViewById(R.id.iv_galery_photo1);
        iv_galery_photo2 = findViewById(R.id.iv_galery_photo2);
        iv_galery_photo3 = findViewById(R.id.iv_galery_photo3);
        iv_galery_photo4 = findViewById(R.id.iv_galery_photo4);
        iv_galery_photo5 = findViewById(R.id.iv_galery_photo5);
        iv_galery_photo6 = findViewById(R.id.iv_galery_photo6);
        iv_galery_photo7 = findViewById(R.id.iv_galery_photo7);
        iv_galery_photo8 = findViewById(R.id.iv_galery_photo8);
        iv_galery_photo9 = findViewById(R.id.iv_galery_photo9);
        iv_galery_photo10 = findViewById(R.id.iv_galery_photo10);

        btn_share = findViewById(R.id.btn_share);
        btn_share_only_text = findViewById(R.id.btn_share_only_text);

        tv_legend = findViewById(R.id.tv_legend);
        panelDrawable = findViewById(R.id.panelDrawable);
        seekBarTextSize = findViewById(R.id.seekBarTextSize);
    }

    /**
     * Renders the panel to a bitmap, writes it as a JPEG to private storage, reads it back,
     * registers it in the MediaStore and shares that URI with the credits as text. Any error or
     * Throwable along the way ends the share silently apart from a printed trace.
     */
    private void takeScreenshot() {
        Date now = new Date();
        try {
            // Drops the previous cache so that getDrawingCache below renders the panel's current
            // image and caption, not a snapshot from an earlier share once caching is on.
            panelDrawable.destroyDrawingCache();

            // The file name is Date.toString() plus ".jpg", so it contains spaces and colons. The
            // same Date object builds the read-back path below, which keeps both names identical.
            FileOutputStream fos = openFileOutput(now + ".jpg", Context.MODE_PRIVATE);

            panelDrawable.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(panelDrawable.getDrawingCache());
            // Scales to exactly 600 by 600 whatever the panel's shape, so a panel that is not
            // square is stretched.
            bitmap = getResizedBitmap(bitmap, 600, 600);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.close();

            String path = getFilesDir().toString() + "/" + now + ".jpg";
            // openFileOutput writes into getFilesDir(), which is why the read-back path is built
            // from it.
            Bitmap bitmapImage = BitmapFactory.decodeFile(path);

            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("image/jpg");
                // The bitmap is inserted into the shared MediaStore, and that content URI, not the
                // private file, is what the receiving app gets.
                share.putExtra(Intent.EXTRA_STREAM, getImageUri(this, bitmapImage));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, Config.APP_CREDITS);
                startActivity(Intent.createChooser(share, "Compartilhar"));
            } catch (Exception ex) {
            }
        } catch (Throwable e) {
            // Catching Throwable also covers OutOfMemoryError from the bitmap work; the error is
            // only printed.
            e.printStackTrace();
        }
    }

    /**
     * Returns a URI for a new MediaStore image titled with file_name plus the current millis.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        // insertImage returns the new entry's URI as a string. The title is file_name with the
        // current milliseconds appended: name "foto" at 12345 ms gives "foto12345".
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, file_name + System.currentTimeMillis(), null);
        return Uri.parse(path);
    }

    /**
     * Draws the source into a new bitmap of the requested size through a scale matrix anchored at
     * the top-left, with filtering, anti-aliasing and dithering on. The axes scale independently:
     * a 1200 by 800 source sized to 600 by 600 gets factors 0.5 and 0.75, so the aspect ratio is
     * not kept.
     */
    public Bitmap getResizedBitmap(Bitmap oldBitmap, int newWidth, int newHeight) {
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Bitmap newbitmap = Bitmap.createBitmap(newWidth, newHeight, oldBitmap.getConfig());
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleWidth, scaleHeight, 0, 0);
        Canvas canvas = new Canvas(newbitmap);
        canvas.setMatrix(scaleMatrix);
        int paintFlags = Paint.FILTER_BITMAP_FLAG;
        Paint paint = new Paint(paintFlags);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(oldBitmap, 0, 0, paint);

        return newbitmap;
    }

    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName) {
        Bitmap bitmap = null;
        AssetManager am = ctx.getResources().getAssets();
        try {
            InputStream is = am.open(fileName.replace("file:///android_asset/", ""));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * True only when read and write external storage are both granted; if either is missing,
     * onCreate asks for both.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions go in one request under PERMISSION_REQUEST_CODE, read first;
        // onRequestPermissionsResult relies on that order when it reads grantResults[0] and [1].
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Matches a permission result to the request this activity made.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which the system delivers when the request is
                // interrupted, is ignored.
                if (grantResults.length > 0) {

                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // When both are granted, nothing more is needed.
                    if (readAccepted && writeAccepted) {
                    } else {
                        // The explanation dialog appears only while the system still allows a
                        // rationale, that is, after a denial without "don't ask again"; otherwise
                        // the denial is left as is.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("Ative a permissão de leitura para compartilhar este aquivo!",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK repeats the same two-permission request, so its
                                            // answer comes back through this method again.
                                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancelar", null)
                .create()
                .show();
    }

}
