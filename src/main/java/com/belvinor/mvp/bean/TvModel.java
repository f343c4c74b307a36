/*
 * Holds one TV entry's ids, names, codes, source lists and playback state, and moves it three
 * ways: as table t_tvmodel through the ahibernate annotations, as an Android Parcelable, and as
 * JSON through LastPlayTvModel's converter. setData fills the descriptive fields in one call but
 * leaves the playback state alone, that is, the two current indexes, progress and modifyTime. The
 * Parcel constructor and writeToParcel must list fields in exactly the same order; reading
 * columnId before classificationId, for example, would swap those two values.
 */
package com.belvinor.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvinor.db.ahibernate.annotation.Column;
import com.belvinor.db.ahibernate.annotation.Table;

import java.util.List;

@Table(name = "t_tvmodel")
public class TvModel implements Parcelable {

    @Column(name = "televisionId")
    public int televisionId;
    @Column(name = "columnId")
    public int columnId;
    @Column(name = "classificationId")
    public int classificationId;
    @Column(name = "columnName")
    public String columnName;
    @Column(name = "classificationName")
    public String classificationName;
    @Column(name = "name")
    public String name;
    @Column(name = "subtitle")
    public String subtitle;
    @Column(name = "code")
    public String code;
    @Column(name = "icon")
    public String icon;
    @Column(name = "columnFileCode")
    public String columnFileCode;
    @Column(name = "key")
    public String key;
    @Column(name = "keyMap")
    public String keyMap;
    @Column(name = "source")
    public String source;
    @Column(name = "televisionType")
    public int televisionType;
    @Column(name = "extra")
    public String extra;
    @Column(name = "sourceUrls")
    public List<String> sourceUrls;
    @Column(name = "sourceCodes")
    public List<String> sourceCodes;
    /**
     * currentItemIndex and currentTvIndex are plain ints with no bounds check; their setters
     * accept any value, negatives included.
     */
    @Column(name = "currentItemIndex")
    public int currentItemIndex;
    @Column(name = "currentTvIndex")
    public int currentTvIndex;
    /**
     * progress has no setter, so outside the Parcel constructor it changes only through direct
     * field access or reflection, as Gson does in LastPlayTvModel's converter; HistoryBean copies
     * it and modifyTime into boxed Longs.
     */
    @Column(name = "progress")
    public long progress;
    @Column(name = "modifyTime")
    public long modifyTime;
    @Column(name = "remark")
    public String remark;

    /**
     * Reads fields in the exact order writeToParcel writes them: three ints, eleven strings,
     * televisionType, extra, the two string lists, the two index ints and two longs; any mismatch
     * shifts every later value.
     */
    protected TvModel(Parcel in) {
        televisionId = in.readInt();
        classificationId = in.readInt();
        columnId = in.readInt();
        name = in.readString();
        subtitle = in.readString();
        remark = in.readString();
        code = in.readString();
        icon = in.readString();
        classificationName = in.readString();
        columnName = in.readString();
        columnFileCode = in.readString();
        key = in.readString();
        keyMap = in.readString();
        source = in.readString();
        televisionType = in.readInt();
        extra = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // comes back null rather than empty.
        sourceUrls = in.createStringArrayList();
        sourceCodes = in.createStringArrayList();
        currentItemIndex = in.readInt();
        currentTvIndex = in.readInt();
        progress = in.readLong();
        modifyTime = in.readLong();
    }

    public static final Creator<TvModel> CREATOR = new Creator<TvModel>() {
        @Override
        public TvModel createFromParcel(Parcel in) {
            return new TvModel(in);
        }

        @Override
        public TvModel[] newArray(int size) {
            return new TvModel[size];
        }
    };

    public int getTelevisionId() {
        return televisionId;
    }

    public int getClassificationId() {
        return classificationId;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnFileCode() {
        return columnFileCode;
    }

    public String getKeyMap() {
        return keyMap;
    }

    public String getSource() {
        return source;
    }

    public String getKey() {
        return key;
    }

    public int getTelevisionType() {
        return televisionType;
    }

    public String getExtra() {
        return extra;
    }

    public List<String> getSourceUrls() {
        return sourceUrls;
    }

    public List<String> getSourceCodes() {
        return sourceCodes;
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    public int getCurrentTvIndex() {
        return currentTvIndex;
    }

    public long getProgress() {
        return progress;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setSourceCodes(List<String> sourceCodes) {
        this.sourceCodes = sourceCodes;
    }

    public void setSourceUrls(List<String> sourceUrls) {
        this.sourceUrls = sourceUrls;
    }

    public void setColumnFileCode(String columnFileCode) {
        this.columnFileCode = columnFileCode;
    }

    public void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    public void setCurrentTvIndex(int currentTvIndex) {
        this.currentTvIndex = currentTvIndex;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Compares with the literal on the left, so a null source returns false instead of throwing;
     * any other value, including one that differs only in case, also returns false.
     */
    public boolean isApplet() {
        return "yingmixiaozhan".equals(source);
    }

    /**
     * Leaves ints and longs at 0 and references null; Gson in LastPlayTvModel's converter creates
     * instances through it.
     */
    public TvModel() {
    }

    /**
     * Overwrites every descriptive field, with null too, but leaves currentItemIndex,
     * currentTvIndex, progress and modifyTime as they were. The two lists are stored by reference,
     * so later changes to the caller's list show through this object.
     */
    public void setData(int televisionId, int columnId, int classificationId, String columnName, String classificationName, String name, String subTitle, String code, String icon, String columnFileCode, String key, String keyMap, String source, int televisionType, List<String> sourceUrls, List<String> sourceCodes, String extra, String remark) {
        this.televisionId = televisionId;
        this.columnId = columnId;
        this.classificationId = classificationId;
        this.columnName = columnName;
        this.classificationName = classificationName;
        this.name = name;
        this.subtitle = subTitle;
        this.code = code;
        this.icon = icon;
        this.columnFileCode = columnFileCode;
        this.key = key;
        this.keyMap = keyMap;
        this.source = source;
        this.televisionType = televisionType;
        this.sourceUrls = sourceUrls;
        this.sourceCodes = sourceCodes;
        this.extra = extra;
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor;
     * progress and modifyTime are written last, as longs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(televisionId);
        dest.writeInt(classificationId);
        dest.writeInt(columnId);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(remark);
        dest.writeString(code);
        dest.writeString(icon);
        dest.writeString(classificationName);
        dest.writeString(columnName);
        dest.writeString(columnFileCode);
        dest.writeString(key);
        dest.writeString(keyMap);
        dest.writeString(source);
        dest.writeInt(televisionType);
        dest.writeString(extra);
        dest.writeStringList(sourceUrls);
        dest.writeStringList(sourceCodes);
        dest.writeInt(currentItemIndex);
        dest.writeInt(currentTvIndex);
        dest.writeLong(progress);
        dest.writeLong(modifyTime);
    }
}
