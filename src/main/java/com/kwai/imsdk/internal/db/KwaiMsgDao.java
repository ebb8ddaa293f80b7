/*
 * Persists BaseMessage objects in the kwai_message table through greenDAO's AbstractDao, keyed by
 * a Long stored in the table's INTEGER PRIMARY KEY. createTable builds the table and three
 * indexes. bindValues writes a message into an insert or update statement, and the readEntity
 * overloads rebuild it from a cursor row; both follow the Property ordinals (cursor offset + n,
 * statement parameter n + 1). Two converter fields turn the placeholder attachment and the
 * reminders into strings on write and back into objects on read. After an insert,
 * updateKeyAfterInsert copies SQLite's row id onto the message.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;
import com.kwai.imsdk.msg.BaseMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KwaiMsgDao extends AbstractDao<BaseMessage, Long> {

    public static final String TABLENAME = "kwai_message";

  /**
   * Properties of entity BaseMessage.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Id maps to the _id column, not to a column named id. Ordinals 0 to 23 match the column order
     * in createTable and the offsets in bindValues and readEntity.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Target = new Property(1, String.class, "target", false, "target");
    public final static Property TargetType = new Property(2, int.class, "targetType", false, "targetType");
    public final static Property Sender = new Property(3, String.class, "sender", false, "sender");
    public final static Property Seq = new Property(4, long.class, "seq", false, "seq");
    public final static Property ClientSeq = new Property(5, long.class, "clientSeq", false, "clientSeq");
    public final static Property SentTime = new Property(6, long.class, "sentTime", false, "sentTime");
    public final static Property MsgType = new Property(7, int.class, "msgType", false, "msgType");
    public final static Property ReadStatus = new Property(8, int.class, "readStatus", false, "readStatus");
    public final static Property OutboundStatus = new Property(9, int.class, "outboundStatus", false, "outboundStatus");
    public final static Property Text = new Property(10, String.class, "text", false, "text");
    public final static Property UnknownTips = new Property(11, String.class, "unknownTips", false, "unknownTips");
    public final static Property PlaceHolder = new Property(12, String.class, "placeHolder", false, "placeHolder");
    public final static Property ContentBytes = new Property(13, byte[].class, "contentBytes", false, "contentBytes");
    public final static Property ImpactUnread = new Property(14, int.class, "impactUnread", false, "impactUnread");
    public final static Property Priority = new Property(15, int.class, "priority", false, "priority");
    public final static Property CategoryId = new Property(16, int.class, "categoryId", false, "categoryId");
    public final static Property AccountType = new Property(17, int.class, "accountType", false, "accountType");
    public final static Property LocalSortSeq = new Property(18, long.class, "localSortSeq", false, "localSortSeq");
    public final static Property Reminders = new Property(19, String.class, "reminders", false, "reminders");
    public final static Property Extra = new Property(20, byte[].class, "extra", false, "extra");
      /**
       * Here the column names differ from the property names (receipt and createSession). Raw SQL
       * must use the column names, while QueryBuilder code should go through these constants.
       */
      public final static Property ReceiptRequired = new Property(21, int.class, "receiptRequired", false, "receipt");
      public final static Property NotCreateSession = new Property(22, int.class, "notCreateSession", false, "createSession");
      public final static Property Forward = new Property(23, boolean.class, "forward", false, "forward");
  }

  /**
   * Each DAO holds one converter of each kind, shared by every bind and read. The string written
   * by encode must be readable by fromString on the same converter type, or stored placeholders
   * and reminders cannot be loaded.
   */
  private final AttachmentConverter attachmentConverter = new AttachmentConverter();
  private final ReminderConverter reminderConverter = new ReminderConverter();

  public KwaiMsgDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    // The prefix is applied to the table and to all three index statements, so a repeat call with
    // ifNotExists true changes nothing.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id. A message inserted with a
    // null id gets a number chosen by SQLite, which updateKeyAfterInsert then copies back.
    db.execSQL("CREATE TABLE " + constraint + "\"kwai_message\" (" +
        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        "\"target\" TEXT," + // 1: target
        "\"targetType\" INTEGER NOT NULL ," + // 2: targetType
        "\"sender\" TEXT," + // 3: sender
        "\"seq\" INTEGER NOT NULL ," + // 4: seq
        "\"clientSeq\" INTEGER NOT NULL ," + // 5: clientSeq
        "\"sentTime\" INTEGER NOT NULL ," + // 6: sentTime
        "\"msgType\" INTEGER NOT NULL ," + // 7: msgType
        "\"readStatus\" INTEGER NOT NULL ," + // 8: readStatus
        "\"outboundStatus\" INTEGER NOT NULL ," + // 9: outboundStatus
        "\"text\" TEXT," + // 10: text
        "\"unknownTips\" TEXT," + // 11: unknownTips
        "\"placeHolder\" TEXT," + // 12: placeHolder
        "\"contentBytes\" BLOB," + // 13: contentBytes
        "\"impactUnread\" INTEGER NOT NULL ," + // 14: impactUnread
        "\"priority\" INTEGER NOT NULL ," + // 15: priority
        "\"categoryId\" INTEGER NOT NULL ," + // 16: categoryId
        "\"accountType\" INTEGER NOT NULL ," + // 17: accountType
        "\"localSortSeq\" INTEGER NOT NULL ," + // 18: localSortSeq
        "\"reminders\" TEXT," + // 19: reminders
        "\"extra\" BLOB," + // 20: extra
          "\"receipt\" INTEGER NOT NULL ," + // 21: receiptRequired
          "\"createSession\" INTEGER NOT NULL ," + // 22: notCreateSession
          "\"forward\" INTEGER NOT NULL );"); // 23: forward

    // A plain insert of a second message with the same target, targetType, sender, seq and
    // clientSeq is rejected. A row with a NULL target or sender escapes this check, because SQLite
    // treats NULLs as distinct in unique indexes.
    db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_message_target_targetType_sender_seq_clientSeq ON \"kwai_message\"" +
        " (\"target\" ASC,\"targetType\" ASC,\"sender\" ASC,\"seq\" ASC,\"clientSeq\" ASC);");
    // Serves lookups that filter on targetType and target together, with targetType as the leading
    // column.
    db.execSQL("CREATE INDEX " + constraint + "IDX_kwai_message_targetType_target ON \"kwai_message\"" +
        " (\"targetType\" ASC,\"target\" ASC);");
    // Serves queries that order or range over seq, newest first.
    db.execSQL("CREATE INDEX " + constraint + "IDX_kwai_message_seq_DESC ON \"kwai_message\"" +
        " (\"seq\" DESC);");
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists false, dropping a table that does not exist makes execSQL fail.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_message\"";
    db.execSQL(sql);
  }

    @Override
  protected final void bindValues(DatabaseStatement stmt, BaseMessage entity) {
    // Clearing is needed because nullable fields, id included, are skipped when null. An unbound
    // parameter is NULL, and for _id that lets SQLite pick the row id.
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
 
    String target = entity.getTargetExt();
    if (target != null) {
      stmt.bindString(2, target);
    }
    stmt.bindLong(3, entity.getAccountType());
 
    String sender = entity.getSender();
    if (sender != null) {
      stmt.bindString(4, sender);
    }
    stmt.bindLong(5, entity.getSeq());
    stmt.bindLong(6, entity.getClientSeq());
    stmt.bindLong(7, entity.getSentTime());
    stmt.bindLong(8, entity.getMsgType());
    stmt.bindLong(9, entity.getReadStatus());
    stmt.bindLong(10, entity.getOutboundStatus());
 
    String text = entity.getText();
    if (text != null) {
      stmt.bindString(11, text);
    }
 
    String unknownTips = entity.getUnknownTips();
    if (unknownTips != null) {
      stmt.bindString(12, unknownTips);
    }
 
    // The placeholder is stored as the attachment converter's string form in the TEXT column
    // placeHolder, which is ordinal 12 and parameter 13.
    DataExtra placeHolder = entity.getPlaceHolder();
    if (placeHolder != null) {
      stmt.bindString(13, attachmentConverter.encode(placeHolder));
    }
 
    // Blob columns keep the bytes as given. A null array leaves the column NULL, and readEntity
    // returns that as null.
    byte[] contentBytes = entity.getContentBytes();
    if (contentBytes != null) {
      stmt.bindBlob(14, contentBytes);
    }
    stmt.bindLong(15, entity.getImpactUnread());
    stmt.bindLong(16, entity.getJumpCategoryId());
    stmt.bindLong(17, entity.getMuteFlag());
    stmt.bindLong(18, entity.getStatus());
    stmt.bindLong(19, entity.getLocalSortSeq());
 
    // Reminders are stored as text through reminderConverter and parsed back with fromString on
    // read.
    KwaiReminder reminders = entity.getReminders();
    if (reminders != null) {
      stmt.bindString(20, reminderConverter.encode(reminders));
    }
 
    byte[] extra = entity.getExtra();
    if (extra != null) {
      stmt.bindBlob(21, extra);
    }
      // Parameters 22 to 24 fill the receipt, createSession and forward columns. All three are NOT
      // NULL, so they are bound on every call, with forward stored as 1 or 0.
      stmt.bindLong(22, entity.getReceiptRequired());
      stmt.bindLong(23, entity.getNotCreateSession());
      stmt.bindLong(24, entity.getForward() ? 1L: 0L);
  }

  /**
   * This overload does the same binding as the DatabaseStatement version, for a raw Android
   * SQLiteStatement. The two bodies must stay in step, parameter for parameter.
   */
  @Override
  protected final void bindValues(SQLiteStatement stmt, BaseMessage entity) {
    stmt.clearBindings();
 
    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
 
    String target = entity.getTargetExt();
    if (target != null) {
      stmt.bindString(2, target);
    }
    stmt.bindLong(3, entity.getAccountType());
 
    String sender = entity.getSender();
    if (sender != null) {
      stmt.bindString(4, sender);
    }
    stmt.bindLong(5, entity.getSeq());
    stmt.bindLong(6, entity.getClientSeq());
    stmt.bindLong(7, entity.getSentTime());
    stmt.bindLong(8, entity.getMsgType());
    stmt.bindLong(9, entity.getReadStatus());
    stmt.bindLong(10, entity.getOutboundStatus());
 
    String text = entity.getText();
    if (text != null) {
      stmt.bindString(11, text);
    }
 
    String unknownTips = entity.getUnknownTips();
    if (unknownTips != null) {
      stmt.bindString(12, unknownTips);
    }
 
    DataExtra placeHolder = entity.getPlaceHolder();
    if (placeHolder != null) {
      stmt.bindString(13, attachmentConverter.encode(placeHolder));
    }
 
    byte[] contentBytes = entity.getContentBytes();
    if (contentBytes != null) {
      stmt.bindBlob(14, contentBytes);
    }
    stmt.bindLong(15, entity.getImpactUnread());
    stmt.bindLong(16, entity.getJumpCategoryId());
    stmt.bindLong(17, entity.getMuteFlag());
    stmt.bindLong(18, entity.getStatus());
    stmt.bindLong(19, entity.getLocalSortSeq());
 
    KwaiReminder reminders = entity.getReminders();
    if (reminders != null) {
      stmt.bindString(20, reminderConverter.encode(reminders));
    }
 
    byte[] extra = entity.getExtra();
    if (extra != null) {
      stmt.bindBlob(21, extra);
    }
      stmt.bindLong(22, entity.getReceiptRequired());
      stmt.bindLong(23, entity.getNotCreateSession());
      stmt.bindLong(24, entity.getForward() ? 1L: 0L);
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // The key is read as a nullable Long, so a NULL at this position yields null rather than 0.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }    

  /** @inheritdoc */
  @Override
  public BaseMessage readEntity(Cursor cursor, int offset) {
    // Builds the message through its all-fields constructor, in column order. placeHolder and
    // reminders go through the converters only when their column is not NULL, so the converters
    // never receive a null string. forward becomes true for any non-zero value.
    BaseMessage message = new BaseMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
              cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // target
              cursor.getInt(offset + 2), // targetType
              cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender
              cursor.getLong(offset + 4), // seq
              cursor.getLong(offset + 5), // clientSeq
              cursor.getLong(offset + 6), // sentTime
              cursor.getInt(offset + 7), // msgType
              cursor.getInt(offset + 8), // readStatus
              cursor.getInt(offset + 9), // outboundStatus
              cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // text
              cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unknownTips
              cursor.isNull(offset + 12) ? null : attachmentConverter.fromString(cursor.getString(offset + 12)), // placeHolder
              cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13), // contentBytes
              cursor.getInt(offset + 14), // impactUnread
              cursor.getInt(offset + 15), // priority
              cursor.getInt(offset + 16), // categoryId
              cursor.getInt(offset + 17), // accountType
              cursor.getLong(offset + 18), // localSortSeq
              cursor.isNull(offset + 19) ? null : reminderConverter.fromString(cursor.getString(offset + 19)), // reminders
              cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // extra
              cursor.getInt(offset + 21), // receiptRequired
              cursor.getInt(offset + 22), // notCreateSession
              cursor.getShort(offset + 23) != 0 // forward
    );
    return message;
  }
     
  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, BaseMessage message, int offset) {
    // Fills an existing message in place with the same mapping as the constructor path. A new
    // column has to be added to both readEntity overloads and to both bindValues methods.
    message.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
      message.setTarget(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // target
      message.setTargetType(cursor.getInt(offset + 2)); // targetType
      message.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // sender
      message.setSeq(cursor.getLong(offset + 4)); // seq
      message.setClientSeq(cursor.getLong(offset + 5)); // clientSeq
      message.setSentTime(cursor.getLong(offset + 6)); // sentTime
      message.setMsgType(cursor.getInt(offset + 7)); // msgType
      message.setReadStatus(cursor.getInt(offset + 8)); // readStatus
      message.setOutboundStatus(cursor.getInt(offset + 9)); // outboundStatus
      message.setText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)); // text
      message.setUnknownTips(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)); // unknownTips
      message.setPlaceHolder(cursor.isNull(offset + 12) ? null : attachmentConverter.fromString(cursor.getString(offset + 12))); // placeHolder
      message.setContentBytes(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13)); // contentBytes
      message.setImpactUnread(cursor.getInt(offset + 14)); // impactUnread
      message.setPriority(cursor.getInt(offset + 15)); // priority
      message.setCategoryId(cursor.getInt(offset + 16)); // categoryId
      message.setAccountType(cursor.getInt(offset + 17)); // accountType
      message.setLocalSortSeq(cursor.getLong(offset + 18)); // localSortSeq
      message.setReminders(cursor.isNull(offset + 19) ? null : reminderConverter.fromString(cursor.getString(offset + 19))); // reminders
      message.setExtra(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20)); // extra
      message.setReceiptRequired(cursor.getInt(offset + 21)); // receiptRequired
      message.setNotCreateSession(cursor.getInt(offset + 22)); // notCreateSession
      message.setForward(cursor.getShort(offset + 23) != 0); // forward
   }
    
  /** @inheritdoc */
  @Override
  protected final Long updateKeyAfterInsert(BaseMessage message, long rowId) {
    // The row id returned by SQLite becomes the message's id, so after the insert the object
    // carries the key it was stored under. For example, rowId 42 gives getId() == 42.
    message.setId(rowId);
    return rowId;
  }
  
  /** @inheritdoc */
  @Override
  public Long getKey(BaseMessage message) {
    // Returns null for a null message instead of throwing.
    if(message != null) {
      return message.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(BaseMessage message) {
    // A message counts as having a key once its id is non-null, for example after
    // updateKeyAfterInsert has run.
    return message.getId() != null;
  }

    /**
     * Returning true tells AbstractDao the entity is mutable, which the setId call in
     * updateKeyAfterInsert and the in-place readEntity both rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
