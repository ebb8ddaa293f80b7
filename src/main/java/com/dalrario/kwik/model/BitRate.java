package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The files to download for one rate of a video: one per URL, tried in turn from
 * mCurrentDownloadIndex. Without other URLs the rate's own URL is the only file.
 */
public class BitRate implements Parcelable {
    public String mRate;
    public List<PhotoDownloadInfo> mPhotoDownloadInfos = new ArrayList<>();
    public int mCurrentDownloadIndex;

    public BitRate(String rate, List<String> othersRate) {
        mRate = rate;
        if (othersRate != null && !othersRate.isEmpty()) {
            for (String url : othersRate) {
                mPhotoDownloadInfos.add(new PhotoDownloadInfo(url));
            }
        } else if (rate != null) {
            mPhotoDownloadInfos.add(new PhotoDownloadInfo(rate));
        }
    }

    protected BitRate(Parcel in) {
        mRate = in.readString();
        mPhotoDownloadInfos = in.createTypedArrayList(PhotoDownloadInfo.CREATOR);
        mCurrentDownloadIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRate);
        dest.writeTypedList(mPhotoDownloadInfos);
        dest.writeInt(mCurrentDownloadIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitRate> CREATOR = new Creator<BitRate>() {
        @Override
        public BitRate createFromParcel(Parcel in) {
            return new BitRate(in);
        }

        @Override
        public BitRate[] newArray(int size) {
            return new BitRate[size];
        }
    };
}
