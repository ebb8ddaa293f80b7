/*
 * Maps Conversation objects to the kwai_conversation table through greenDAO, with one row per
 * target and target type. Most fields go straight to INTEGER or TEXT columns. The last message
 * content and the reminder list are turned into BLOBs by the two converter fields on write and
 * parsed back on read. The bindValues overloads, both readEntity overloads and createTable must
 * agree on column order: property ordinal n is statement parameter n + 1 and cursor column offset
 * + n.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KwaiConversationDao extends AbstractDao<Conversation, Long> {
  public static final String TABLENAME = "kwai_conversation";

  /**
   * This DAO has its own converter, used both when binding lastContent and when reading it back
   * from column 7.
   */
  private final MsgContentConverter contentConverter = new MsgContentConverter();

  /**
   * Turns the reminder list into the bytes stored in the reminder column, and turns those bytes
   * back into a list.
   */
  private final RemindersConverter remindersConverter = new RemindersConverter();

  /**
   * Properties of entity Conversation.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Target = new Property(1, String.class, "target", false, "target");
    public final static Property TargetType =
        new Property(2, int.class, "targetType", false, "targetType");
    public final static Property UnreadCount =
        new Property(3, int.class, "unreadCount", false, "unreadCount");
    public final static Property UpdatedTime =
        new Property(4, long.class, "updatedTime", false, "updatedTime");
    public final static Property Priority =
        new Property(5, int.class, "priority", false, "priority");
    /**
     * The property and column names differ here (category and categoryId), as they do for
     * JumpCategory and Reminders; raw SQL must use the column name.
     */
    public final static Property Category =
        new Property(6, int.class, "category", false, "categoryId");
    public final static Property LastContent =
        new Property(7, byte[].class, "lastContent", false, "lastContent");
    public final static Property AccountType =
        new Property(8, int.class, "accountType", false, "accountType");
    public final static Property JumpCategory =
        new Property(9, int.class, "jumpCategory", false, "jumpCategoryId");
    public final static Property Draft = new Property(10, String.class, "draft", false, "draft");

    public final static Property TargetReadSeqId =
        new Property(11, long.class, "targetReadSeqId", false, "targetReadSeqId");

    /**
     * Kept in the reminder column as a BLOB built by RemindersConverter.
     */
    public final static Property Reminders =
        new Property(12, byte[].class, "reminders", false, "reminder");

    /**
     * Mute has ordinal 13, so it binds at parameter 14 and is read at cursor offset + 13.
     */
    public final static Property Mute = new Property(13, int.class, "mute", false, "mute");
  }

  public KwaiConversationDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted conversations. The NOT NULL
    // columns match the primitive getters, while target, lastContent, draft and reminder may hold
    // NULL.
    db.execSQL("CREATE TABLE " + constraint + "\"kwai_conversation\" (" + //
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"target\" TEXT," + // 1: target
        "\"targetType\" INTEGER NOT NULL ," + // 2: targetType
        "\"unreadCount\" INTEGER NOT NULL ," + // 3: unreadCount
        "\"updatedTime\" INTEGER NOT NULL ," + // 4: updatedTime
        "\"priority\" INTEGER NOT NULL ," + // 5: priority
        "\"categoryId\" INTEGER NOT NULL ," + // 6: category
        "\"lastContent\" BLOB," + // 7: lastContent
        "\"accountType\" INTEGER NOT NULL ," + // 8: accountType
        "\"jumpCategoryId\" INTEGER NOT NULL ," + // 9: jumpCategory
        "\"draft\" TEXT," + // 10: draft
        "\"targetReadSeqId\" INTEGER NOT NULL ," + // 11: targetReadSeqId
        "\"reminder\" BLOB," + // 12: reminders
        "\"mute\" INTEGER NOT NULL );"); // 13: mute

    // Ties each conversation to a unique target and targetType pair, so a plain insert of a second
    // row for the same pair fails with a constraint error. SQLite treats null targets as distinct,
    // so they are not limited by this index.
    db.execSQL("CREATE UNIQUE INDEX " + constraint +
        "IDX_kwai_conversation_target_targetType " +
        "ON \"kwai_conversation\"" +
        " (\"target\" ASC,\"targetType\" ASC);");
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_conversation\"";
    db.execSQL(sql);
  }

  /**
   * @inheritdoc
   */
  @Override
  public Long getKey(Conversation entity) {
    if (entity != null) {
      return entity.getConversationId();
    } else {
      return null;
    }
  }

  /**
   * @inheritdoc
   */
  @Override
  public boolean hasKey(Conversation entity) {
    // greenDAO treats an entity without a conversation id as having no key.
    return entity.getConversationId() != null;
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  @Override
  protected final void bindValues(DatabaseStatement statement, Conversation persistent) {
    // greenDAO reuses statements, so clearing first matters: each null field below is skipped and
    // must end up NULL rather than keep the value bound for the previous conversation.
    statement.clearBindings();
    Long id = persistent.getConversationId();
    if (id != null) {
      statement.bindLong(1, id);
    }

    String target = persistent.getTarget();
    if (target != null) {
      statement.bindString(2, target);
    }
    // targetType, the counts, the times and priority are primitives, so they are always bound and
    // have no null case.
    statement.bindLong(3, persistent.getTargetType());
    statement.bindLong(4, persistent.getUnreadCount());
    statement.bindLong(5, persistent.getUpdatedTime());
    statement.bindLong(6, persistent.getPriority());
    statement.bindLong(7, persistent.getCategoryId());

    // A null lastContent leaves parameter 8 NULL, and readEntity reads that back as null without
    // calling the converter.
    MsgContent lastContent = persistent.getLastContent();
    if (lastContent != null) {
      statement.bindBlob(8, contentConverter.serializeMsgContent(lastContent));
    }

    statement.bindLong(9, persistent.getAccountType());
    statement.bindLong(10, persistent.getJumpCategoryId());

    String draft = persistent.getDraft();
    if (draft != null) {
      statement.bindString(11, draft);
    }

    statement.bindLong(12, persistent.getTargetReadSeqId());

    // A null reminder list is likewise stored as NULL, while an empty list still goes through
    // serializeList to get its bytes.
    List<KwaiRemindBody> reminders = persistent.getReminders();
    if (reminders != null) {
      statement.bindBlob(13, remindersConverter.serializeList(reminders));
    }

    statement.bindLong(14, persistent.getMute());
  }

  @Override
  protected final void bindValues(SQLiteStatement statement, Conversation persistent) {
    // This binds the same values for the platform statement type as the DatabaseStatement
    // overload, so both must be edited together.
    statement.clearBindings();
    Long id = persistent.getConversationId();
    if (id != null) {
      statement.bindLong(1, id);
    }

    String target = persistent.getTarget();
    if (target != null) {
      statement.bindString(2, target);
    }
    statement.bindLong(3, persistent.getTargetType());
    statement.bindLong(4, persistent.getUnreadCount());
    statement.bindLong(5, persistent.getUpdatedTime());
    statement.bindLong(6, persistent.getPriority());
    statement.bindLong(7, persistent.getCategoryId());

    MsgContent lastContent = persistent.getLastContent();
    if (lastContent != null) {
      statement.bindBlob(8, contentConverter.serializeMsgContent(lastContent));
    }

    statement.bindLong(9, persistent.getAccountType());
    statement.bindLong(10, persistent.getJumpCategoryId());

    String draft = persistent.getDraft();
    if (draft != null) {
      statement.bindString(11, draft);
    }

    statement.bindLong(12, persistent.getTargetReadSeqId());

    List<KwaiRemindBody> reminders = persistent.getReminders();
    if (reminders != null) {
      statement.bindBlob(13, remindersConverter.serializeList(reminders));
    }

    statement.bindLong(14, persistent.getMute());
  }

  /**
   * @inheritdoc
   */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    // offset is where this entity's columns begin in the cursor, so column 0 is read at offset +
    // 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /**
   * @inheritdoc
   */
  @Override
  public Conversation readEntity(Cursor cursor, int offset) {
    // Nullable columns are checked with isNull before they are read, and the blob columns 7 and 12
    // go through the converters only when non-null. For example, with offset 3 the reminders blob
    // is read from cursor column 15.
    return new Conversation( //
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0 id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1 target
        cursor.getInt(offset + 2), // 2 targetType
        cursor.getInt(offset + 3), // 3 unreadCount
        cursor.getLong(offset + 4), // 4 updatedTime
        cursor.getInt(offset + 5), // 5 priority
        cursor.getInt(offset + 6), // 6 category
        cursor.isNull(offset + 7) ? null :
            contentConverter.parseMsgContent(cursor.getBlob(offset + 7)), // 7 lastContent
        cursor.getInt(offset + 8), // 8 accountType
        cursor.getInt(offset + 9), // 9 jumpCategory
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // 10 draft
        cursor.getLong(offset + 11), // 11 targetReadSeqId
        cursor.isNull(offset + 12) ? null : remindersConverter.parseList(
            cursor.getBlob(offset + 12)), // 12 reminders
        cursor.getInt(offset + 13) // 13 mute
    );
  }

  /**
   * @inheritdoc
   */
  @Override
  public void readEntity(Cursor cursor, Conversation entity, int offset) {
    // Fills an existing entity using the same column mapping as the readEntity overload above, so
    // a change to one must be copied to the other.
    entity.setConversationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setTarget(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setTargetType(cursor.getInt(offset + 2));
    entity.setUnreadCount(cursor.getInt(offset + 3));
    entity.setUpdatedTime(cursor.getLong(offset + 4));
    entity.setPriority(cursor.getInt(offset + 5));
    entity.setCategoryId(cursor.getInt(offset + 6));
    entity.setLastContent(
        cursor.isNull(offset + 7) ? null : contentConverter.parseMsgContent(cursor.getBlob(offset + 7)));
    entity.setAccountType(cursor.getInt(offset + 8));
    entity.setJumpCategoryId(cursor.getInt(offset + 9));
    entity.setDraft(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setTargetReadSeqId(cursor.getLong(offset + 11));
    entity.setReminders(cursor.isNull(offset + 12) ? null : remindersConverter.parseList(
        cursor.getBlob(offset + 12)));
    entity.setMute(cursor.getInt(offset + 13));
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
    // Stores the row id SQLite assigned, so the entity now has a key and later updates and deletes
    // address this row.
    entity.setConversationId(rowId);
    return rowId;
  }
}
