/*
 * Loads pages of official notices for one user id through the API service. Each request passes the
 * cursor from the latest response, so it continues where the last one stopped. Items from each
 * page go to the front of the shared list, which is why OfficialFragment inserts only the leading
 * entries after a load. load does nothing while a request is running, and the response's hasMore
 * decides whether more pages exist.
 */
package com.dalrario.kwik.profile.notice.official.request;

import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class OfficialPageLoader extends RetrofitPageList<OfficialMessageResponse, OfficialNotice> {
  private String userId;
  
  public OfficialPageLoader(String paramString) {
    this.userId = paramString;
  }
  
  @Override
  protected Observable<OfficialMessageResponse> onCreateRequest() {
    String cursor;
    // Before any response has arrived, the request sends a null cursor.
    if (getLatestResponse() != null) {
      cursor = getLatestResponse().mCursor;
    } else {
      cursor = null;
    } 
    return ServiceRegistry.getApiService().loadOfficialNotifications(this.userId, cursor).map(new ResponseMapFunction<>());
  }
  
  @Override
  public void load() {
    if (isRequestRunning())
      return; 
    super.load();
  }
  
  @Override
  protected void addItems(OfficialMessageResponse paramResponse, List<OfficialNotice> paramList) {
    List<OfficialNotice> items = paramResponse.getItems();
    if (items == null)
      return; 
    if (isFirstPage()) {
      // The whole first page goes in front of anything already in the list.
      paramList.addAll(0, items);
      return;
    } 
    int i = 0;
    // Inserting each item at index i keeps the page's own order at the front; for example, items A
    // and B added before X and Y give A, B, X, Y.
    while (i < items.size()) {
      paramList.add(i, items.get(i));
      i++;
    } 
  }
  
  @Override
  protected boolean hasMorePages(OfficialMessageResponse paramResponse) {
    return paramResponse.hasMore();
  }
}
