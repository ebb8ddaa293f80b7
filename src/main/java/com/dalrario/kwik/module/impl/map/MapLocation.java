/*
 * Holds a longitude and latitude with an address and display strings. NaN marks an unknown
 * coordinate: isInvalid reports it, while the getters turn it into 0, so the text methods never
 * format NaN.
 */
package com.dalrario.kwik.module.impl.map;

import com.dalrario.util.StringUtils2;

import java.text.DecimalFormat;

public class MapLocation implements Cloneable {
  /**
   * One static formatter is shared by every instance; the static block caps its output at six
   * fraction digits.
   */
  protected static final DecimalFormat decimalFormat = StringUtils2.newDecimalFormat("#");
  static {
    decimalFormat.setMaximumFractionDigits(6);
  }

  protected double longitude;
  protected double latitude;
  protected String address;

  public String title;
  public String subtitle;
  public String district;
  public String city;

  public MapLocation(double longitude, double latitude) {
    // With no address given, it defaults to an empty string.
    this(longitude, latitude, "");
  }

  public MapLocation(double longitude, double latitude, String address) {
    this.longitude = longitude;
    this.latitude = latitude;
    this.address = address;
  }

  public double getLongitude() {
    // A NaN longitude reads as 0 here, so use isInvalid to tell a real fix from one at zero.
    return Double.isNaN(longitude) ? 0 : longitude;
  }

  public double getLatitude() {
    return Double.isNaN(latitude) ? 0 : latitude;
  }

  public String getLongitudeText() {
    return decimalFormat.format(getLongitude());
  }

  public String getLatitudeText() {
    return decimalFormat.format(getLatitude());
  }

  public String getAddress() {
    return address;
  }

  public boolean isInvalid() {
    return Double.isNaN(longitude) || Double.isNaN(latitude);
  }

  public void clear() {
  }
}
