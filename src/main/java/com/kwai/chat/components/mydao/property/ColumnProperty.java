/*
 * Describes one table column by its name, its SQL type and an ordered list of column constraints,
 * and renders those constraints as SQL text that TableProperty places after the type in CREATE
 * TABLE.
 */
package com.kwai.chat.components.mydao.property;

import android.text.TextUtils;

import com.kwai.chat.components.mydao.constraint.ColumnConstraint;

import java.util.ArrayList;

public class ColumnProperty {

  private String columnName;
  private String dataType;
  /**
   * Stays -1 until TableProperty assigns the column's cursor position when the column is added.
   */
  private int columnIndex = -1;
  private final ArrayList<ColumnConstraint> columnConstraintList = new ArrayList<>();

  public ColumnProperty(String columnName, String dataType) {
    this.columnName = columnName;
    this.dataType = dataType;
  }

  public boolean isValid() {
    // Both the name and the type must be non-empty, otherwise TableProperty ignores the column.
    return !TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(dataType);
  }

  public String getColumnName() {
    return columnName;
  }

  public String getDataType() {
    return dataType;
  }

  public int getColumnIndex() {
    return columnIndex;
  }

  public void setColumnIndex(int columnIndex) {
    this.columnIndex = columnIndex;
  }

  public void addColumnConstraint(ColumnConstraint columnConstraint) {
    if (columnConstraint != null) {
      columnConstraintList.add(columnConstraint);
    }
  }

  public ArrayList<ColumnConstraint> getColumnConstraintList() {
    return columnConstraintList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ColumnProperty that = (ColumnProperty) o;
    // Equality and hash use only the column name, so type and constraints play no part in set or
    // map membership.
    return columnName.equals(that.columnName);

  }

  @Override
  public int hashCode() {
    return columnName.hashCode();
  }

  public String getConstraintSqlString() {
    StringBuilder builder = new StringBuilder(columnConstraintList.size() * 10);
    for (int i = 0; i < columnConstraintList.size(); i++) {
      // Constraint fragments are joined with no separator between them, and an empty list yields
      // an empty string.
      builder.append(columnConstraintList.get(i).getSqlString());
    }
    return builder.toString();
  }
}
