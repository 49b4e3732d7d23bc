/*
 * Clinical guide data list: the shared data-list fragment set to data type 3 with the clinical
 * guide search hint.
 */
package jx.doctor.ui.frag.data;

import jx.doctor.R;

import inject.annotation.router.Injectable;

/**
 * 临床指南
 *
 */
@Injectable
public class ClinicsFrag extends BaseDataFrag {

    @Override
    protected int getDataType() {
        return 3;
    }

    @Override
    protected int getSearchHint() {
        return R.string.clinical_guide_search_hint;
    }


}
