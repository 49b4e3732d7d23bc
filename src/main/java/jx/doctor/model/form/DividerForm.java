package jx.doctor.model.form;

import jx.doctor.R;
import lib.jx.model.form.FormFieldModel;

/**
 * A gap between groups of rows, or a line between two rows.
 */
public class DividerForm extends FormFieldModel {

    private final boolean large;

    public DividerForm(boolean large) {
        this.large = large;
    }

    @Override
    public int getLayoutRes() {
        return large ? R.layout.jx_form_divider_large : R.layout.jx_form_divider;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
