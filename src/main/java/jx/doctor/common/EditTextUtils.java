package jx.doctor.common;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import jx.doctor.model.data.DataUnitDetails;

/**
 * Helpers for fields and the favourite button.
 */
public class EditTextUtils {

    /**
     * A password field starts hidden, with the cursor at its end.
     */
    public static void init(EditText et) {
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et.setSelection(et.length());
    }

    /**
     * Flips the favourite of the data unit and shows it on the button.
     */
    public static void updateCollect(View button, DataUnitDetails details) {
        boolean favorite = !details.getBoolean(DataUnitDetails.DataUnitDetailsField.favorite);
        details.put(DataUnitDetails.DataUnitDetailsField.favorite, favorite);
        button.setSelected(favorite);
    }
}
