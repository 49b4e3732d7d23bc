/*
 * Specialises GroupModel to the UnitNum element type and adds no members.
 */
package jx.doctor.model.unitnum;

import jx.doctor.model.GroupModel;

public class UnitNumModel extends GroupModel<UnitNum> {
}
