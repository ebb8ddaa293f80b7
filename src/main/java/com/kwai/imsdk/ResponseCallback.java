/*
 * Reports the outcome of a request, identified by its id, as an error code and protobuf response
 * data.
 */
package com.kwai.imsdk;

import com.kuaishou.protobuf.im.message.ResponseMessages.ResponseData;

public interface ResponseCallback {

    void onResponse(String requestId, int errorCode, ResponseData responseData);
}
