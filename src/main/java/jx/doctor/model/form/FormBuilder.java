package jx.doctor.model.form;

import jx.doctor.model.form.edit.CaptchaForm;
import jx.doctor.model.form.edit.EditForm;
import jx.doctor.model.form.text.BaseTextItem;
import jx.doctor.model.form.text.MeTextItem;
import lib.jx.model.form.FormFieldModel;

/**
 * Makes the rows of the form screens by type: 5 a row of the "me" list, 11 a gap, 12 a dividing
 * line, 22 a password field, 23 a phone field, 24 a captcha field; any other a text row.
 */
public class FormBuilder {

    public static FormFieldModel create(int type) {
        switch (type) {
            case 5:
                return new MeTextItem();
            case 11:
                return new DividerForm(true);
            case 12:
                return new DividerForm(false);
            case 22:
                return new EditForm(EditForm.KIND_PASSWORD);
            case 23:
                return new EditForm(EditForm.KIND_PHONE);
            case 24:
                return new CaptchaForm();
            default:
                return new BaseTextItem();
        }
    }
}
