package com.zenrotro.flipper;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.provider.DocumentFile;

/**
 * Simple entity to hold information about a root.
 */

public class Root implements Parcelable, Comparable<Root> {

    private String name;
    private Uri uri;

    Root(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
    }

    Root(String name, File path) {
        this.name = name;
        this.uri = DocumentFile.fromFile(path).getUri();
    }

    /**
     * Leaves both fields null; fromJson fills them in directly afterwards.
     */
    Root() {
    }

    public String getName() {
        return name;
    }

    static Root fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Root r = new Root();
        r.name = object.getString("name");
        // optString gives an empty string rather than throwing when "uri" is absent, so a missing
        // key and an empty value both leave uri null.
        String uri = object.optString("uri");
        if (!uri.isEmpty())
            r.uri = Uri.parse(uri);
        return r;
    }

    public boolean isAccessible(Context context) {
        DocumentFile file = toDocumentFile(context);
        if (file == null)
            return false;
        else
            return file.canRead() && file.canWrite();
    }

    String toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("name", this.name);
        result.put("uri", this.uri.toString());
        return result.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Root root = (Root) o;
        return Objects.equals(name, root.name);
    }

    /**
     * A root without a uri has no document file and gives null.
     */
    public DocumentFile toDocumentFile(Context context) {
        if (uri == null)
            return null;
        // A file-scheme uri is rebuilt from its path, for example one made by the File
        // constructor; any other scheme is opened as a document tree uri through the context.
        if ("file".equals(uri.getScheme())){
            File file = new File(uri.getPath());
            return DocumentFile.fromFile(file);
        }
        else
            return DocumentFile.fromTreeUri(context, uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public int compareTo(Root o) {
        return name.compareTo(o.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        // The 1 or 0 marker comes before the uri so the reader can tell whether a uri follows;
        // Root(Parcel) must read in this exact order.
        if (uri != null) {
            out.writeInt(1);
            out.writeParcelable(uri, flags);
        } else
            out.writeInt(0);
    }

    protected Root(Parcel in) {
        name = in.readString();
        // Reads name, marker, then uri only when the marker is 1, mirroring writeToParcel; a 0
        // marker leaves uri null.
        if (in.readInt() == 1)
            uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<Root> CREATOR = new Creator<Root>() {
        @Override
        public Root createFromParcel(Parcel in) {
            return new Root(in);
        }

        @Override
        public Root[] newArray(int size) {
            return new Root[size];
        }
    };

}
