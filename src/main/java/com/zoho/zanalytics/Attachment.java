/*
 * Keeps one attached image's name, uri, local path, size text, type and thumbnail. It writes every
 * field except the thumbnail to a Parcel and reads them back in the same order. Only the name and
 * size setters notify data binding, so only rows bound to those two properties refresh on a
 * change.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * An image attached to the feedback: its name, content uri, the path of its local copy, its size
 * text, type and thumbnail.
 */
public class Attachment extends BaseObservable implements Parcelable {
    String name;
    String path;
    String uri;
    String fileSize;
    String mimeType;
    /**
     * Kept only in memory; neither Parcel method writes or reads it.
     */
    Bitmap thumbnail;

    Attachment() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every later value. The thumbnail stays null.
     */
    private Attachment(Parcel in) {
        name = in.readString();
        path = in.readString();
        uri = in.readString();
        fileSize = in.readString();
        mimeType = in.readString();
    }

    @Bindable
    public String getFileName() {
        return name;
    }

    @Bindable
    public String getFileSize() {
        return fileSize;
    }

    void setName(String name) {
        this.name = name;
        // Uses the id of the bindable getFileName, so views bound to fileName re-read it.
        notifyPropertyChanged(BR.fileName);
    }

    /**
     * The path is the uri's path until a local copy replaces it.
     */
    void setUri(String uri) {
        this.uri = uri;
        this.path = Uri.parse(uri).getPath();
    }

    void setFileSize(String fileSize) {
        this.fileSize = fileSize;
        notifyPropertyChanged(BR.fileSize);
    }

    void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeString(fileSize);
        dest.writeString(mimeType);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
