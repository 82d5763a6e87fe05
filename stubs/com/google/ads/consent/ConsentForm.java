/*
 * Stand-in for Google's consent library (see ConsentInformation): the form loads (or reports an
 * error outside the EEA), shows a dialog offering the options it was built with, stores the choice
 * and reports it when closed.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                listener.onConsentFormError("Consent form can be shown only in the EEA or where the location is unknown.");
                return;
            }
            loaded = true;
            listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        List<String> labels = new ArrayList<>();
        List<ConsentStatus> choices = new ArrayList<>();
        if (personalizedOption) {
            labels.add("Sim, continuar vendo anúncios relevantes");
            choices.add(ConsentStatus.PERSONALIZED);
        }
        if (nonPersonalizedOption) {
            labels.add("Não, ver anúncios menos relevantes");
            choices.add(ConsentStatus.NON_PERSONALIZED);
        }
        // Unlike the library's form, which is a web page in a dialog, this stub lists only the
        // options chosen on the Builder as plain items, titles the dialog with the privacy URL,
        // and never offers an ad-free choice.
        new AlertDialog.Builder(context)
                .setTitle("Privacidade: " + privacyUrl)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    ConsentStatus status = choices.get(which);
                    ConsentInformation.getInstance(context).setConsentStatus(status);
                    // userPrefersAdFree is always false here, since this stub has no ad-free
                    // option.
                    listener.onConsentFormClosed(status, false);
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
