package com.valmenex.valmenex.utilities;

import android.content.Context;

import java.io.InputStream;
import java.util.Locale;

public class InternalUrlUtil {

    public static String anuncio_topo   = "_ANUNCIO_TOPO";
    public static String anuncio_rodape = "_ANUNCIO_RODAPE";

    /**
     * Resolves a page to an asset that exists, adding or removing the _ANUNCIO_TOPO or
     * _ANUNCIO_RODAPE suffix.
     */
    public static String getRealFileUrl(Context context, String urlLoading){
        boolean existe = isFileExistsInAssets(context, urlLoading);
        // The suffix is found and removed whatever its case.
        boolean topo   = urlLoading.toUpperCase(Locale.ROOT).contains(anuncio_topo);
        boolean rodape = urlLoading.toUpperCase(Locale.ROOT).contains(anuncio_rodape);

        if(!existe && rodape){
            urlLoading = urlLoading.replaceAll("(?i)" + anuncio_rodape,"");
        }

        if(!existe && topo){
            urlLoading = urlLoading.replaceAll("(?i)" + anuncio_topo,"");
        }

        // For a missing "a.html" it uses "a_ANUNCIO_TOPO.html" when that file exists, and otherwise
        // "a_ANUNCIO_RODAPE.html" even when that file is missing too.
        if(!existe && !topo && !rodape){
            String semHtml = urlLoading.replace(".html", "");
            String url_topo = semHtml + anuncio_topo;
            String url_footer = semHtml + anuncio_rodape;

            boolean topo_existe = isFileExistsInAssets(context, url_topo + ".html");

            String finalUrl = topo_existe ? url_topo : url_footer;
            urlLoading = finalUrl + ".html";
        }
        return urlLoading;
    }

    /**
     * Any bundled asset URL counts as internal except ones containing "custom_caption".
     */
    public static boolean isInternal(Context mContext, String url) {
        boolean isInternal = false;

        if(url.contains("file:///android_asset/")){
            if(!url.contains("custom_caption")){
                isInternal = true;
            }
        }

        return isInternal;
    }

    /**
     * Existence is tested by opening the asset, without the URL's query; any failure, including a
     * bad path, gives false.
     */
    public static boolean isFileExistsInAssets(Context context, String filePath){
        boolean existe = true;
        try {
            String f = filePath.replace("file:///android_asset/", "").split("\\?")[0];
            try (InputStream inputStream = context.getAssets().open(f)) {
                // apenas verifica se o arquivo pode ser aberto
            }
        } catch (Exception e){
            existe = false;
        }

        return existe;
    }

    public static boolean isCustomAdPosition(String url){
        return showAdInTop(url) || showAdInBottom(url);
    }

    public static boolean showAdInTop(String url){
        return url.toUpperCase(Locale.ROOT).contains(anuncio_topo);
    }

    public static boolean showAdInBottom(String url){
        return url.toUpperCase(Locale.ROOT).contains(anuncio_rodape);
    }
}
