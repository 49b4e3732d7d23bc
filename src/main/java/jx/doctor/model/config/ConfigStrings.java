/*
 * An empty String ValueSchema; LevelPickerItem reads the names and values of its items.
 */
package jx.doctor.model.config;

import lib.network.model.value.ValueSchema;

public class ConfigStrings extends ValueSchema<String>
{
}
