package com.dalrario.kwik.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;

/**
 * Maps the contact a recommendation names (the number the server matched from the uploaded
 * contacts) back to the name it has in the phone's own address book.
 */
public final class ContactsUploader {

    private ContactsUploader() {
    }

    /**
     * Returns the address-book name for the number, or null when it is not in the contacts or the
     * contacts may not be read.
     */
    public static String getContactName(String number) {
        Context context = Activities.getAppContext();
        if (TextUtils.isEmpty(number) || context == null
                || context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
