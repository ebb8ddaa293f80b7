// Stand-in for the KS uploader SDK (its upload servers and protocol are not to be had here):
// gives a KSUploader its token.
package com.ks.upload;

public interface TokenProvider {
  UploadTokenInfo fetchToken() throws Exception;

  UploadTokenInfo fetchToken(String token) throws Exception;
}
