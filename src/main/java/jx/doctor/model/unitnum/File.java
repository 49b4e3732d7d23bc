/*
 * Lists the enum keys under which a File model's values are read and written through BaseModel.
 */
package jx.doctor.model.unitnum;

import lib.ys.model.BaseModel;

public class File extends BaseModel<File.FileKey> {

    public enum FileKey {
        id,
        fileSize,
        createTime,
        materialName,
        materialUrl,
        materialType,
        name,
        fileUrl,
        fileType,
        fileSizeStr,
        meetId,
        userId,
        htmlUrl
    }
}
