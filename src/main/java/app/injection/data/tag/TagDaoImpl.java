/*
 * Room-backed tag DAO over table_tags. Writes go through two adapters built once in the
 * constructor: an INSERT OR REPLACE adapter used by saveTag, insert and insertAll, and a
 * delete-by-id adapter that DeleteTagCallable drives. Reads map every row to a DbTag, turning the
 * stored long creating_date back into a Date through the same TypeConverters used for writing.
 * getAllTags runs its query once, while getTagFlow re-runs it whenever Room reports a change to
 * table_tags.
 */
package app.injection.data.tag;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.common.util.TypeConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;

public final class TagDaoImpl implements TagDao{
  
   /**
    * Public so DeleteTagCallable can open its transaction on this same database.
    */
   public final RoomDatabase database;
   /**
    * Shared by the insert binding and both read mappers, so dates are written and read with one
    * conversion.
    */
   public final TypeConverters converters;
   
   public final EntityInsertionAdapter<DbTag> insertionAdapter;
   /**
    * Public because DeleteTagCallable calls handle on it directly.
    */
   public final EntityDeletionOrUpdateAdapter<DbTag> deletionAdapter;
   
  
   public TagDaoImpl(final RoomDatabase database)  {

      this.converters = new TypeConverters();
      
      this.database = database;
      
      // allocated but never stored
      new AtomicBoolean(false);
      
      this.insertionAdapter = ( new EntityInsertionAdapter<DbTag>(database)  
         {
            @Override
            public String createQuery() {
               // OR REPLACE means a row that collides on a unique or primary-key constraint is
               // removed and the new one inserted, instead of the insert failing.
               return "INSERT OR REPLACE INTO `table_tags` (`id`,`name`,`color_hex`,`creating_date`) VALUES (?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement statement, DbTag value)  {
               final String arg0 = value.tagId;
               if(arg0 == null)  
                  statement.bindNull(1);
               else 
                  statement.bindString(1, arg0);
               
               final String arg1 = value.tagName;
               if(arg1 == null)  
                  statement.bindNull(2);
                else 
                  statement.bindString(2, arg1);
               
               final String arg2 = value.colorHex;
               if(arg2 == null)  
                  statement.bindNull(3);
               else  
                  statement.bindString(3, arg2);
               
               // creating_date is always bound with bindLong, never NULL, so whatever dateToMillis
               // returns is exactly what the read side later hands to millisToDate.
               long value_ = converters.dateToMillis(value.creatingDate);
               statement.bindLong(4, value_);
            }
         } );
         
         
   
      this.deletionAdapter = ( new EntityDeletionOrUpdateAdapter<DbTag>(database) 
         {
            @Override
            public String createQuery() {
               return "DELETE FROM `table_tags` WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement statement, DbTag value)  {
               // A null tagId binds NULL, and `id = NULL` is never true in SQL, so that delete
               // removes no row.
               final String arg = value.tagId;
               if(arg == null)  
                  statement.bindNull(1);
               else 
                  statement.bindString(1, arg);
            }
         } );
         
      new AtomicBoolean(false);
   
   }

   @Override
   public Object getAllTags(Continuation<? super List<DbTag>> continuation)  {
      // Each column is aliased to its bare name so the name-based index lookups below find it.
      final String sql = "Select `table_tags`.`id` AS `id`, `table_tags`.`name` AS `name`, `table_tags`.`color_hex` AS `color_hex`, `table_tags`.`creating_date` AS `creating_date` from table_tags";
      // The 0 is the number of bind arguments. This statement serves one run only and is released
      // in the finally block.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      
      // The false flag means no transaction is opened around this read.
      return CoroutinesRoom.execute(database, false, new Callable<List<DbTag>>() {
         @Override
         public List<DbTag> call() {
            final Cursor cursor = DBUtil.query(database, statement, false, null);
            try
            {
               // getColumnIndexOrThrow throws if the column is missing from the result instead of
               // returning -1.
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color_hex");
               int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
               // Sized to the row count so the list never grows while filling. An empty table
               // yields an empty list, not null.
               List<DbTag> list = new ArrayList<DbTag>(cursor.getCount());
               while (cursor.moveToNext())
               {
                  String tagId = cursor.getString(idIndex);
                  String tagName = cursor.getString(nameIndex);
                  String colorHex = cursor.getString(colorIndex);
                  long date = cursor.getLong(creatingDateIndex);
                  Date creatingDate = converters.millisToDate(date);
                  DbTag tag = new DbTag(tagId, tagName, colorHex, creatingDate);
                  list.add(tag);
               }
               return list;
            }
            finally 
            {
               cursor.close();
               // The statement is used once, so it goes back to Room's pool right after the cursor
               // closes.
               statement.release();
            }
         }
      }, continuation);
   }

   @Override
   public Flow<List<DbTag>> getTagFlow() {
      final String sql = "Select `table_tags`.`id` AS `id`, `table_tags`.`name` AS `name`, `table_tags`.`color_hex` AS `color_hex`, `table_tags`.`creating_date` AS `creating_date` from table_tags";
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
      
      // The table-name array tells Room which invalidations re-run call(), so the flow emits a
      // fresh list after each write to table_tags.
      return CoroutinesRoom.createFlow(database, false,  ( new String[]{"table_tags"}) , new Callable<List<DbTag>>() {
         @Override
         public List<DbTag> call() {
            final Cursor cursor = DBUtil.query(database, statement, false, null);
            try
            {
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color_hex");
               int creatingDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creating_date");
               List<DbTag> list = new ArrayList<DbTag>(cursor.getCount());
               while (cursor.moveToNext())
               {
                  String tagId = cursor.getString(idIndex);
                  String tagName = cursor.getString(nameIndex);
                  String colorHex = cursor.getString(colorIndex);
                  long date = cursor.getLong(creatingDateIndex);
                  Date creatingDate = converters.millisToDate(date);
                  DbTag tag = new DbTag(tagId, tagName, colorHex, creatingDate);
                  list.add(tag);
               }
               return list;
            }
            finally 
            {
               // Only the cursor is closed here. The statement must stay alive because call() runs
               // again on every change.
               cursor.close();
            }
         }
         
         @Override
         public void finalize() {
            statement.release();
         }
      } );
   }

   @Override
   public Object saveTag(final DbTag tag, Continuation<? super Unit> continuation)  {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the insert back, leaving the table unchanged.
            database.beginTransaction();
            try
            {
               insertionAdapter.insert(tag);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            }
            finally 
            {
               database.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object delete(DbTag item, Continuation continuation)  {
      DbTag tag = (DbTag) item;
      // DeleteTagCallable performs the delete through deletionAdapter, inside its own transaction.
      return CoroutinesRoom.execute(database, true, new DeleteTagCallable(this, tag), continuation);
   }

   /**
    * Writes the tag through the same INSERT OR REPLACE as saveTag.
    */
   @Override
   public Object insert(DbTag item, Continuation<? super Unit> continuation)  {
      return saveTag(item, continuation);
   }

   /**
    * Writes all tags in one transaction through the INSERT OR REPLACE adapter, so stored rows are
    * overwritten.
    */
   @Override
   public Object insertAll(final List<? extends DbTag> tags, Continuation<? super Unit> continuation)  {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            database.beginTransaction();
            try
            {
               // The list overload runs the same statement once per element. One failing row rolls
               // back the whole batch, since setTransactionSuccessful is then skipped. An empty
               // list commits with no rows written.
               insertionAdapter.insert(tags);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            }
            finally
            {
               database.endTransaction();
            }
         }
      }, continuation);
   }

   
}
