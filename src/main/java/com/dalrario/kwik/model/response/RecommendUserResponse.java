/*
 * Gson-mapped response whose "users" array of recommended users becomes the page items; any other
 * paging behavior comes from ResponseList.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.NewRecommendUser;

import java.util.List;

public class RecommendUserResponse extends ResponseList<NewRecommendUser> {
  @SerializedName("users")
  public List<NewRecommendUser> mUsers;

  @Override
  public List<NewRecommendUser> getItems() {
    return mUsers;
  }
}
