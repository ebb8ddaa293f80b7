// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// gives a ResumableUploader its token.
package com.ks.token;

public interface UploadTokenProvider {
  UploadToken getToken();

  UploadToken fetchResumeToken(String originalToken);
}
