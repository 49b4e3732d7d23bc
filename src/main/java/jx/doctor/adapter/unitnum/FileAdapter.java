/*
 * Binds each file to a single text row. The name comes from materialName, with the name field
 * passed as the fallback, so both kinds of file record show a name.
 */
package jx.doctor.adapter.unitnum;

import jx.doctor.R;
import jx.doctor.adapter.holder.user.UnitNumDataViewHolder;
import jx.doctor.model.unitnum.File;
import lib.ys.adapter.recycler.RecyclerAdapter;

/**
 * The files of a unit number or meeting, by name.
 */
public class FileAdapter extends RecyclerAdapter<File, UnitNumDataViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_unit_num_data_item;
    }

    @Override
    protected void bindViewHolder(int position, UnitNumDataViewHolder holder) {
        File file = getItem(position);
        // The second argument is the value used when materialName is missing.
        holder.getText().setText(file.getString(File.FileKey.materialName, file.getString(File.FileKey.name)));
    }
}
