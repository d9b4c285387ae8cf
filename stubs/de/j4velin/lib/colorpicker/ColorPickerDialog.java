/*
 * Hands typed hex text to the listener as a colour; with setHexValueEnabled(false) nothing can be
 * chosen here, whereas the library's dialog still shows its hue and saturation picker view.
 */
package de.j4velin.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the colour picker library's dialog (not served): the colour is entered in hex,
 * AARRGGBB with the alpha shown, else RRGGBB and opaque, and handed to the listener on OK. An
 * entry that is no colour picks nothing.
 */
public class ColorPickerDialog extends AlertDialog {
    private final EditText hex;
    private final int initialColor;
    private boolean alphaShown;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        this.initialColor = initialColor;
        hex = new EditText(context);
        setView(hex);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int color = Color.parseColor("#" + hex.getText().toString().trim());
                    if (listener != null) {
                        listener.onColorChanged(alphaShown ? color : color | 0xFF000000);
                    }
                } catch (IllegalArgumentException e) {
                    // not a colour: nothing is picked
                }
            }
        });
    }

    public void setAlphaSliderVisible(boolean alphaShown) {
        this.alphaShown = alphaShown;
    }

    public void setHexValueEnabled(boolean hexEnabled) {
        hex.setVisibility(hexEnabled ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        hex.setText(alphaShown ? String.format("%08X", initialColor)
                : String.format("%06X", initialColor & 0xFFFFFF));
        super.show();
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
