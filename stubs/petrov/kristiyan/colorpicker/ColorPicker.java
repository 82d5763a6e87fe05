/*
 * Stand-in for the colour-picker library, which is not served here: a dialog of colour swatches with
 * the listener buttons added, each reporting the picked position and colour (-1 and 0 while none is
 * picked).
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColorPicker {
    /**
     * A fixed palette of eight colours in this stub, whereas the library loads its default palette
     * from resources and lets setColors replace it.
     */
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA
    };

    public interface OnButtonListener {
        void onClick(View v, int position, int color);
    }

    private final Activity activity;
    private final Map<String, OnButtonListener> buttons = new LinkedHashMap<>();
    private String title;
    private boolean defaultButtonsDisabled;
    private boolean roundColorButton;
    private int position = -1;
    private AlertDialog dialog;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker disableDefaultButtons(boolean disable) {
        defaultButtonsDisabled = disable;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        roundColorButton = round;
        return this;
    }

    public ColorPicker addListenerButton(String text, OnButtonListener listener) {
        buttons.put(text, listener);
        return this;
    }

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout swatches = new LinearLayout(activity);
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            View swatch = new View(activity);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(COLORS[i]);
            shape.setStroke(2, 0xFF808080);
            swatch.setBackground(shape);
            swatch.setAlpha(0.5f);
            swatch.setOnClickListener(v -> {
                position = index;
                for (int s = 0; s < swatches.getChildCount(); s++) {
                    swatches.getChildAt(s).setAlpha(s == index ? 1f : 0.5f);
                }
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1f));
        }
        content.addView(swatches);
        for (Map.Entry<String, OnButtonListener> entry : buttons.entrySet()) {
            Button button = new Button(activity);
            button.setText(entry.getKey());
            button.setOnClickListener(v -> entry.getValue().onClick(v, position, position < 0 ? 0 : COLORS[position]));
            content.addView(button);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(content);
        if (!defaultButtonsDisabled) {
            // Only a cancel button is added here, whereas the library's default buttons also
            // include an OK button that reports the chosen colour to its choose-colour listener.
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        dialog = builder.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
