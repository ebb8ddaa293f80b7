// Stand-in for Google Play services (Credential): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

public class Credential implements Parcelable {
  public static final Creator<Credential> CREATOR = new Creator<Credential>() {
    @Override
    public Credential createFromParcel(Parcel in) {
      return new Credential(in.readString());
    }

    @Override
    public Credential[] newArray(int size) {
      return new Credential[size];
    }
  };
  private final String id;

  public Credential(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
  }
}
