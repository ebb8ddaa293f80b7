package com.dalrario.kwik.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.dalrario.kwik.app.Activities;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

/**
 * Reads the phone numbers of the address book for the contact upload and the contact friends
 * request, and finds the local name of a contact that the server matched.
 */
public final class ContactsUploader {

  private ContactsUploader() {
  }

  /**
   * Emits the phone numbers of the address book as one JSON array, read on the async scheduler.
   * When {@code names} is given, it is filled with each number's contact name. With
   * {@code hashNumbers} the numbers are sent as their MD5 digests, and keyed so in {@code names}.
   * Fails with a SecurityException without the contacts permission.
   */
  public static Observable<String> readContacts(final Map<String, String> names,
      final boolean hashNumbers) {
    return Observable.fromCallable(() -> {
      Set<String> numbers = new LinkedHashSet<>();
      ContentResolver resolver = Activities.getAppContext().getContentResolver();
      String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER,
          ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
      try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
          projection, null, null, null)) {
        while (cursor != null && cursor.moveToNext()) {
          String number = normalizeNumber(cursor.getString(0));
          if (TextUtils.isEmpty(number)) {
            continue;
          }
          if (hashNumbers) {
            number = md5(number);
          }
          numbers.add(number);
          if (names != null) {
            names.put(number, normalizeName(cursor.getString(1)));
          }
        }
      }
      return new Gson().toJson(new ArrayList<>(numbers));
    }).subscribeOn(KwaiSchedulers.ASYNC);
  }

  /**
   * {@link #readContacts} with the numbers Base64-encoded for the request.
   */
  public static Observable<String> encodeContacts(Map<String, String> names,
      boolean hashNumbers) {
    return readContacts(names, hashNumbers)
        .map(numbers -> Base64.encodeToString(numbers.getBytes(StandardCharsets.UTF_8),
            Base64.NO_WRAP));
  }

  /**
   * The name under which the address book keeps the given phone number, or null when there is no
   * such contact or no contacts permission. Queries the address book: call it off the main
   * thread.
   */
  public static String getContactName(String number) {
    if (TextUtils.isEmpty(number)
        || ContextCompat.checkSelfPermission(Activities.getAppContext(),
        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
      return null;
    }
    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
        Uri.encode(number));
    try (Cursor cursor = Activities.getAppContext().getContentResolver().query(uri,
        new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        return normalizeName(cursor.getString(0));
      }
    }
    return null;
  }

  /**
   * The name with its surrounding blanks cut and inner runs of blanks made one space; "" for
   * null.
   */
  public static String normalizeName(String name) {
    if (name == null) {
      return "";
    }
    return name.trim().replaceAll("\\s+", " ");
  }

  /**
   * Keeps the digits and a leading plus sign, dropping spaces, dashes and brackets.
   */
  private static String normalizeNumber(String number) {
    if (number == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < number.length(); i++) {
      char c = number.charAt(i);
      if (Character.isDigit(c) || (c == '+' && builder.length() == 0)) {
        builder.append(c);
      }
    }
    return builder.toString();
  }

  private static String md5(String text) throws NoSuchAlgorithmException {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    StringBuilder builder = new StringBuilder();
    for (byte b : digest) {
      builder.append(String.format("%02x", b));
    }
    return builder.toString();
  }
}
