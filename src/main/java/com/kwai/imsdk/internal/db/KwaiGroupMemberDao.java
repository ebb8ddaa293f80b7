/*
 * Maps KwaiGroupMember objects to rows of the kwai_group_member table through greenDAO's
 * AbstractDao, keyed by the text ID column. createTable and dropTable manage the schema. The base
 * class calls bindValues to fill insert and update statements, and readKey and readEntity to turn
 * cursor rows back into objects. All of these rely on one fixed column order: Property ordinal n
 * is cursor position offset + n and statement parameter n + 1. A unique index on groupId and
 * userId keeps one row per user in a group.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KwaiGroupMemberDao extends AbstractDao<KwaiGroupMember, String> {

    public static final String TABLENAME = "kwai_group_member";

  /**
   * Returning true tells AbstractDao that loaded members may be changed in place, as the
   * three-argument readEntity does.
   */
  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  /**
   * Properties of entity KwaiGroupMember.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Ordinals 0 to 12 must match the column order in createTable and the offsets used by
     * bindValues and readEntity. Id is the only property flagged as primary key, and its column is
     * ID in upper case.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "ID");
    public final static Property GroupId = new Property(1, String.class, "groupId", false, "groupId");
    public final static Property AppId = new Property(2, int.class, "appId", false, "appId");
    public final static Property UserId = new Property(3, String.class, "userId", false, "userId");
    public final static Property NickName = new Property(4, String.class, "nickName", false, "nickName");
    public final static Property JoinTime = new Property(5, Long.class, "joinTime", false, "joinTime");
    public final static Property Status = new Property(6, int.class, "status", false, "status");
    public final static Property InvitedUserId = new Property(7, String.class, "invitedUserId", false, "invitedUserId");
    public final static Property AntiDisturbing = new Property(8, boolean.class, "antiDisturbing", false, "antiDisturbing");
    public final static Property CreateTime = new Property(9, Long.class, "createTime", false, "createTime");
    public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "updateTime");
    public final static Property SilenceDeadline = new Property(11, Long.class, "silenceDeadline", false, "silenceDeadline");
    public final static Property Role = new Property(12, int.class, "role", false, "role");
  }


  public KwaiGroupMemberDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // The same prefix is used for the table and for the index. With ifNotExists true, a repeat
    // call succeeds without changes. With it false, a second call fails because the table already
    // exists.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // The NOT NULL columns (ID, appId, status, antiDisturbing, role) back the values that
    // bindValues binds on every call. The other columns back String or Long fields that may be
    // null.
    db.execSQL("CREATE TABLE " + constraint + "\"kwai_group_member\" (" +
        "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
        "\"groupId\" TEXT," + // 1: groupId
        "\"appId\" INTEGER NOT NULL ," + // 2: appId
        "\"userId\" TEXT," + // 3: userId
        "\"nickName\" TEXT," + // 4: nickName
        "\"joinTime\" INTEGER," + // 5: joinTime
        "\"status\" INTEGER NOT NULL ," + // 6: status
        "\"invitedUserId\" TEXT," + // 7: invitedUserId
        "\"antiDisturbing\" INTEGER NOT NULL ," + // 8: antiDisturbing
        "\"createTime\" INTEGER," + // 9: createTime
        "\"updateTime\" INTEGER," + // 10: updateTime
        "\"silenceDeadline\" INTEGER," + // 11: silenceDeadline
        "\"role\" INTEGER NOT NULL );"); // 12: role

    // The index is unique over the (groupId, userId) pair, so a plain insert of a second row for
    // the same user in the same group is rejected. SQLite treats NULLs as distinct in unique
    // indexes, so a row with a null groupId or userId is not held to this rule.
    db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_group_member_groupId_DESC_userId_DESC ON \"kwai_group_member\"" +
        " (\"groupId\" DESC,\"userId\" DESC);");
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists false, dropping a table that does not exist makes execSQL fail.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_group_member\"";
    db.execSQL(sql);

  }

  @Override
  protected final void bindValues(DatabaseStatement stmt, KwaiGroupMember entity) {
    // Clearing comes first because a null field below is simply not bound. Only clearBindings
    // turns that parameter into NULL instead of leaving a value from an earlier use of the
    // statement.
    stmt.clearBindings();
    // Parameter indexes are 1-based, one above the Property ordinal. For example, Id (ordinal 0)
    // binds at 1 and JoinTime (ordinal 5) binds at 6.
    stmt.bindString(1, entity.getId());
 
    String groupId = entity.getGroupId();
    if (groupId != null) {
      stmt.bindString(2, groupId);
    }
    stmt.bindLong(3, entity.getAppId());
 
    String userId = entity.getUserId();
    if (userId != null) {
      stmt.bindString(4, userId);
    }
 
    String nickName = entity.getNickName();
    if (nickName != null) {
      stmt.bindString(5, nickName);
    }
 
    Long joinTime = entity.getJoinTime();
    if (joinTime != null) {
      stmt.bindLong(6, joinTime);
    }
    stmt.bindLong(7, entity.getStatus());
 
    String invitedUserId = entity.getInvitedUserId();
    if (invitedUserId != null) {
      stmt.bindString(8, invitedUserId);
    }
    // The boolean is stored as 1 or 0. readEntity turns any non-zero value back into true.
    stmt.bindLong(9, entity.isAntiDisturbing() ? 1L: 0L);
 
    Long createTime = entity.getCreateTime();
    if (createTime != null) {
      stmt.bindLong(10, createTime);
    }
 
    Long updateTime = entity.getUpdateTime();
    if (updateTime != null) {
      stmt.bindLong(11, updateTime);
    }
 
    Long silenceDeadline = entity.getSilenceDeadline();
    if (silenceDeadline != null) {
      stmt.bindLong(12, silenceDeadline);
    }
    stmt.bindLong(13, entity.getRole());
  }

  /**
   * This overload does the same binding as the DatabaseStatement version, for a raw Android
   * SQLiteStatement. The two bodies must stay identical, or rows written through one path read
   * back differently.
   */
  @Override
  protected final void bindValues(SQLiteStatement stmt, KwaiGroupMember entity) {
    stmt.clearBindings();
    stmt.bindString(1, entity.getId());
 
    String groupId = entity.getGroupId();
    if (groupId != null) {
      stmt.bindString(2, groupId);
    }
    stmt.bindLong(3, entity.getAppId());
 
    String userId = entity.getUserId();
    if (userId != null) {
      stmt.bindString(4, userId);
    }
 
    String nickName = entity.getNickName();
    if (nickName != null) {
      stmt.bindString(5, nickName);
    }
 
    Long joinTime = entity.getJoinTime();
    if (joinTime != null) {
      stmt.bindLong(6, joinTime);
    }
    stmt.bindLong(7, entity.getStatus());
 
    String invitedUserId = entity.getInvitedUserId();
    if (invitedUserId != null) {
      stmt.bindString(8, invitedUserId);
    }
    stmt.bindLong(9, entity.isAntiDisturbing() ? 1L: 0L);
 
    Long createTime = entity.getCreateTime();
    if (createTime != null) {
      stmt.bindLong(10, createTime);
    }
 
    Long updateTime = entity.getUpdateTime();
    if (updateTime != null) {
      stmt.bindLong(11, updateTime);
    }
 
    Long silenceDeadline = entity.getSilenceDeadline();
    if (silenceDeadline != null) {
      stmt.bindLong(12, silenceDeadline);
    }
    stmt.bindLong(13, entity.getRole());
  }

  @Override
  public String readKey(Cursor cursor, int offset) {
    // There is no null check because ID is PRIMARY KEY NOT NULL, so every stored row carries a
    // key.
    return cursor.getString(offset + 0);
  }    

  /** @inheritdoc */
  @Override
  public KwaiGroupMember readEntity(Cursor cursor, int offset) {
    // offset is the cursor position of this entity's first column, which is non-zero when other
    // columns come before it in the row. Each nullable column is tested with isNull first, so a
    // NULL comes back as null rather than as whatever getString or getLong yields for NULL.
    KwaiGroupMember member = new KwaiGroupMember(
        cursor.getString(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
        cursor.getInt(offset + 2), // appId
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
        cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // joinTime
        cursor.getInt(offset + 6), // status
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // invitedUserId
        cursor.getShort(offset + 8) != 0, // antiDisturbing
        cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // createTime
        cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updateTime
        cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // silenceDeadline
        cursor.getInt(offset + 12) // role
    );
    return member;
  }
     
  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, KwaiGroupMember member, int offset) {
    // Refreshes an existing member from the row, using the same column mapping as the constructor
    // path. Any change to one overload has to be made in the other.
    member.setId(cursor.getString(offset + 0));
    member.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    member.setAppId(cursor.getInt(offset + 2));
    member.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    member.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    member.setJoinTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    member.setStatus(cursor.getInt(offset + 6));
    member.setInvitedUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    member.setAntiDisturbing(cursor.getShort(offset + 8) != 0);
    member.setCreateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    member.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    member.setSilenceDeadline(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    member.setRole(cursor.getInt(offset + 12));
   }
    
  /** @inheritdoc */
  @Override
  protected final String updateKeyAfterInsert(KwaiGroupMember member, long rowId) {
    // The row id SQLite assigns is ignored. The key is the text ID the caller already set on the
    // entity, so nothing is written back.
    return member.getId();
  }
  
  /** @inheritdoc */
  @Override
  public String getKey(KwaiGroupMember member) {
    // Returns null for a null entity instead of throwing.
    if(member != null) {
      return member.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(KwaiGroupMember member) {
    // Always throws, so any caller path that asks whether a member has a key fails with
    // UnsupportedOperationException.
    throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
  }

  }
