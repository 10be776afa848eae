/*
 * The host's photo gallery: a content provider that hands out the files the host shares or picks as content URIs,
 * with their type, name and size, as a phone's gallery or photo picker does. The host's part only.
 */
package com.bradanor.mobilemet.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class Gallery extends ContentProvider {
    public static final String AUTHORITY = "host.gallery";
    /**
     * Keyed by bare file name and static, so entries outlive a test, and a later file with the
     * same name replaces the earlier one.
     */
    private static final Map<String, File> files = new HashMap<>();

    /** The content URI under which the gallery hands out this file. */
    static Uri add(File file) {
        // Only existing regular files are taken, so a wrong path fails here instead of when the
        // app opens the URI.
        if (!file.isFile()) throw new IllegalArgumentException("no such file: " + file);
        files.put(file.getName(), file.getAbsoluteFile());
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
    }

    static String type(String name) {
        // The extension is whatever follows the last dot, lower-cased. A name with no dot is used
        // whole, since lastIndexOf gives -1.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // When MimeTypeMap knows no type, the ending picks it: ".png" gives image/png, ".mp4"
        // video/mp4 and any other name image/jpeg. This check is case-sensitive.
        return type != null ? type : name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
    }

    private static File file(Uri uri) throws FileNotFoundException {
        File file = files.get(uri.getLastPathSegment());
        // An unregistered name throws here. openFile passes that on and query answers null.
        if (file == null) throw new FileNotFoundException(uri.toString());
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return type(uri.getLastPathSegment());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always read-only, whatever mode is asked for.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        File file;
        try {
            file = file(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // With no projection, the display name and size are returned, as the app queries them.
        String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Each requested column gets the file length for SIZE, the type for "mime_type" and
            // the file name for any other column.
            row[i] = OpenableColumns.SIZE.equals(columns[i]) ? (Object) file.length() : "mime_type".equals(columns[i]) ? type(file.getName()) : file.getName();
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No writes are supported: insert returns null, and delete and update report no rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
