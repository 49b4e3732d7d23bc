/*
 * Drug catalogue data list: the shared data-list fragment set to data type 2 with the drug list
 * search hint.
 */
package jx.doctor.ui.frag.data;

import jx.doctor.R;

import inject.annotation.router.Injectable;

/**
 * 药品目录
 *
 */
@Injectable
public class DrugsFrag extends BaseDataFrag {

    @Override
    protected int getDataType() {
        return 2;
    }

    @Override
    protected int getSearchHint() {
        return R.string.drug_list_search_hint;
    }

}
