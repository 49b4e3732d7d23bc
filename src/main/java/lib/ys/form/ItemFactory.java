/*
 * Builds form items either from a numeric type or from data.
 */
package lib.ys.form;

public interface ItemFactory {
    <T extends BaseItem> T createForType(int type);

    <T extends BaseItem> T createFromData(Object data);
}
