package lib.ys.form;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Item 选择模式常量。
 * <ul>
 *   <li>{@link #MODE_SINGLE} — 单选</li>
 *   <li>{@link #MODE_MULTI} — 多选</li>
 * </ul>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemMode {

    /** 单选模式 */
    int MODE_SINGLE = 0;

    /** 多选模式 */
    int MODE_MULTI = 1;

}
