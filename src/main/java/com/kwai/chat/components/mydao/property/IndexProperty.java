/*
 * Describes one index as an ordered list of column names, a uniqueness flag and an optional WHERE
 * clause, and derives the index name that TableProperty uses in its CREATE INDEX and DROP INDEX
 * statements.
 */
package com.kwai.chat.components.mydao.property;

import android.text.TextUtils;

import java.util.ArrayList;

public class IndexProperty {

  private final ArrayList<String> indexColunmNameList = new ArrayList<>();

  private boolean isUnique = false;

  private String whereClause;

  public IndexProperty() {

  }

  public IndexProperty(boolean isUnique) {
    this.isUnique = isUnique;
  }

  public boolean isUnique() {
    return isUnique;
  }

  public void setUnique(boolean unique) {
    isUnique = unique;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  public IndexProperty addIndexColumnName(String columnName) {
    // Null or empty names are dropped, so calls can be chained without checks.
    if (!TextUtils.isEmpty(columnName)) {
      indexColunmNameList.add(columnName);
    }
    return this;
  }

  /**
   * The name depends only on uniqueness and the column names. For example, unique columns a and b
   * give unique_multi_index_a_b, and one non-unique column msg gives single_index_msg.
   */
  public String getIndexName() {
    if (indexColunmNameList.isEmpty()) {
      return "";
    }
    if (indexColunmNameList.size() == 1) {
      if (isUnique) {
        return "unique_single_index_" + indexColunmNameList.get(0);
      } else {
        return "single_index_" + indexColunmNameList.get(0);
      }
    } else {
      if (isUnique) {
        return "unique_multi_index_" + TextUtils.join("_", indexColunmNameList);
      } else {
        return "multi_index_" + TextUtils.join("_", indexColunmNameList);
      }
    }
  }

  public ArrayList<String> getIndexColunmNameList() {
    return indexColunmNameList;
  }
}
