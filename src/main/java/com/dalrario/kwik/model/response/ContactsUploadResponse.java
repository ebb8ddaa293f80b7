/*
 * Contacts-upload settings returned by the server, with a copy method that rebuilds both string
 * lists so that a copy's lists change independently of the source.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactsUploadResponse implements Cloneable {

    @SerializedName("prefixes")
    public List<String> mUrlPrefixes;

    /**
     * When the keys are missing, the percentage stays 0 and the interval stays -1.
     */
    @SerializedName("new_upload_contacts_percentage")
    public float mUploadContactsPercentage = 0;

    @SerializedName("upload_contacts_interval")
    public long mUploadContactsInterval = -1;

    @SerializedName("new_security_app_package_names")
    public List<String> mSecurityAppPackageNames;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * super.clone copies every field shallowly, then both lists are rebuilt as new ArrayLists,
     * with null staying null. Returns null only if clone throws, which the Cloneable declaration
     * rules out.
     */
    public ContactsUploadResponse copy() {
        ContactsUploadResponse o;
        try {
            o = (ContactsUploadResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            // ignore
            return null;
        }
        o.mSecurityAppPackageNames = mSecurityAppPackageNames == null ? null : new ArrayList<>(mSecurityAppPackageNames);
        o.mUrlPrefixes = mUrlPrefixes == null ? null : new ArrayList<>(mUrlPrefixes);
        return o;
    }
}
