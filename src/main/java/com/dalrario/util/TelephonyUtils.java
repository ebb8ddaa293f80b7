/*
 * Reads SIM and cell-tower details from TelephonyManager. getSimOperatorName uses the Application
 * from AppContext, while the cell methods take a Context. The cell methods return null or ""
 * instead of throwing when the permission is missing, the service is absent or the platform call
 * fails.
 */
package com.dalrario.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public final class TelephonyUtils {

    public static String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        // The display name stored on the SIM is preferred; the numeric operator code is used only
        // when that name is empty.
        String operatorName = telephonyManager.getSimOperatorName();
        if (!TextUtils.isEmpty(operatorName)) {
            return operatorName;
        }
        operatorName = telephonyManager.getSimOperator();
        if (operatorName == null) {
            return "";
        }
        // A few known operator codes are mapped to fixed display names; any other code is returned
        // as it is.
        if (operatorName.equals("46000") || operatorName.equals("46002") ||
                operatorName.equals("46007")) {
            return "中国移动";
        } else if (operatorName.equals("46001") || operatorName.equals("46009")) {
            return "中国联通";
        } else if (operatorName.equals("46003")) {
            return "中国电信";
        } else {
            return operatorName;
        }
    }

    public static String getCellId(Context context) {
        try {
            CellLocation cellLocation = getCellLocation(context);
            // GSM towers report the cell id and CDMA towers the base station id; any other
            // location type, or null, gives "".
            if (cellLocation instanceof GsmCellLocation) {
                return String.valueOf(((GsmCellLocation) cellLocation).getCid());
            }
            if (cellLocation instanceof CdmaCellLocation) {
                return String.valueOf(((CdmaCellLocation) cellLocation).getBaseStationId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    @SuppressLint("MissingPermission")
    public static CellLocation getCellLocation(Context context) {
        try {
            // Below Marshmallow, permissions are granted at install time, so no runtime check is
            // made. From Marshmallow on, coarse location must have been granted, or null is
            // returned.
            boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                return telephonyManager.getCellLocation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
