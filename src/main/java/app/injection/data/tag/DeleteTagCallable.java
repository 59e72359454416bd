/*
 * Runs a single tag delete for TagDaoImpl.delete, using the DAO's public database and deletion
 * adapter.
 */
package app.injection.data.tag;

import java.util.concurrent.Callable;

import kotlin.Unit;

// Deletes the tag inside a transaction.
public class DeleteTagCallable implements Callable{
  
    public final DbTag tag;
    
    public final TagDaoImpl dao;
    
    public DeleteTagCallable(TagDaoImpl dao, DbTag tag) {
        this.dao = dao;
        this.tag = tag;}

    @Override
    public Object call() {
        
        // If handle throws, setTransactionSuccessful is never reached, so endTransaction in
        // finally rolls the delete back.
        dao.database.beginTransaction();
        try {
            dao.deletionAdapter.handle(tag);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }

}
