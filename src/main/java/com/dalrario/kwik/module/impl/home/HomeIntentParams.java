/*
 * Parcelable parameters for the home intent: tab, feed type, keyword, position and an optional
 * product entrance. The no-argument constructor defaults tab to home and feedType to hot, and the
 * Parcel constructor reads back the five fields in write order.
 */
package com.dalrario.kwik.module.impl.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;

public class HomeIntentParams implements Parcelable {
  public String tab;
  public String feedType;
  public String keyword;
  public int position;
  public ProductEntranceParams productEntrance;

  public HomeIntentParams() {
    this.tab = "home";
    this.feedType = "hot";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.tab);
    dest.writeString(this.feedType);
    dest.writeString(this.keyword);
    dest.writeInt(this.position);
    // writeParcelable stores the class name too, so a null productEntrance round-trips as null.
    dest.writeParcelable(this.productEntrance, flags);
  }

  /**
   * This path skips the defaults: a tab or feedType written as null comes back null, not home or
   * hot.
   */
  protected HomeIntentParams(Parcel in) {
    this.tab = in.readString();
    this.feedType = in.readString();
    this.keyword = in.readString();
    this.position = in.readInt();
    this.productEntrance = in.readParcelable(ProductEntranceParams.class.getClassLoader());
  }

  public static final Parcelable.Creator<HomeIntentParams> CREATOR = new Parcelable.Creator<HomeIntentParams>() {
    @Override
    public HomeIntentParams createFromParcel(Parcel source) {
      return new HomeIntentParams(source);
    }

    @Override
    public HomeIntentParams[] newArray(int size) {
      return new HomeIntentParams[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
