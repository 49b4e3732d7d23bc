/*
 * Parcelable holder for one data item: file and HTML paths, size, author and source, tree flags,
 * and a download status with progress. The Parcel constructor and writeToParcel must move the
 * fields in the same order and with the same types. CREATOR builds instances from a Parcel through
 * that constructor. The download status field starts at none, and setDownLoadStatus accepts any
 * string.
 */
package com.jalvonex.yaya.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataEntity implements Parcelable {
    private String author ;
    private String dataFrom;
    private String filePath;
    private int fileSize;
    private String htmlPath;
    private String id;
    private boolean isFile;
    private boolean leaf;
    private int openType;
    private String title;
    private long updateDate;
    private String section;
    // 数据的下载状态  none 未下载    connect 下载监听中   progress下载中     completed 下载完成   error 下载失败
    public static final String none = "none" ;
    public static final String connect = "connect";
    public static final String progress = "progress";
    public static final String completed = "completed";
    public static final String error = "error";
    /**
     * Default for entities built by the no-argument constructor; a parcelled copy instead keeps
     * whatever status was written, including null if null was set.
     */
    private String downLoadStatus =  DataEntity.none;
    private int currentProgress ;

    public DataEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, fourteen values, with section
     * last even though it is declared before the status fields. A new field must be appended at
     * the same position in both methods, or every value after it is read into the wrong field.
     */
    protected DataEntity(Parcel in) {
        author = in.readString();
        dataFrom = in.readString();
        filePath = in.readString();
        fileSize = in.readInt();
        htmlPath = in.readString();
        id = in.readString();
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        isFile = in.readByte() != 0;
        leaf = in.readByte() != 0;
        openType = in.readInt();
        title = in.readString();
        updateDate = in.readLong();
        downLoadStatus = in.readString();
        currentProgress = in.readInt();
        section = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates, leaving every slot null.
     */
    public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel in) {
            return new DataEntity(in);
        }

        @Override
        public DataEntity[] newArray(int size) {
            return new DataEntity[size];
        }
    };

    public String getAuthor() {
        return author;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public String getDownLoadStatus() {
        return downLoadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public String getId() {
        return id;
    }

    public int getOpenType() {
        return openType;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public boolean isIsFile() {
        return isFile;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setDownLoadStatus(String downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFile(boolean isFile) {
        this.isFile = isFile;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }



    public void setSection(String section) {
        this.section = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; null strings pass through writeString and readString returns them as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(dataFrom);
        dest.writeString(filePath);
        dest.writeInt(fileSize);
        dest.writeString(htmlPath);
        dest.writeString(id);
        dest.writeByte((byte) (isFile ? 1 : 0));
        dest.writeByte((byte) (leaf ? 1 : 0));
        dest.writeInt(openType);
        dest.writeString(title);
        dest.writeLong(updateDate);
        dest.writeString(downLoadStatus);
        dest.writeInt(currentProgress);
        dest.writeString(section);
    }
}
