package jx.doctor;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Int-def types of the current version.
 */
public interface Types {

    /**
     * The owner of a file list, see {@link Constants.FileType}.
     */
    @IntDef({Constants.FileType.unit_num, Constants.FileType.meeting})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
