/*
 * Gson-mapped response whose "operation_list" array becomes the page items; any other paging
 * behavior comes from ResponseList.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.OperationContent;

import java.util.List;

public class OperationResponse extends ResponseList<OperationContent> {
  @SerializedName("operation_list")
  public List<OperationContent> mOperationList;

  @Override
  public List<OperationContent> getItems() {
    return mOperationList;
  }
}
