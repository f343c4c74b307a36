/*
 * Parcelable container of two lists of title/url pairs, so the whole set can be passed between
 * Android components in a Parcel. The outer class writes each list with writeTypedList and
 * rebuilds it with createTypedArrayList using the nested DateBean.CREATOR, which in turn writes
 * and reads the two strings of each entry. Reads must happen in the same order as the writes.
 */
package com.belvinor.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UseFunctionBean implements Parcelable {

    /**
     * Used by the framework to rebuild instances; it calls the protected Parcel constructor.
     */
    public static final Creator<UseFunctionBean> CREATOR = new Creator<UseFunctionBean>() {
        @Override
        public UseFunctionBean createFromParcel(Parcel in) {
            return new UseFunctionBean(in);
        }

        @Override
        public UseFunctionBean[] newArray(int size) {
            return new UseFunctionBean[size];
        }
    };

    private List<DateBean> operation;
    private List<DateBean> question;

    public UseFunctionBean(List<DateBean> operation, List<DateBean> question) {
        this.operation = operation;
        this.question = question;
    }

    /**
     * Reads operation before question, matching writeToParcel; swapping either side would put each
     * list into the other field.
     */
    protected UseFunctionBean(Parcel in) {
        operation = in.createTypedArrayList(DateBean.CREATOR);
        question = in.createTypedArrayList(DateBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker by writeTypedList, and createTypedArrayList then
        // yields null rather than an empty list.
        dest.writeTypedList(operation);
        dest.writeTypedList(question);
    }

    public List<DateBean> getOperation() {
        return operation;
    }

    public void setOperation(List<DateBean> operation) {
        this.operation = operation;
    }

    public List<DateBean> getQuestion() {
        return question;
    }

    public void setQuestion(List<DateBean> question) {
        this.question = question;
    }

    public static class DateBean implements Parcelable {

        public static final Creator<DateBean> CREATOR = new Creator<DateBean>() {
            @Override
            public DateBean createFromParcel(Parcel in) {
                return new DateBean(in);
            }

            @Override
            public DateBean[] newArray(int size) {
                return new DateBean[size];
            }
        };

        private String title;
        private String url;

        public DateBean(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * Reads title then url, the same order writeToParcel writes them.
         */
        protected DateBean(Parcel in) {
            title = in.readString();
            url = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
