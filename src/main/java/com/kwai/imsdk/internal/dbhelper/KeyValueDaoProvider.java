/*
 * Returns the key-value DAO of the DbConfig held for a null biz id.
 */
package com.kwai.imsdk.internal.dbhelper;

import com.kwai.imsdk.internal.db.KeyValueDao;

public class KeyValueDaoProvider {

  public static KeyValueDao getKeyValueDao() {
    return DbConfig.forBiz(null).getKeyValueDao();
  }


}
