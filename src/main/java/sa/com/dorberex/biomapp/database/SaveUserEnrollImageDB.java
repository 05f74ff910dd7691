/*
 * Stores named image blobs in one table of the SQLite database BIOM and reads them back into a
 * list held in MyConstants. Each write method opens the database, runs one statement and closes it
 * again; the read closes only its cursor. SQLite fills in the id, because a column declared
 * INTEGER PRIMARY KEY is assigned automatically when an insert leaves it out.
 */
package sa.com.dorberex.biomapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import sa.com.dorberex.biomapp.model.UserRegisterImageData;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class SaveUserEnrollImageDB extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "BIOM";
    private static final String TABLE_USER_REGISTER_IMAGE = "user_register_image";
    private static final String IMAGE_NAME ="image_name";
    private static final String USER_IMAGE ="user_image";
    private static final String ID ="id";
    private long insert;
    private String[] columns={ID,IMAGE_NAME,USER_IMAGE};

    public SaveUserEnrollImageDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

       String CREATE_USER_REGISTER_IMAGE_TABLE = "CREATE TABLE " + TABLE_USER_REGISTER_IMAGE+ "("
               + ID + " INTEGER PRIMARY KEY," +
               IMAGE_NAME + " TEXT," +
               USER_IMAGE + " BLOB" +")";
       db.execSQL(CREATE_USER_REGISTER_IMAGE_TABLE);
    }

    /**
     * Any version change drops the table and creates it again, so every stored image is lost on
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_REGISTER_IMAGE);
        // Create tables again
        onCreate(db);
    }

    public boolean saveUserImage(UserRegisterImageData data){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(IMAGE_NAME,data.getImage_name());
        values.put(USER_IMAGE,data.getUser_image());
        // insert returns the new row id, or -1 when the insert fails; the field keeps the last
        // result.
        insert=db.insert(TABLE_USER_REGISTER_IMAGE,null,values);
        db.close();
        return insert!=-1;
    }

    /**
     * image_name is not unique, so every row with a matching name is removed; the name is bound as
     * an argument rather than joined into the SQL.
     */
    public void deleteByName(String name){
        SQLiteDatabase db=this.getWritableDatabase();
        String deleteQuery="delete from "+TABLE_USER_REGISTER_IMAGE+" WHERE "
                 +IMAGE_NAME +"=?";
        db.execSQL(deleteQuery, new Object[]{name});
        db.close();
    }

    public void clearTableData(){
        SQLiteDatabase db=this.getWritableDatabase();
        String deleteQuery="delete from "+TABLE_USER_REGISTER_IMAGE;
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Refills the shared MyConstants list in place and returns that same object, so any reference
     * handed out earlier also sees the new contents. Indexes 1 and 2 follow the columns array and
     * give the name and the blob; the id at index 0 is not read. On an empty table moveToFirst
     * fails and isAfterLast is already true, so an empty list comes back.
     */
    public List<UserRegisterImageData> readAllImageValue(){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.query(TABLE_USER_REGISTER_IMAGE,columns,
                null,null,null,null,null,null);
         cursor.moveToFirst();
         if(!MyConstants.userRegisterImageDataList.isEmpty()){
             MyConstants.userRegisterImageDataList.clear();
         }
        while(!cursor.isAfterLast()){
            UserRegisterImageData userRegisterImageData=new UserRegisterImageData();
            userRegisterImageData.setImage_name(cursor.getString(1));
            userRegisterImageData.setUser_image(cursor.getBlob(2));
            MyConstants.userRegisterImageDataList.add(userRegisterImageData);
            cursor.moveToNext();

        }
        cursor.close();
        return MyConstants.userRegisterImageDataList;
    }


}
