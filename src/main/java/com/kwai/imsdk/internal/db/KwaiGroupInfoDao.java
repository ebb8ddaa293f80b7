/*
 * Maps KwaiGroupInfo objects to rows of the kwai_group_info SQLite table through greenDAO's
 * AbstractDao, keyed by the String group id. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's 40 fields into statement parameters 1 to 40, while
 * readGroupInfo and readEntity build or refill an entity from cursor columns offset+0 to
 * offset+39. Five list fields and the location are turned into TEXT by converter instances held in
 * fields, and turned back by the matching split or parse call on read. The column order is shared
 * by Properties, the CREATE TABLE text, the bind indices and the cursor offsets, so all four must
 * change together.
 */
package com.kwai.imsdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String, the group id, not the SQLite rowid, which is why updateKeyAfterInsert
 * ignores the row id it is given.
 */
public class KwaiGroupInfoDao extends AbstractDao<KwaiGroupInfo, String> {

    /**
     * The same table name is also written out literally inside createTable and dropTable, so
     * renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "kwai_group_info";
    /**
     * Serialises the GroupLocation into the TEXT location column (bind index 33) and parses it
     * back from cursor offset+32.
     */
    private final GroupLocationConverter locationConverter;
    /**
     * Each list column has its own converter instance, created once in the constructor and reused
     * for every bind and read on this DAO.
     */
    private final StringListConverter canTalkUsersConverter;
    private final StringListConverter keepSilenceUsersConverter;
    private final StringListConverter topMembersConverter;
    /**
     * The only list converter that handles integers; it uses joinIntegers on write and
     * parseIntegers on read, unlike the string lists, which use joinStrings and splitStrings.
     */
    private final IntegerListConverter multiForbiddenStateConverter;
    private final StringListConverter managerIdConverter;


    /**
     * Column metadata in greenDAO's Property form: ordinal, Java type, property name, primary-key
     * flag, column name. The ordinal equals the cursor offset and is one less than the bind index,
     * so GroupId at ordinal 0 is read at offset+0 and bound at index 1.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set to true; it pairs with the TEXT PRIMARY
         * KEY NOT NULL column in createTable.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "groupId");
        public final static Property AppId = new Property(1, int.class, "appId", false, "appId");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property MasterId = new Property(3, String.class, "masterId", false, "masterId");
        public final static Property GroupStatus = new Property(4, int.class, "groupStatus", false, "groupStatus");
        public final static Property Description = new Property(5, String.class, "description", false, "description");
        public final static Property JoinPermission = new Property(6, int.class, "joinPermission", false, "joinPermission");
        public final static Property InvitePermission = new Property(7, int.class, "invitePermission", false, "invitePermission");
        /**
         * Declared as Long.class rather than a primitive, so the column may be NULL; the same
         * holds for LastUpdateTime and JoinTime, which are read back with an isNull check.
         */
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "createTime");
        public final static Property LastUpdateTime = new Property(9, Long.class, "lastUpdateTime", false, "lastUpdateTime");
        public final static Property GroupType = new Property(10, int.class, "groupType", false, "groupType");
        public final static Property ForbiddenState = new Property(11, int.class, "forbiddenState", false, "forbiddenState");
        public final static Property MemberCount = new Property(12, int.class, "memberCount", false, "memberCount");
        public final static Property MaxMemberCount = new Property(13, int.class, "maxMemberCount", false, "maxMemberCount");
        public final static Property MaxManagerCount = new Property(14, int.class, "maxManagerCount", false, "maxManagerCount");
        public final static Property NickName = new Property(15, String.class, "nickName", false, "nickName");
        /**
         * Boolean properties are stored in INTEGER NOT NULL columns as 1 or 0 and are read back as
         * getShort(...) != 0.
         */
        public final static Property AntiDisturbing = new Property(16, boolean.class, "antiDisturbing", false, "antiDisturbing");
        public final static Property OnlyAdminRemindAll = new Property(17, boolean.class, "onlyAdminRemindAll", false, "onlyAdminRemindAll");
        public final static Property OnlyAdminUpdateSetting = new Property(18, boolean.class, "onlyAdminUpdateSetting", false, "onlyAdminUpdateSetting");
        public final static Property InviterUid = new Property(19, String.class, "inviterUid", false, "inviterUid");
        public final static Property Role = new Property(20, int.class, "role", false, "role");
        public final static Property JoinTime = new Property(21, Long.class, "joinTime", false, "joinTime");
        public final static Property Extra = new Property(22, String.class, "extra", false, "extra");
        public final static Property Tag = new Property(23, String.class, "tag", false, "tag");
        /**
         * The property name differs from the column name: the field groupNo lives in the column
         * groupNumber, so raw SQL must use groupNumber.
         */
        public final static Property GroupNo = new Property(24, String.class, "groupNo", false, "groupNumber");
        public final static Property Introduction = new Property(25, String.class, "introduction", false, "introduction");
        public final static Property GroupHeadUrl = new Property(26, String.class, "groupHeadUrl", false, "groupHeadUrl");
        /**
         * The field groupBackName is stored in the column defaultGroupName, and its PY and Abbr
         * variants at ordinals 30 and 31 likewise use the defaultGroupName prefix.
         */
        public final static Property GroupBackName = new Property(27, String.class, "groupBackName", false, "defaultGroupName");
        public final static Property GroupNamePY = new Property(28, String.class, "groupNamePY", false, "groupNamePY");
        public final static Property GroupNameAbbr = new Property(29, String.class, "groupNameAbbr", false, "groupNameAbbr");
        public final static Property GroupBackNamePY = new Property(30, String.class, "groupBackNamePY", false, "defaultGroupNamePY");
        public final static Property GroupBackNameAbbr = new Property(31, String.class, "groupBackNameAbbr", false, "defaultGroupNameAbbr");
        /**
         * Typed String.class because the column holds the text from locationConverter, even though
         * the entity field is a GroupLocation.
         */
        public final static Property Location = new Property(32, String.class, "location", false, "location");
        public final static Property MemberStatus = new Property(33, int.class, "memberStatus", false, "memberStatus");
        public final static Property IsMuteAll = new Property(34, boolean.class, "isMuteAll", false, "isMuteAll");
        public final static Property CanTalkUsers = new Property(35, String.class, "canTalkUsers", false, "canTalkUsers");
        public final static Property KeepSilenceUsers = new Property(36, String.class, "keepSilenceUsers", false, "keepSilenceUsers");
        public final static Property TopMembers = new Property(37, String.class, "topMembers", false, "topMembers");
        /**
         * The integer list is kept as a single TEXT column, not as a numeric type, since it is
         * joined into a string before binding.
         */
        public final static Property MultiForbiddenState = new Property(38, String.class, "multiForbiddenState", false, "multiForbiddenState");
        public final static Property ManagerId = new Property(39, String.class, "managerId", false, "managerId");
    }



    /**
     * DaoConfig and DaoSession go straight to AbstractDao; the converters are then built so that
     * every bind and read on this instance can use them.
     */
    public KwaiGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.locationConverter = new GroupLocationConverter();
        this.canTalkUsersConverter = new StringListConverter();
        this.keepSilenceUsersConverter = new StringListConverter();
        this.topMembersConverter = new StringListConverter();
        this.multiForbiddenStateConverter = new IntegerListConverter();
        this.managerIdConverter = new StringListConverter();
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statement, so calling with
        // ifNotExists true on an existing schema does not fail on either one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals, because bindValues and
        // readGroupInfo address columns by position, not by name. Primitive entity fields map to
        // NOT NULL INTEGER columns, and nullable ones map to plain TEXT or INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"kwai_group_info\" (" +
                "\"groupId\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"appId\" INTEGER NOT NULL ," + // 1: appId
                "\"groupName\" TEXT," + // 2: groupName
                "\"masterId\" TEXT," + // 3: masterId
                "\"groupStatus\" INTEGER NOT NULL ," + // 4: groupStatus
                "\"description\" TEXT," + // 5: description
                "\"joinPermission\" INTEGER NOT NULL ," + // 6: joinPermission
                "\"invitePermission\" INTEGER NOT NULL ," + // 7: invitePermission
                "\"createTime\" INTEGER," + // 8: createTime
                "\"lastUpdateTime\" INTEGER," + // 9: lastUpdateTime
                "\"groupType\" INTEGER NOT NULL ," + // 10: groupType
                "\"forbiddenState\" INTEGER NOT NULL ," + // 11: forbiddenState
                "\"memberCount\" INTEGER NOT NULL ," + // 12: memberCount
                "\"maxMemberCount\" INTEGER NOT NULL ," + // 13: maxMemberCount
                "\"maxManagerCount\" INTEGER NOT NULL ," + // 14: maxManagerCount
                "\"nickName\" TEXT," + // 15: nickName
                "\"antiDisturbing\" INTEGER NOT NULL ," + // 16: antiDisturbing
                "\"onlyAdminRemindAll\" INTEGER NOT NULL ," + // 17: onlyAdminRemindAll
                "\"onlyAdminUpdateSetting\" INTEGER NOT NULL ," + // 18: onlyAdminUpdateSetting
                "\"inviterUid\" TEXT," + // 19: inviterUid
                "\"role\" INTEGER NOT NULL ," + // 20: role
                "\"joinTime\" INTEGER," + // 21: joinTime
                "\"extra\" TEXT," + // 22: extra
                "\"tag\" TEXT," + // 23: tag
                "\"groupNumber\" TEXT," + // 24: groupNo
                "\"introduction\" TEXT," + // 25: introduction
                "\"groupHeadUrl\" TEXT," + // 26: groupHeadUrl
                "\"defaultGroupName\" TEXT," + // 27: groupBackName
                "\"groupNamePY\" TEXT," + // 28: groupNamePY
                "\"groupNameAbbr\" TEXT," + // 29: groupNameAbbr
                "\"defaultGroupNamePY\" TEXT," + // 30: groupBackNamePY
                "\"defaultGroupNameAbbr\" TEXT," + // 31: groupBackNameAbbr
                "\"location\" TEXT," + // 32: location
                "\"memberStatus\" INTEGER NOT NULL ," + // 33: memberStatus
                "\"isMuteAll\" INTEGER NOT NULL ," + // 34: isMuteAll
                "\"canTalkUsers\" TEXT," + // 35: canTalkUsers
                "\"keepSilenceUsers\" TEXT," + // 36: keepSilenceUsers
                "\"topMembers\" TEXT," + // 37: topMembers
                "\"multiForbiddenState\" TEXT," + // 38: multiForbiddenState
                "\"managerId\" TEXT);"); // 39: managerId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kwai_group_info_groupId ON \"kwai_group_info\"" +
                " (\"groupId\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is missing; with true, it is a
        // no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kwai_group_info\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a greenDAO DatabaseStatement; the SQLiteStatement overload below
     * performs the same binding step for step, so any change here must be repeated there.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KwaiGroupInfo entity) {
        // Clearing first resets every parameter to NULL; the nullable fields below are skipped
        // when null, so without this a reused statement would keep the previous entity's value in
        // those slots.
        stmt.clearBindings();
        // Bound with no null check, so the entity must carry a non-null group id; the column is
        // the NOT NULL primary key.
        stmt.bindString(1, entity.getGroupId());
        // Primitive int fields are always bound, so a field never set explicitly is written as its
        // Java default, such as 0.
        stmt.bindLong(2, entity.getAppId());

        // Pattern for nullable text: bind only when non-null, and otherwise leave the cleared NULL
        // in place. Index 3 is ordinal 2 plus one.
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }

        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(4, masterId);
        }
        stmt.bindLong(5, entity.getGroupStatus());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getJoinPermission());
        stmt.bindLong(8, entity.getInvitePermission());

        // Long fields are unboxed only after the null check; binding a null Long with bindLong
        // would throw on unboxing.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }

        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(10, lastUpdateTime);
        }
        stmt.bindLong(11, entity.getGroupType());
        stmt.bindLong(12, entity.getForbiddenState());
        stmt.bindLong(13, entity.getMemberCount());
        stmt.bindLong(14, entity.getMaxMemberCount());
        stmt.bindLong(15, entity.getMaxManagerCount());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(16, nickName);
        }
        // Booleans become 1L or 0L. On read, any non-zero value counts as true, so a stored 2
        // would also come back as true.
        stmt.bindLong(17, entity.isAntiDisturbing() ? 1L: 0L);
        stmt.bindLong(18, entity.isOnlyAdminRemindAll() ? 1L: 0L);
        stmt.bindLong(19, entity.isOnlyAdminUpdateSetting() ? 1L: 0L);

        String inviterUid = entity.getInviterUid();
        if (inviterUid != null) {
            stmt.bindString(20, inviterUid);
        }
        stmt.bindLong(21, entity.getRole());

        Long joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindLong(22, joinTime);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(23, extra);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(24, tag);
        }

        // Worked example of the index rule: groupNo has Properties ordinal 24, so it is bound at
        // index 25 into the groupNumber column and read back from cursor offset+24.
        String groupNo = entity.getGroupNo();
        if (groupNo != null) {
            stmt.bindString(25, groupNo);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(26, introduction);
        }

        String groupHeadUrl = entity.getGroupHeadUrl();
        if (groupHeadUrl != null) {
            stmt.bindString(27, groupHeadUrl);
        }

        String groupBackName = entity.getGroupBackName();
        if (groupBackName != null) {
            stmt.bindString(28, groupBackName);
        }

        String groupNamePY = entity.getGroupNamePY();
        if (groupNamePY != null) {
            stmt.bindString(29, groupNamePY);
        }

        String groupNameAbbr = entity.getGroupNameAbbr();
        if (groupNameAbbr != null) {
            stmt.bindString(30, groupNameAbbr);
        }

        String groupBackNamePY = entity.getGroupBackNamePY();
        if (groupBackNamePY != null) {
            stmt.bindString(31, groupBackNamePY);
        }

        String groupBackNameAbbr = entity.getGroupBackNameAbbr();
        if (groupBackNameAbbr != null) {
            stmt.bindString(32, groupBackNameAbbr);
        }

        // The location object is converted to a string before binding; a null location leaves the
        // column NULL, and readGroupInfo turns that back into null.
        GroupLocation location = entity.getLocation();
        if (location != null) {
            stmt.bindString(33, locationConverter.toGroupLocationJson(location));
        }
        stmt.bindLong(34, entity.getMemberStatus());
        stmt.bindLong(35, entity.isMuteAll() ? 1L: 0L);

        // A null list leaves the column NULL, which reads back as a null list. A non-null list,
        // even an empty one, is stored as whatever joinStrings returns, so null and empty are
        // written differently.
        List<String> canTalkUsers = entity.getCanTalkUsers();
        if (canTalkUsers != null) {
            stmt.bindString(36, this.canTalkUsersConverter.joinStrings(canTalkUsers));
        }

        List<String> keepSilenceUsers = entity.getKeepSilenceUsers();
        if (keepSilenceUsers != null) {
            stmt.bindString(37, this.keepSilenceUsersConverter.joinStrings(keepSilenceUsers));
        }

        List<String> topMembers = entity.getTopMembers();
        if (topMembers != null) {
            stmt.bindString(38, this.topMembersConverter.joinStrings(topMembers));
        }

        // Integer list at bind index 39, ordinal 38, joined with the integer converter;
        // readGroupInfo reverses it with parseIntegers at offset+38.
        List<Integer> multiForbiddenState = entity.getMultiForbiddenState();
        if (multiForbiddenState != null) {
            stmt.bindString(39, this.multiForbiddenStateConverter.joinIntegers(multiForbiddenState));
        }

        List<String> managerId = entity.getManagerId();
        if (managerId != null) {
            // Index 40 is the last parameter and matches the 40th column, managerId, which closes
            // the CREATE TABLE column list.
            stmt.bindString(40, this.managerIdConverter.joinStrings(managerId));
        }
    }

    /**
     * Android SQLiteStatement variant of the binding above, with the same indices, null rules and
     * converters. The two methods must stay identical, or rows would differ depending on which
     * statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KwaiGroupInfo entity) {
        // The reason for clearing is the same as in the other overload: slots skipped for null
        // values must not keep an earlier row's data.
        stmt.clearBindings();
        stmt.bindString(1, entity.getGroupId());
        stmt.bindLong(2, entity.getAppId());

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }

        String masterId = entity.getMasterId();
        if (masterId != null) {
            stmt.bindString(4, masterId);
        }
        stmt.bindLong(5, entity.getGroupStatus());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getJoinPermission());
        stmt.bindLong(8, entity.getInvitePermission());

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }

        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(10, lastUpdateTime);
        }
        stmt.bindLong(11, entity.getGroupType());
        stmt.bindLong(12, entity.getForbiddenState());
        stmt.bindLong(13, entity.getMemberCount());
        stmt.bindLong(14, entity.getMaxMemberCount());
        stmt.bindLong(15, entity.getMaxManagerCount());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(16, nickName);
        }
        stmt.bindLong(17, entity.isAntiDisturbing() ? 1L: 0L);
        stmt.bindLong(18, entity.isOnlyAdminRemindAll() ? 1L: 0L);
        stmt.bindLong(19, entity.isOnlyAdminUpdateSetting() ? 1L: 0L);

        String inviterUid = entity.getInviterUid();
        if (inviterUid != null) {
            stmt.bindString(20, inviterUid);
        }
        stmt.bindLong(21, entity.getRole());

        Long joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindLong(22, joinTime);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(23, extra);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(24, tag);
        }

        String groupNo = entity.getGroupNo();
        if (groupNo != null) {
            stmt.bindString(25, groupNo);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(26, introduction);
        }

        String groupHeadUrl = entity.getGroupHeadUrl();
        if (groupHeadUrl != null) {
            stmt.bindString(27, groupHeadUrl);
        }

        String groupBackName = entity.getGroupBackName();
        if (groupBackName != null) {
            stmt.bindString(28, groupBackName);
        }

        String groupNamePY = entity.getGroupNamePY();
        if (groupNamePY != null) {
            stmt.bindString(29, groupNamePY);
        }

        String groupNameAbbr = entity.getGroupNameAbbr();
        if (groupNameAbbr != null) {
            stmt.bindString(30, groupNameAbbr);
        }

        String groupBackNamePY = entity.getGroupBackNamePY();
        if (groupBackNamePY != null) {
            stmt.bindString(31, groupBackNamePY);
        }

        String groupBackNameAbbr = entity.getGroupBackNameAbbr();
        if (groupBackNameAbbr != null) {
            stmt.bindString(32, groupBackNameAbbr);
        }

        GroupLocation location = entity.getLocation();
        if (location != null) {
            // The same locationConverter instance is shared with the reading path, so writing and
            // parsing use one converter object.
            stmt.bindString(33, locationConverter.toGroupLocationJson(location));
        }
        stmt.bindLong(34, entity.getMemberStatus());
        stmt.bindLong(35, entity.isMuteAll() ? 1L: 0L);

        List<String> canTalkUsers = entity.getCanTalkUsers();
        if (canTalkUsers != null) {
            stmt.bindString(36, this.canTalkUsersConverter.joinStrings(canTalkUsers));
        }

        List<String> keepSilenceUsers = entity.getKeepSilenceUsers();
        if (keepSilenceUsers != null) {
            stmt.bindString(37, this.keepSilenceUsersConverter.joinStrings(keepSilenceUsers));
        }

        List<String> topMembers = entity.getTopMembers();
        if (topMembers != null) {
            stmt.bindString(38, this.topMembersConverter.joinStrings(topMembers));
        }

        List<Integer> multiForbiddenState = entity.getMultiForbiddenState();
        if (multiForbiddenState != null) {
            stmt.bindString(39, this.multiForbiddenStateConverter.joinIntegers(multiForbiddenState));
        }

        List<String> managerId = entity.getManagerId();
        if (managerId != null) {
            stmt.bindString(40, this.managerIdConverter.joinStrings(managerId));
        }
    }

    /**
     * greenDAO reads the key through this method when it handles query results; it delegates to
     * readKeyAt.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return readKeyAt(cursor, offset);
    }


    /**
     * The key is the first selected column of the entity, offset+0, and is read without an isNull
     * check because groupId is NOT NULL.
     */
    public String readKeyAt(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity for each row by delegating to readGroupInfo, with offset marking where
     * this entity's columns begin in the cursor.
     */
    @Override
    public KwaiGroupInfo readEntity(Cursor cursor, int offset) {
        return readGroupInfo(cursor, offset);
    }

    /**
     * Builds an entity through the all-arguments constructor. The arguments are positional, so
     * their order must match the KwaiGroupInfo constructor parameters and the column ordinals
     * exactly, or values would land silently in the wrong fields.
     */
    public KwaiGroupInfo readGroupInfo(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so a stored NULL stays null; for the Long
        // columns this keeps NULL apart from 0. NOT NULL columns are read directly, and the
        // converted columns call their converter only on non-null text.
        return new KwaiGroupInfo(
                cursor.getString(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null: cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? null: cursor.getLong(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getInt(offset + 13),
                cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null: cursor.getString(offset + 15),
                cursor.getShort(offset + 16) != 0,
                cursor.getShort(offset + 17) != 0,
                cursor.getShort(offset + 18) != 0,
                cursor.isNull(offset + 19) ? null: cursor.getString(offset + 19),
                cursor.getInt(offset + 20),
                cursor.isNull(offset + 21) ? null: cursor.getLong(offset + 21),
                cursor.isNull(offset + 22) ? null: cursor.getString(offset + 22),
                cursor.isNull(offset + 23) ? null: cursor.getString(offset + 23),
                cursor.isNull(offset + 24) ? null: cursor.getString(offset + 24),
                cursor.isNull(offset + 25) ? null: cursor.getString(offset + 25),
                cursor.isNull(offset + 26) ? null: cursor.getString(offset + 26),
                cursor.isNull(offset + 27) ? null: cursor.getString(offset + 27),
                cursor.isNull(offset + 28) ? null: cursor.getString(offset + 28),
                cursor.isNull(offset + 29) ? null: cursor.getString(offset + 29),
                cursor.isNull(offset + 30) ? null: cursor.getString(offset + 30),
                cursor.isNull(offset + 31) ? null: cursor.getString(offset + 31),
                cursor.isNull(offset + 32) ? null: locationConverter.parseGroupLocation(cursor.getString(offset + 32)),
                cursor.getInt(offset + 33),
                cursor.getShort(offset + 34) != 0,
                cursor.isNull(offset + 35) ? null: canTalkUsersConverter.splitStrings(cursor.getString(offset + 35)),
                cursor.isNull(offset + 36) ? null: keepSilenceUsersConverter.splitStrings(cursor.getString(offset + 36)),
                cursor.isNull(offset + 37) ? null: topMembersConverter.splitStrings(cursor.getString(offset + 37)),
                cursor.isNull(offset + 38) ? null: multiForbiddenStateConverter.parseIntegers(cursor.getString(offset + 38)),
                cursor.isNull(offset + 39) ? null: managerIdConverter.splitStrings(cursor.getString(offset + 39))
        );
    }

    /**
     * Refills an existing entity in place with the same offsets and conversions as readGroupInfo;
     * the two readers must be kept in step.
     */
    @Override
    public void readEntity(Cursor cursor, KwaiGroupInfo entity, int offset) {
        entity.setGroupId(cursor.getString(offset + 0));
        entity.setAppId(cursor.getInt(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null: cursor.getString(offset + 2));
        entity.setMasterId(cursor.isNull(offset + 3) ? null: cursor.getString(offset + 3));
        entity.setGroupStatus(cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null: cursor.getString(offset + 5));
        entity.setJoinPermission(cursor.getInt(offset + 6));
        entity.setInvitePermission(cursor.getInt(offset + 7));
        // The explicit boxing with Long.valueOf gives the same result as the automatic boxing in
        // readGroupInfo; null is passed through when the column is NULL.
        entity.setCreateTime(cursor.isNull(offset + 8) ? null: Long.valueOf(cursor.getLong(offset + 8)));
        entity.setLastUpdateTime(cursor.isNull(offset + 9) ? null: Long.valueOf(cursor.getLong(offset + 9)));
        entity.setGroupType(cursor.getInt(offset + 10));
        entity.setForbiddenState(cursor.getInt(offset + 11));
        entity.setMemberCount(cursor.getInt(offset + 12));
        entity.setMaxMemberCount(cursor.getInt(offset + 13));
        entity.setMaxManagerCount(cursor.getInt(offset + 14));
        entity.setNickName(cursor.isNull(offset + 15) ? null: cursor.getString(offset + 15));
        // Booleans are read as shorts and compared with zero, which matches the 1L or 0L written
        // by bindValues.
        entity.setAntiDisturbing(cursor.getShort(offset + 16) != 0);
        entity.setOnlyAdminRemindAll(cursor.getShort(offset + 17) != 0);
        entity.setOnlyAdminUpdateSetting(cursor.getShort(offset + 18) != 0);
        entity.setInviterUid(cursor.isNull(offset + 19) ? null: cursor.getString(offset + 19));
        entity.setRole(cursor.getInt(offset + 20));
        entity.setJoinTime(cursor.isNull(offset + 21) ? null: Long.valueOf(cursor.getLong(offset + 21)));
        entity.setExtra(cursor.isNull(offset + 22) ? null: cursor.getString(offset + 22));
        entity.setTag(cursor.isNull(offset + 23) ? null: cursor.getString(offset + 23));
        entity.setGroupNo(cursor.isNull(offset + 24) ? null: cursor.getString(offset + 24));
        entity.setIntroduction(cursor.isNull(offset + 25) ? null: cursor.getString(offset + 25));
        entity.setGroupHeadUrl(cursor.isNull(offset + 26) ? null: cursor.getString(offset + 26));
        entity.setGroupBackName(cursor.isNull(offset + 27) ? null: cursor.getString(offset + 27));
        entity.setGroupNamePY(cursor.isNull(offset + 28) ? null: cursor.getString(offset + 28));
        entity.setGroupNameAbbr(cursor.isNull(offset + 29) ? null: cursor.getString(offset + 29));
        entity.setGroupBackNamePY(cursor.isNull(offset + 30) ? null: cursor.getString(offset + 30));
        entity.setGroupBackNameAbbr(cursor.isNull(offset + 31) ? null: cursor.getString(offset + 31));
        // When the column is NULL, the converter is not called and the location is set to null.
        entity.setLocation(cursor.isNull(offset + 32) ? null: locationConverter.parseGroupLocation(cursor.getString(offset + 32)));
        entity.setMemberStatus(cursor.getInt(offset + 33));
        entity.setMuteAll(cursor.getShort(offset + 34) != 0);
        entity.setCanTalkUsers(cursor.isNull(offset + 35) ? null: canTalkUsersConverter.splitStrings(cursor.getString(offset + 35)));
        entity.setKeepSilenceUsers(cursor.isNull(offset + 36) ? null: keepSilenceUsersConverter.splitStrings(cursor.getString(offset + 36)));
        entity.setTopMembers(cursor.isNull(offset + 37) ? null: topMembersConverter.splitStrings(cursor.getString(offset + 37)));
        // parseIntegers reverses joinIntegers from bindValues at the same column,
        // multiForbiddenState, at offset+38.
        entity.setMultiForbiddenState(cursor.isNull(offset + 38) ? null: multiForbiddenStateConverter.parseIntegers(cursor.getString(offset + 38)));
        entity.setManagerId(cursor.isNull(offset + 39) ? null: managerIdConverter.splitStrings(cursor.getString(offset + 39)));
    }

    /**
     * The primary key is the entity's own groupId, so the SQLite rowid returned by the insert is
     * not used and the existing id is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(KwaiGroupInfo entity, long rowId) {
        return entity.getGroupId();
    }

    /**
     * Returns null for a null entity instead of dereferencing it; otherwise it returns the
     * groupId.
     */
    @Override
    public String getKey(KwaiGroupInfo entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, so callers of this DAO cannot use hasKey to
     * test whether a group id is set.
     */
    @Override
    public boolean hasKey(KwaiGroupInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true allows greenDAO to update existing rows and refresh entities in place through
     * readEntity with an entity argument.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
