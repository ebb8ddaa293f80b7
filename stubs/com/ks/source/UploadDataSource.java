// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// the file data that a SegmentUploader sends.
package com.ks.source;

public interface UploadDataSource {
}
