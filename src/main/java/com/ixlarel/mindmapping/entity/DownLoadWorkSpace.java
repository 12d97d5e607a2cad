/*
 * Holds one remote workspace entry for a list: its name, identifier, modify time and file count as
 * strings, plus a selection flag and a position. It implements Parcelable so Android can flatten
 * and rebuild it. writeToParcel and the Parcel constructor must handle the same six fields in the
 * same order. CREATOR is the hook Android calls to rebuild instances and arrays.
 */
package com.ixlarel.mindmapping.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DownLoadWorkSpace implements Parcelable {
    private String name ; //云端工作空间的名字
    private String identifier; //云端工作空间的identifier
    private String modifyTime; //云端工作空间最后一次的修改时间
    /**
     * The count is kept as text, so no numeric parsing or checking happens here.
     */
    private String tfileCount ; //文件个数

    /**
     * Defaults to 0 until set, which cannot be told apart from a real position of 0.
     */
    private int selectPosition ; //获取本地已经下载了的位置
    private boolean select ; //是否选择状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTfileCount() {
        return tfileCount;
    }

    public void setTfileCount(String tfileCount) {
        this.tfileCount = tfileCount;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "DownLoadWorkSpace{" +
                "name='" + name + '\'' +
                ", identifier='" + identifier + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", tfileCount='" + tfileCount + '\'' +
                ", selectPosition=" + selectPosition +
                ", select=" + select +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: name, identifier, modifyTime, tfileCount, selectPosition,
        // select. The Parcel constructor reads in exactly this order, so adding or reordering a
        // field means changing both.
        dest.writeString(this.name);
        dest.writeString(this.identifier);
        dest.writeString(this.modifyTime);
        dest.writeString(this.tfileCount);
        dest.writeInt(this.selectPosition);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public DownLoadWorkSpace() {
    }

    protected DownLoadWorkSpace(Parcel in) {
        this.name = in.readString();
        this.identifier = in.readString();
        this.modifyTime = in.readString();
        this.tfileCount = in.readString();
        this.selectPosition = in.readInt();
        // Any nonzero byte reads as true, so a written 1 gives true and 0 gives false.
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DownLoadWorkSpace> CREATOR = new Parcelable.Creator<DownLoadWorkSpace>() {
        @Override
        public DownLoadWorkSpace createFromParcel(Parcel source) {
            return new DownLoadWorkSpace(source);
        }

        @Override
        public DownLoadWorkSpace[] newArray(int size) {
            // Only allocates the array; its slots stay null until they are filled.
            return new DownLoadWorkSpace[size];
        }
    };
}
