/*
 * Maps NodeDB objects to rows of the NODE_DB table for greenDAO, keyed by the node's String
 * identifier. createTable and dropTable build and remove the table. bindValues copies an entity's
 * twenty-five fields into a statement's parameters 1 to 25, and readKey and the two readEntity
 * methods copy cursor columns back, starting at an offset. Properties lists the same columns with
 * ordinals 0 to 24, so ordinal n is cursor column offset + n and statement parameter n + 1. These
 * numberings and the CREATE TABLE column order have to move together when a column is added or
 * moved.
 */
package com.ixlarel.mindmapping.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NODE_DB".
*/
public class NodeDBDao extends AbstractDao<NodeDB, String> {

    /**
     * createTable and dropTable spell the name out again as a literal, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "NODE_DB";

    /**
     * Properties of entity NodeDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * ordinal 0 is the only key. Only this column's name is upper case, so a hand-written
         * query must say IDENTIFIER here but parentIdentifier, nodeType and the rest in camel
         * case.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property ParentIdentifier = new Property(1, String.class, "parentIdentifier", false, "parentIdentifier");
        public final static Property Mapldentifier = new Property(2, String.class, "mapldentifier", false, "mapldentifier");
        public final static Property NodeType = new Property(3, int.class, "nodeType", false, "nodeType");
        public final static Property HideSubNode = new Property(4, boolean.class, "hideSubNode", false, "hideSubNode");
        public final static Property NodeString = new Property(5, String.class, "nodeString", false, "nodeString");
        public final static Property SubNodeIdentifiers = new Property(6, String.class, "subNodeIdentifiers", false, "subNodeIdentifiers");
        public final static Property FontName = new Property(7, String.class, "fontName", false, "fontName");
        public final static Property FontSize = new Property(8, int.class, "fontSize", false, "fontSize");
        public final static Property TextColor = new Property(9, String.class, "textColor", false, "textColor");
        public final static Property BorderColor = new Property(10, String.class, "borderColor", false, "borderColor");
        public final static Property ContentColor = new Property(11, String.class, "contentColor", false, "contentColor");
        public final static Property ContentImage = new Property(12, String.class, "contentImage", false, "contentImage");
        public final static Property ImageUrl = new Property(13, String.class, "imageUrl", false, "imageUrl");
        public final static Property ImageSize = new Property(14, String.class, "imageSize", false, "imageSize");
        public final static Property ContentMapIdentifiers = new Property(15, String.class, "contentMapIdentifiers", false, "contentMapIdentifiers");
        public final static Property Alignment = new Property(16, int.class, "alignment", false, "alignment");
        public final static Property BorderWidth = new Property(17, float.class, "borderWidth", false, "borderWidth");
        public final static Property LeftNodeIDs = new Property(18, String.class, "leftNodeIDs", false, "leftNodeIDs");
        public final static Property RightNodeIDs = new Property(19, String.class, "rightNodeIDs", false, "rightNodeIDs");
        public final static Property AddTime = new Property(20, double.class, "addTime", false, "addTime");
        public final static Property Direction = new Property(21, int.class, "direction", false, "direction");
        public final static Property CustomContentWidth = new Property(22, int.class, "customContentWidth", false, "customContentWidth");
        public final static Property IsDelete = new Property(23, boolean.class, "isDelete", false, "isDelete");
        /**
         * The last ordinal, 24, is why bindValues ends at parameter 25 and readEntity at offset +
         * 24.
         */
        public final static Property FormulaString = new Property(24, String.class, "formulaString", false, "formulaString");
    }


    public NodeDBDao(DaoConfig config) {
        super(config);
    }
    
    public NodeDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "NODE_DB" (...),
        // which does nothing when the table exists; with false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Strings map to nullable TEXT, while int, boolean, float and double map to INTEGER or
        // REAL NOT NULL, matching fields that can never be null in Java; booleans take INTEGER
        // because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"NODE_DB\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"parentIdentifier\" TEXT," + // 1: parentIdentifier
                "\"mapldentifier\" TEXT," + // 2: mapldentifier
                "\"nodeType\" INTEGER NOT NULL ," + // 3: nodeType
                "\"hideSubNode\" INTEGER NOT NULL ," + // 4: hideSubNode
                "\"nodeString\" TEXT," + // 5: nodeString
                "\"subNodeIdentifiers\" TEXT," + // 6: subNodeIdentifiers
                "\"fontName\" TEXT," + // 7: fontName
                "\"fontSize\" INTEGER NOT NULL ," + // 8: fontSize
                "\"textColor\" TEXT," + // 9: textColor
                "\"borderColor\" TEXT," + // 10: borderColor
                "\"contentColor\" TEXT," + // 11: contentColor
                "\"contentImage\" TEXT," + // 12: contentImage
                "\"imageUrl\" TEXT," + // 13: imageUrl
                "\"imageSize\" TEXT," + // 14: imageSize
                "\"contentMapIdentifiers\" TEXT," + // 15: contentMapIdentifiers
                "\"alignment\" INTEGER NOT NULL ," + // 16: alignment
                "\"borderWidth\" REAL NOT NULL ," + // 17: borderWidth
                "\"leftNodeIDs\" TEXT," + // 18: leftNodeIDs
                "\"rightNodeIDs\" TEXT," + // 19: rightNodeIDs
                "\"addTime\" REAL NOT NULL ," + // 20: addTime
                "\"direction\" INTEGER NOT NULL ," + // 21: direction
                "\"customContentWidth\" INTEGER NOT NULL ," + // 22: customContentWidth
                "\"isDelete\" INTEGER NOT NULL ," + // 23: isDelete
                "\"formulaString\" TEXT);"); // 24: formulaString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws; DaoMaster passes its flag
        // straight through.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NODE_DB\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for greenDAO's Database wrapper; the SQLiteStatement
     * overload below must bind the same values to the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NodeDB entity) {
        // greenDAO compiles these statements once and reuses them; clearing first means a null
        // String, which is skipped below, binds as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Parameter 1 is the key; a null identifier stays unbound, so the insert meets the NOT
        // NULL primary key and fails.
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
 
        String parentIdentifier = entity.getParentIdentifier();
        if (parentIdentifier != null) {
            stmt.bindString(2, parentIdentifier);
        }
 
        String mapldentifier = entity.getMapldentifier();
        if (mapldentifier != null) {
            stmt.bindString(3, mapldentifier);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL.
        stmt.bindLong(4, entity.getNodeType());
        // true binds 1 and false binds 0; readEntity turns any non-zero short back into true.
        stmt.bindLong(5, entity.getHideSubNode() ? 1L: 0L);
 
        String nodeString = entity.getNodeString();
        if (nodeString != null) {
            stmt.bindString(6, nodeString);
        }
 
        String subNodeIdentifiers = entity.getSubNodeIdentifiers();
        if (subNodeIdentifiers != null) {
            stmt.bindString(7, subNodeIdentifiers);
        }
 
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(8, fontName);
        }
        stmt.bindLong(9, entity.getFontSize());
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(10, textColor);
        }
 
        String borderColor = entity.getBorderColor();
        if (borderColor != null) {
            stmt.bindString(11, borderColor);
        }
 
        String contentColor = entity.getContentColor();
        if (contentColor != null) {
            stmt.bindString(12, contentColor);
        }
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(13, contentImage);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
 
        String imageSize = entity.getImageSize();
        if (imageSize != null) {
            stmt.bindString(15, imageSize);
        }
 
        String contentMapIdentifiers = entity.getContentMapIdentifiers();
        if (contentMapIdentifiers != null) {
            stmt.bindString(16, contentMapIdentifiers);
        }
        stmt.bindLong(17, entity.getAlignment());
        // bindDouble takes a double, so the float width is widened before binding.
        stmt.bindDouble(18, entity.getBorderWidth());
 
        String leftNodeIDs = entity.getLeftNodeIDs();
        if (leftNodeIDs != null) {
            stmt.bindString(19, leftNodeIDs);
        }
 
        String rightNodeIDs = entity.getRightNodeIDs();
        if (rightNodeIDs != null) {
            stmt.bindString(20, rightNodeIDs);
        }
        // Parameters 21 to 24 are all NOT NULL columns, so each is bound; parameter 24 holds
        // isDelete as 1 or 0.
        stmt.bindDouble(21, entity.getAddTime());
        stmt.bindLong(22, entity.getDirection());
        stmt.bindLong(23, entity.getCustomContentWidth());
        stmt.bindLong(24, entity.getIsDelete() ? 1L: 0L);
 
        // Parameter 25 is the last column; a null formulaString leaves it NULL.
        String formulaString = entity.getFormulaString();
        if (formulaString != null) {
            stmt.bindString(25, formulaString);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for callers that hand greenDAO Android's own
     * SQLiteStatement. The two must be changed together, or rows would differ depending on which
     * path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NodeDB entity) {
        // Cleared for the same reason as above: a skipped null must not leave the last entity's
        // text bound.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
 
        String parentIdentifier = entity.getParentIdentifier();
        if (parentIdentifier != null) {
            stmt.bindString(2, parentIdentifier);
        }
 
        String mapldentifier = entity.getMapldentifier();
        if (mapldentifier != null) {
            stmt.bindString(3, mapldentifier);
        }
        stmt.bindLong(4, entity.getNodeType());
        stmt.bindLong(5, entity.getHideSubNode() ? 1L: 0L);
 
        String nodeString = entity.getNodeString();
        if (nodeString != null) {
            stmt.bindString(6, nodeString);
        }
 
        String subNodeIdentifiers = entity.getSubNodeIdentifiers();
        if (subNodeIdentifiers != null) {
            stmt.bindString(7, subNodeIdentifiers);
        }
 
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(8, fontName);
        }
        stmt.bindLong(9, entity.getFontSize());
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(10, textColor);
        }
 
        String borderColor = entity.getBorderColor();
        if (borderColor != null) {
            stmt.bindString(11, borderColor);
        }
 
        String contentColor = entity.getContentColor();
        if (contentColor != null) {
            stmt.bindString(12, contentColor);
        }
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(13, contentImage);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
 
        String imageSize = entity.getImageSize();
        if (imageSize != null) {
            stmt.bindString(15, imageSize);
        }
 
        String contentMapIdentifiers = entity.getContentMapIdentifiers();
        if (contentMapIdentifiers != null) {
            stmt.bindString(16, contentMapIdentifiers);
        }
        stmt.bindLong(17, entity.getAlignment());
        stmt.bindDouble(18, entity.getBorderWidth());
 
        String leftNodeIDs = entity.getLeftNodeIDs();
        if (leftNodeIDs != null) {
            stmt.bindString(19, leftNodeIDs);
        }
 
        String rightNodeIDs = entity.getRightNodeIDs();
        if (rightNodeIDs != null) {
            stmt.bindString(20, rightNodeIDs);
        }
        stmt.bindDouble(21, entity.getAddTime());
        stmt.bindLong(22, entity.getDirection());
        stmt.bindLong(23, entity.getCustomContentWidth());
        stmt.bindLong(24, entity.getIsDelete() ? 1L: 0L);
 
        String formulaString = entity.getFormulaString();
        if (formulaString != null) {
            stmt.bindString(25, formulaString);
        }
    }

    /**
     * Reads only the key column at offset; greenDAO uses it to look up an already loaded node
     * before building a new one. A NULL key comes back as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new NodeDB from columns offset + 0 to offset + 24 in the constructor's parameter
     * order; offset is nonzero when the node's columns follow another table's columns in a joined
     * row. For example, with offset 3, nodeType is read from column 6 and formulaString from
     * column 27.
     */
    @Override
    public NodeDB readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull first so NULL becomes null; NOT NULL
        // columns are read directly.
        NodeDB entity = new NodeDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mapldentifier
            cursor.getInt(offset + 3), // nodeType
            cursor.getShort(offset + 4) != 0, // hideSubNode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nodeString
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subNodeIdentifiers
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fontName
            cursor.getInt(offset + 8), // fontSize
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // textColor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // borderColor
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentImage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imageUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imageSize
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contentMapIdentifiers
            cursor.getInt(offset + 16), // alignment
            cursor.getFloat(offset + 17), // borderWidth
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // leftNodeIDs
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // rightNodeIDs
            cursor.getDouble(offset + 20), // addTime
            cursor.getInt(offset + 21), // direction
            cursor.getInt(offset + 22), // customContentWidth
            cursor.getShort(offset + 23) != 0, // isDelete
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // formulaString
        );
        return entity;
    }
     
    /**
     * Refills an existing instance through its setters in the same column order, so the object
     * stays the same while every field, the key included, takes the row's values.
     */
    @Override
    public void readEntity(Cursor cursor, NodeDB entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMapldentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNodeType(cursor.getInt(offset + 3));
        entity.setHideSubNode(cursor.getShort(offset + 4) != 0);
        entity.setNodeString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubNodeIdentifiers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFontName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFontSize(cursor.getInt(offset + 8));
        entity.setTextColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBorderColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImageUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageSize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContentMapIdentifiers(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAlignment(cursor.getInt(offset + 16));
        entity.setBorderWidth(cursor.getFloat(offset + 17));
        entity.setLeftNodeIDs(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRightNodeIDs(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAddTime(cursor.getDouble(offset + 20));
        entity.setDirection(cursor.getInt(offset + 21));
        entity.setCustomContentWidth(cursor.getInt(offset + 22));
        entity.setIsDelete(cursor.getShort(offset + 23) != 0);
        entity.setFormulaString(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /**
     * The key is the text identifier, not SQLite's rowid, so rowId is ignored and the identifier
     * already set on the entity is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(NodeDB entity, long rowId) {
        return entity.getIdentifier();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(NodeDB entity) {
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save picks update when this is true and insert when it is false.
     */
    @Override
    public boolean hasKey(NodeDB entity) {
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
