/*
 * Collects the columns, indexes and table constraints of one SQLite table and turns them into
 * CREATE TABLE, DROP TABLE, CREATE INDEX and DROP INDEX statements plus a column projection.
 * Columns are kept in insertion order, which fixes their order in the SQL and in the projection,
 * and also in a map by name for lookups. Each column's cursor index is set when the column is
 * added. Whether the implicit _id key is enabled changes both the numbering and the generated SQL,
 * so it has to be set before any columns are added.
 */
package com.kwai.chat.components.mydao.property;

import android.text.TextUtils;

import com.kwai.chat.components.mydao.constraint.TableConstraint;
import com.kwai.chat.components.mylogger.MyAssert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TableProperty {
  /**
   * Name lookup used by getColumnIndex and for rejecting duplicate column names.
   */
  private final HashMap<String, ColumnProperty> columnPropertyHashMap =
      new HashMap<>();
  private String tableName;
  private final ArrayList<IndexProperty> indexPropertyList =
      new ArrayList<>();

  private final ArrayList<ColumnProperty> columnPropertyList =
      new ArrayList<>();
  /**
   * When set, CREATE TABLE emits an FTS4 virtual table without the _id column.
   */
  private boolean isVirtualTableUsingFts4 = false;

  private boolean isWithoutRowId = false;

  // Default "_id" primary key
  private boolean enableDefaultPrimaryKey = true;

  private final ArrayList<TableConstraint> tableConstraintList = new ArrayList<>();

  public boolean isVirtualTableUsingFts4() {
    return isVirtualTableUsingFts4;
  }

  public TableProperty(String tableName) {
    // The table name is required because every statement and equals depend on it.
    MyAssert.forceAssert(!TextUtils.isEmpty(tableName), "tableName is empty");
    this.tableName = tableName;
  }

  public void setWithoutRowId(boolean withoutRowId) {
    isWithoutRowId = withoutRowId;
  }

  public void setEnableDefaultPrimaryKey(boolean enableDefaultPrimaryKey) {
    // Only affects columns added after the call, because their indexes are assigned at add time.
    this.enableDefaultPrimaryKey = enableDefaultPrimaryKey;
  }

  public void setVirtualTableUsingFts4(boolean isVirtualTableUsingFts4) {
    this.isVirtualTableUsingFts4 = isVirtualTableUsingFts4;
  }

  public String getTableName() {
    return tableName;
  }

  public TableProperty addColumnProperty(ColumnProperty property) {
    if (property != null && property.isValid()) {

      if (enableDefaultPrimaryKey) {
        // An explicit _id column is ignored here because the key column is emitted separately.
        if (!"_id".equals(property.getColumnName())) {
          if (columnPropertyHashMap.get(property.getColumnName())
              == null) {
            columnPropertyList.add(property);
            // Numbering starts at 1 so that position 0 stays reserved for _id. The first column,
            // text, gets 1, which matches its slot in getFullProjection {_id, text}.
            property.setColumnIndex(columnPropertyList.size());
            columnPropertyHashMap.put(property.getColumnName(), property);
          }
        }
      } else {
        // A second column with an existing name is dropped, so the first one wins.
        if (columnPropertyHashMap.get(property.getColumnName())
            == null) {
          columnPropertyList.add(property);
          // Without the implicit key, numbering starts at 0.
          property.setColumnIndex(columnPropertyList.size() - 1);
          columnPropertyHashMap.put(property.getColumnName(), property);
        }
      }
    }
    return this;
  }

  public TableProperty addColumnProperty(String columnName, String dataType) {
    addColumnProperty(new ColumnProperty(columnName, dataType));
    return this;
  }

  public TableProperty addIndexProperty(IndexProperty indexProperty) {
    if (indexProperty != null) {
      indexPropertyList.add(indexProperty);
    }
    return this;
  }

  public TableProperty addTableConstraint(TableConstraint tableConstraint) {
    if (tableConstraint != null) {
      tableConstraintList.add(tableConstraint);
    }
    return this;
  }

  public String[] getFullProjection() {
    // With the key enabled, _id comes first; for example, columns a and b give {_id, a, b}.
    String[] result = new String[enableDefaultPrimaryKey ? columnPropertyList.size() + 1 : columnPropertyList.size()];
    for (int i = 0; i < result.length; i++) {
      if (enableDefaultPrimaryKey) {
        if (i == 0) {
          result[i] = "_id";
        } else {
          result[i] = columnPropertyList.get(i - 1).getColumnName();
        }
      } else {
        result[i] = columnPropertyList.get(i).getColumnName();
      }
    }
    return result;
  }

  public int getColumnIndex(String columnName) {
    // _id always maps to 0 whether or not the implicit key is enabled, and unknown names give -1.
    if ("_id".equals(columnName)) {
      return 0;
    }
    if (columnPropertyHashMap.get(columnName) != null) {
      return columnPropertyHashMap.get(columnName).getColumnIndex();
    } else {
      return -1;
    }
  }

  public ArrayList<IndexProperty> getIndexPropertyList() {
    return indexPropertyList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TableProperty that = (TableProperty) o;

    // Tables are equal by name alone.
    return tableName != null ? tableName.equals(that.tableName) : that.tableName == null;
  }

  @Override
  public int hashCode()
  {
    return tableName != null ? tableName.hashCode() : 0;
  }

  @Deprecated
  public HashSet<String> getAllIndexFirstColumnNameSet() {
    // Returns null rather than an empty set when no index exists; otherwise only the first column
    // of each index is collected.
    if (indexPropertyList == null || indexPropertyList.isEmpty()) {
      return null;
    }

    HashSet<String> indexColumnNameSet = new HashSet<String>();

    for (int i = 0; i < indexPropertyList.size(); i++) {
      IndexProperty index = indexPropertyList.get(i);
      if (index == null || index.getIndexColunmNameList().isEmpty()) {
        continue;
      }
      String columnName = index.getIndexColunmNameList().get(0);
      indexColumnNameSet.add(columnName);
    }

    return indexColumnNameSet;
  }

  @Deprecated
  public String[] getColumnNameAndDataType() {
    // Name and type alternate in the array, so columns a TEXT and b INTEGER give {a, TEXT, b,
    // INTEGER}.
    String[] result = new String[columnPropertyList.size() * 2];
    for (int i = 0; i < result.length; i += 2) {
      result[i] = columnPropertyList.get(i / 2).getColumnName();
      result[i + 1] = columnPropertyList.get(i / 2).getDataType();
    }
    return result;
  }

  public String getCreateTableSql() {
    StringBuilder sql = new StringBuilder(
        columnPropertyList.size() * 20 + tableConstraintList.size() * 20  + getTableName().length() + 60);
    if (isVirtualTableUsingFts4) {
      // TABLE 两边空格不可少 否则会有syntax error
      sql.append(" CREATE VIRTUAL TABLE ");
      sql.append(tableName);
      sql.append(" USING FTS4 ");
      sql.append("(");

    } else {
      sql.append(" CREATE TABLE ");
      sql.append(tableName);
      sql.append("(");
      // The comma after the key works because the first user column is appended without a leading
      // comma.
      if (enableDefaultPrimaryKey) {
        sql.append("_id");
        sql.append(" INTEGER PRIMARY KEY ");
        sql.append(",");
      }
    }
    // Each column becomes its name, its type and its constraint text. For a table msg with one
    // unconstrained column text TEXT, the result is " CREATE TABLE msg(_id INTEGER PRIMARY KEY
    // ,text TEXT );".
    for (int i = 0; i < columnPropertyList.size(); i++) {
      if (i > 0) {
        sql.append(",");
      }
      ColumnProperty columnProperty = columnPropertyList.get(i);
      sql.append(columnProperty.getColumnName());
      sql.append(" ");
      sql.append(columnProperty.getDataType());
      sql.append(" ");
      sql.append(columnProperty.getConstraintSqlString());
    }
    for (int i = 0; i < tableConstraintList.size(); i++) {
      TableConstraint tableConstraint = tableConstraintList.get(i);
      String sqlString = tableConstraint.getSqlString();
      // Constraints that render as empty text are skipped so that no empty comma entry appears.
      if (!TextUtils.isEmpty(sqlString)) {
        sql.append(",");
        sql.append(sqlString);
      }
    }
    sql.append(")");
    // WITHOUT ROWID must follow the closing parenthesis of the column list.
    if (isWithoutRowId) {
      sql.append(" WITHOUT ROWID ");
    }
    sql.append(";");
    return sql.toString();
  }

  public String getDropTableSql() {
    // IF EXISTS keeps the drop from failing when the table is missing.
    StringBuilder sql = new StringBuilder(getTableName().length() + 32);
    // TABLE 两边空格不可少 否则会有syntax error
    sql.append(" DROP TABLE ");
    sql.append(" IF EXISTS ");
    sql.append(getTableName());
    return sql.toString();
  }

  public String getDropIndexSql(IndexProperty indexProperty) {
    // Returns null for a null index or one with no columns, since its name would be empty.
    if (indexProperty != null) {
      String indexName = indexProperty.getIndexName();
      if (!TextUtils.isEmpty(indexName)) {
        StringBuilder sql = new StringBuilder(indexName.length() + 32);
        sql.append(" DROP INDEX ");
        sql.append(" IF EXISTS ");
        sql.append(indexName);
        return sql.toString();
      }
    }
    return null;
  }

  public String getCreateIndexSql(IndexProperty indexProperty) {
    if (indexProperty != null) {
      // The capacity is an estimate sized from the column count and the WHERE clause length, and
      // the builder grows if it needs more.
      StringBuilder sql = new StringBuilder(128 + indexProperty.getIndexColunmNameList().size() * 10 + (indexProperty.getWhereClause() == null ? 0 : indexProperty.getWhereClause().length()));
      if (indexProperty.isUnique()) {
        sql.append(" CREATE UNIQUE INDEX ");
        sql.append(" IF NOT EXISTS ");
        sql.append(indexProperty.getIndexName());
      } else {
        sql.append(" CREATE INDEX ");
        sql.append(" IF NOT EXISTS ");
        sql.append(indexProperty.getIndexName());
      }
      sql.append(" ON ");
      sql.append(getTableName());
      sql.append("(");
      sql.append(
          TextUtils.join(",", indexProperty.getIndexColunmNameList()));
      sql.append(")");
      // A non-empty WHERE clause makes this a partial index that covers only the matching rows.
      if (!TextUtils.isEmpty(indexProperty.getWhereClause())) {
        sql.append(" WHERE ");
        sql.append(indexProperty.getWhereClause());
      }
      return sql.toString();
    } else {
      return null;
    }
  }

}
