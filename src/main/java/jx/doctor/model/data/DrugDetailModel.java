/*
 * A GroupModel specialised to DrugDetail items; it adds no members of its own.
 */
package jx.doctor.model.data;

import jx.doctor.model.GroupModel;

public class DrugDetailModel extends GroupModel<DrugDetail>
{
}
