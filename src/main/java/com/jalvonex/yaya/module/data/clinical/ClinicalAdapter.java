/*
 * Shows each DataEntity as a row from item_clinical with its title and an icon. The icon is chosen
 * by the row's adapter position, not by any field of the entity, so the icon belongs to the slot
 * the item sits in.
 */
package com.jalvonex.yaya.module.data.clinical;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class ClinicalAdapter extends BaseQuickAdapter<DataEntity, BaseViewHolder> {
    public ClinicalAdapter(List<DataEntity> data) {
        super(R.layout.item_clinical, data);
    }

    /**
     * Icons in display order, 25 of them. Position n uses entry n, so position 0 gets
     * ic_clinical_child and position 3 gets ic_clinical_tooth. With more than 25 rows, the lookup
     * would go past the end of this array.
     */
    private int [] iconResIds = new int[]{
         R.drawable.ic_clinical_child,
         R.drawable.ic_clinical_other,
         R.drawable.ic_clinical_inner,
         R.drawable.ic_clinical_tooth,
         R.drawable.ic_clinical_outer,

         R.drawable.ic_clinical_recovery,
         R.drawable.ic_clinical_emergency,
         R.drawable.ic_clinical_eyes,
         R.drawable.ic_clinical_spirit,
         R.drawable.ic_clinical_tumour,

         R.drawable.ic_clinical_bone,
         R.drawable.ic_clinical_anesthesiology,
         R.drawable.ic_clinical_china,
         R.drawable.ic_clinical_medical_technology,
         R.drawable.ic_clinical_maternity,

         R.drawable.ic_clinical_infect,
         R.drawable.ic_clinical_burn,
         R.drawable.ic_clinical_sex,
         R.drawable.ic_clinical_medicine,
         R.drawable.ic_clinical_acha,

         R.drawable.ic_clinical_skin,
         R.drawable.ic_clinical_old,
         R.drawable.ic_clinical_ear,
         R.drawable.ic_clinical_severe_case,
         R.drawable.ic_clinical_protect,
    };

    /**
     * Hands off to bindItem so the binding code sits in one method that a subclass can override.
     */
    @Override
    protected void convert(BaseViewHolder helper, DataEntity item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, DataEntity entity) {
        helper.setText(R.id.item_name, entity.getTitle());
        // getAdapterPosition() is the row's current position in the adapter, and that position is
        // the index into iconResIds. If an item moves to another position, its icon changes with
        // it.
        helper.setImageResource(R.id.item_img, iconResIds[helper.getAdapterPosition()]);
    }
}
