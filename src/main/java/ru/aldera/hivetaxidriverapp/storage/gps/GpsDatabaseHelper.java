/*
 * Keeps three SQLite tables in gps.db: news articles with a new/read flag, push messages with an
 * unread flag and a mode, and taximeter progress points with position and order data. Each public
 * method locks on the helper, opens the database, runs one query or write, and closes the database
 * before returning, so calls on one instance never overlap. Push inserts, deletes and read-marks
 * post HiveBus events after the database is closed. Articles are addressed by articleId, while
 * push and progress rows are matched on their time column rather than _id.
 */
package ru.aldera.hivetaxidriverapp.storage.gps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInsertPush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRecreatePush;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdatePush;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.push.PushNotification;

public final class GpsDatabaseHelper extends SQLiteOpenHelper {

    private final HiveBus bus;

    public GpsDatabaseHelper(Context context, HiveBus bus) {
        // Schema version 9. Any change to this number, up or down, runs the drop-and-recreate
        // paths below, and all stored rows are lost.
        super(context, "gps.db", null,9);
        this.bus = bus;
    }

    @Override public void onCreate(SQLiteDatabase db) {
        // Column order fixes the cursor indexes used by the article readers: _id 0, title 1,
        // content 2, date 3, is_new_news 4, articleId 5.
        db.execSQL("CREATE TABLE table_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT DEFAULT NULL, " +
                "content TEXT NOT NULL, " +
                "date TEXT NOT NULL, " +
                "is_new_news  INTEGER NOT NULL DEFAULT 1 , " +
                "articleId INTEGER NOT NULL DEFAULT 0 " +
                ");");

        // Push readers rely on this order: _id 0, time 1, title 2, message 3, id_message 4, is_now
        // 5, mode 6. Because is_now defaults to 1, each new push starts unread.
        db.execSQL("CREATE TABLE push_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "time INTEGER NOT NULL DEFAULT 0, " +
                "title TEXT DEFAULT NULL, " +
                "message TEXT NOT NULL, " +
                "id_message INTEGER NOT NULL DEFAULT 0, " +
                "is_now INTEGER NOT NULL DEFAULT 1, " +
                "mode INTEGER NOT NULL DEFAULT 0" +
                ");");
        // Every field except time, lat and lon is TEXT, so insertProgress passes bearing, speed,
        // accuracy and the ids as strings.
        db.execSQL("CREATE TABLE tablProgressTaximetr (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, lat REAL, lon REAL, value TEXT DEFAULT NULL, actionPoint TEXT DEFAULT NULL, taximeterId TEXT DEFAULT NULL, orderId TEXT DEFAULT NULL, geozoneId TEXT DEFAULT NULL, bearing TEXT DEFAULT NULL, speed TEXT DEFAULT NULL, accuracy TEXT DEFAULT NULL, provider TEXT DEFAULT NULL);");
    }

    @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all tables, including a gps table if one exists, although onCreate does not create
        // it. Then rebuilds the schema, so a downgrade keeps no data.
        db.execSQL("DROP TABLE IF EXISTS table_news");
        db.execSQL("DROP TABLE IF EXISTS push_news");
        db.execSQL("DROP TABLE IF EXISTS gps");
        db.execSQL("DROP TABLE IF EXISTS tablProgressTaximetr");
        onCreate(db);
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Same as onDowngrade: an upgrade discards every table and its rows rather than migrating
        // them.
        db.execSQL("DROP TABLE IF EXISTS table_news");
        db.execSQL("DROP TABLE IF EXISTS push_news");
        db.execSQL("DROP TABLE IF EXISTS gps");
        db.execSQL("DROP TABLE IF EXISTS tablProgressTaximetr");
        onCreate(db);
    }


    public SQLiteDatabase getDatabase() {
        synchronized (this) {
            // Tries the writable handle first and falls back to getReadableDatabase if that
            // throws. The readers open the database here, while the writers call
            // getWritableDatabase directly.
            try { return getWritableDatabase(); } catch (SQLiteException e) { return getReadableDatabase(); }
        }
    }

    public void insertArticle(WS_Article article) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("title",article.title);
                values.put("content",article.content);
                values.put("articleId",article.articleId);
                values.put("date",article.date);
                // Each inserted article starts flagged as new, and markArticleAsRead later sets
                // the flag to 0.
                values.put("is_new_news",1);
                db.insert("table_news", null, values);
            } catch (Exception e) {
                e.printStackTrace();
                db.close();
            }
            db.close();
        }
    }

    public void insertPush(long idMessage, String message,long time,int idMode) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Pruning old pushes and inserting the new one run inside the same transaction.
                db.beginTransaction();

                // удаляем пуши старше 30 дней
                final String where = "time<?";
                // The cutoff is now minus 2,592,000,000 ms (30 × 24 × 3600 × 1000), so rows whose
                // time is more than 30 days before the current clock are deleted. This works only
                // when time holds epoch milliseconds.
                final String[] whereArgs = {String.valueOf(System.currentTimeMillis() - 2592000000L)};
                db.delete("push_news", where, whereArgs);
                ContentValues values = new ContentValues();
                values.put("time",time);
                values.put("message",message);
                values.put("id_message",idMessage);
                // The stored mode is one less than idMode: idMode 1 becomes mode 0 and idMode 2
                // becomes mode 1, the two values counted by countUnreadPushesMode0 and
                // countUnreadPushesMode1.
                values.put("mode",idMode-1);
                db.insert("push_news", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            // The new row is read back by its time value after close; getPushByTime reopens the
            // database under the same lock, which Java allows because the lock is reentrant. If
            // several pushes share that time, the last row read is the one posted.
            bus.post(new BusInsertPush(getPushByTime(time)));
            bus.post(new BusRecreatePush());
            bus.post(new BusUpdatePush());
        }
    }

    public WS_Article getArticleById(long articleID) {
        synchronized (this) {
            String query =  "SELECT * FROM table_news where articleId="+articleID;
            SQLiteDatabase db = getDatabase();

            WS_Article article = null;

            Cursor cursor = db.rawQuery(query, null);

            // The loop overwrites article on each row, so with duplicate articleId rows the last
            // one read is returned, and null is returned when no row matches.
            if (cursor.moveToFirst()) {
                do {
                    // articleId at index 5 is read as text and parsed to long. isNow is true only
                    // when is_new_news reads "1".
                    article = new WS_Article(Long.parseLong(cursor.getString(5)),cursor.getString(1),cursor.getString(2),cursor.getString(3));
                    article.isNow = "1".equals(cursor.getString(4));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return article;
        }
    }

    public ArrayList<WS_Article> getAllArticles() {
        synchronized (this) {
            SQLiteDatabase db = getDatabase();

            ArrayList<WS_Article> articles = new ArrayList<>();
            // Highest articleId first.
            String query =  "SELECT * FROM table_news ORDER BY articleId DESC";

            try {
                Cursor cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        WS_Article article = new WS_Article(Long.parseLong(cursor.getString(5)),cursor.getString(1),cursor.getString(2),cursor.getString(3));
                        article.isNow = "1".equals(cursor.getString(4));
                        articles.add(article);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            // An empty table gives null, not an empty list, so callers must check for null. A
            // failure before any row is added also ends in null.
            if (articles.size() == 0) articles = null;
            return articles;
        }
    }
    public ArrayList<WS_Article> getNewArticles() {
        synchronized (this) {
            SQLiteDatabase db = getDatabase();

            ArrayList<WS_Article> articles = new ArrayList<WS_Article>();
            // Same as getAllArticles but limited to rows still flagged new, and exceptions are
            // swallowed without logging.
            String query =  "SELECT * FROM table_news where is_new_news=1 ORDER BY articleId DESC";

            try {
                Cursor cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        WS_Article article = new WS_Article(Long.parseLong(cursor.getString(5)),cursor.getString(1),cursor.getString(2),cursor.getString(3));
                        article.isNow = "1".equals(cursor.getString(4));
                        articles.add(article);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ignored) {}
            db.close();
            if (articles.size() == 0) articles = null;
            return articles;
        }
    }

    public void deleteAllArticles() {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("table_news", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    public void deleteArticle(Long articleID) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            // This delete has no try block, so an SQL error propagates to the caller.
            db.delete("table_news", "articleId=?", new String[]{String.valueOf(articleID)});
            db.close();
        }
    }

    public int countArticlesById(long articleID) {
        synchronized (this) {
            String query =  "SELECT * FROM table_news where articleId="+articleID;
            SQLiteDatabase db = getDatabase();


            Cursor cursor = db.rawQuery(query, null);

            // The count includes duplicates, so two rows with the same articleId give 2, and no
            // match gives 0.
            int count = cursor.getCount();
            cursor.close();
            db.close();

            return count;
        }
    }
    public int countNewArticles() {
        synchronized (this) {
            SQLiteDatabase db = getDatabase();

            // Counts articles not yet marked read.
            Cursor cursor = db.rawQuery("SELECT * FROM table_news where is_new_news=1", null);

            int count = cursor.getCount();
            cursor.close();

            db.close();
            return count;
        }
    }

    public void markArticleAsRead(Long articleID) {
        //Помечаем новость как старую (не новую)
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("is_new_news", 0);

                String strFilter = "articleId = ?";
                String[] selectArgs = { String.valueOf(articleID) };

                // Updates every row with that articleId, so duplicates are all marked read
                // together.
                db.update("table_news", values, strFilter, selectArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    public void insertProgress(long time,double lat,double lon,String taximeterId,String orderId,String geozoneId,String bearing,String speed,String accuracy,String provider) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("time", time);
                values.put("lat", lat);
                values.put("lon", lon);
                values.put("taximeterId", taximeterId);
                values.put("orderId", orderId);
                values.put("geozoneId", geozoneId);
                values.put("bearing", bearing);
                values.put("speed", speed);
                values.put("accuracy", accuracy);
                values.put("provider", provider);
                // The ContentValues are built before the transaction begins, and only the insert
                // runs inside it.
                db.beginTransaction();
                db.insert("tablProgressTaximetr", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    public void deleteProgressByTime(long idTimeMessage) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Matches on exact time, so every progress point sharing that time value is
                // removed.
                db.delete("tablProgressTaximetr","time=?", new String[]{String.valueOf(idTimeMessage)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    public void clearProgress() {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("tablProgressTaximetr", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    public void deletePushByTime(long idTimeMessage) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Removes every push with this time and then posts only BusUpdatePush, not the
                // insert or recreate events that insertPush sends.
                db.delete("push_news", "time=?", new String[]{String.valueOf(idTimeMessage)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            bus.post(new BusUpdatePush());
        }
    }

    public void deleteAllPushes() {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("push_news", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    public int countUnreadPushesMode0() {
        synchronized (this) {
            // try-with-resources closes the database on exit. Only SQLiteException is caught and
            // turned into a result of 0; any other exception propagates.
            try (SQLiteDatabase db = getDatabase()) {
                // Stored mode 0 is what insertPush writes for idMode 1.
                Cursor cursor = db.rawQuery("SELECT * FROM push_news where is_now=1 and mode=0", null);
                int count = cursor.getCount();
                cursor.close();
                return count;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public int countUnreadPushesMode1() {
        synchronized (this) {
            try (SQLiteDatabase db = getDatabase()) {
                // Stored mode 1 is what insertPush writes for idMode 2.
                Cursor cursor = db.rawQuery("SELECT * FROM push_news where is_now=1 and mode=1", null);
                int count = cursor.getCount();
                cursor.close();
                return count;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    private PushNotification getPushByTime(long idTimeMessage) {
        synchronized (this) {
            SQLiteDatabase db = getDatabase();
            PushNotification pushNotification = null;
            try {
                String query = "SELECT * FROM push_news WHERE time=" + idTimeMessage;
                Cursor cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {

                        // getString on the integer columns returns their text, which is parsed
                        // back to long or int. Any parse failure is caught, leaving the previous
                        // result, or null.
                        pushNotification =
                                new PushNotification(Long.parseLong(cursor.getString(0)), Long.parseLong(cursor.getString(1)), cursor.getString(2), cursor.getString(3), Long.parseLong(cursor.getString(4)), Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6)));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            return pushNotification;
        }
    }

    public ArrayList<PushNotification> getPushesByMode(int idMode) {
        synchronized (this) {
            SQLiteDatabase db = getDatabase();

            ArrayList<PushNotification> pushes = new ArrayList<>();
            // idMode here is compared with the stored value, that is insertPush's argument minus
            // one. Rows come newest first by time.
            String query =  "SELECT * FROM push_news WHERE mode="+idMode+" ORDER BY time DESC";

            try {
                Cursor cursor = db.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    do {
                        PushNotification pushNotification = new PushNotification(Long.parseLong(cursor.getString(0)),Long.parseLong(cursor.getString(1)),cursor.getString(2),cursor.getString(3),Long.parseLong(cursor.getString(4)),Integer.parseInt(cursor.getString(5)),Integer.parseInt(cursor.getString(6)));
                        pushes.add(pushNotification);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            // An empty result becomes null, as in the article readers.
            if (pushes.size() == 0) pushes = null;
            return pushes;
        }
    }

    public void markPushAsRead(long pushId) {
        //Помечаем пуш как прочитанный
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("is_now", 0);

                // The row is matched on time, so pushId must be the push's time value, and every
                // push with that time is marked read.
                String strFilter = "time = ?";
                String[] selectArgs = { String.valueOf(pushId) };

                db.update("push_news", values, strFilter, selectArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
            // Both events are posted after the database is closed, update first and then recreate.
            bus.post(new BusUpdatePush());
            bus.post(new BusRecreatePush());
        }
    }
}
