/*
 * Stores each account's selected wall projects in one SQLite table and rebuilds them as business
 * objects. fnUpdateAllLWProjectInfo can first delete an account's rows through
 * fnDeleteLWProjectInfo, then inserts each selection with fnAddLWProjectInfo. That method flattens
 * the nested rating stats into columns and stores the filter list as JSON text. fnGetLWProjectInfo
 * reverses this and returns an account's rows ordered by display index. The helper creates the
 * table on first use, drops and recreates it when upgrading from below version 2, and on downgrade
 * only makes sure it exists.
 */
package com.talrodex.litmus.core.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallProjectSelectionBO;
import com.talrodex.litmus.core.databases.LitmusWallContract.LitmusWallEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * To manage the Sqlite storings
 */
public class LitmusDbHelper extends SQLiteOpenHelper
{

	// If you change the database schema, you must increment the database
	// version.
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "LWPulse.db";
	
	/**
	 * Every column except _ID is nullable, so any field left out of a ContentValues is stored as
	 * NULL.
	 */
	private static final String SQL_CREATE_ENTRIES =
			"CREATE TABLE " + LitmusWallEntry.TABLE_NAME + " (" +
					LitmusWallEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					LitmusWallEntry.COLUMN_NAME_ACCOUNT_ID + " TEXT," +
					LitmusWallEntry.COLUMN_NAME_BRAND_ID + " TEXT," +
					LitmusWallEntry.COLUMN_NAME_GROUP_ID + " TEXT," +
					LitmusWallEntry.COLUMN_NAME_SHOP_ID + " TEXT," +
					LitmusWallEntry.COLUMN_NAME_MAIN_RATER_TYPE + " INTEGER," +
					LitmusWallEntry.COLUMN_NAME_DISPLAY_INDEX + " INTEGER," +
					LitmusWallEntry.COLUMN_NAME_DISPLAY_TYPE + " INTEGER," +
					LitmusWallEntry.COLUMN_NAME_FEEDS_RATING_FILTER_VALUES + " TEXT," +
					LitmusWallEntry.COLUMN_NAME_DISPLAY_NAME + " TEXT)";

	/**
	 * IF EXISTS lets the drop run even when the table was never created.
	 */
	private static final String SQL_DELETE_ENTRIES =
			"DROP TABLE IF EXISTS " + LitmusWallEntry.TABLE_NAME;

	
	public LitmusDbHelper(final Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(SQL_CREATE_ENTRIES);
	}
	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Versions before 2 used an older schema, so the table is dropped and recreated
		if(oldVersion < 2)
		{
			fnDeleteAllTables(db);
		}
		onCreate(db);
	}

	private void fnDeleteAllTables(SQLiteDatabase db)
	{
		db.execSQL(SQL_DELETE_ENTRIES);		
	}

	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Keeps the stored wall selection; the table is created only when it is missing.
		db.execSQL(SQL_CREATE_ENTRIES.replaceFirst("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"));
	}

	/**
	 * If deleteAccountInfo is true and accountId is not null, the account's old rows are removed
	 * first, so the list replaces them; otherwise the new rows are added to what is already
	 * stored. Elements that are not LitmusWallProjectSelectionBO are skipped, and a null or empty
	 * list inserts nothing. Each row is inserted by its own call, with no enclosing transaction.
	 */
	public void fnUpdateAllLWProjectInfo(List data, final String accountId, boolean deleteAccountInfo)
	{
		if (deleteAccountInfo && accountId != null)
		{
			fnDeleteLWProjectInfo(accountId);
		}
		if (data != null && data.size() > 0)
		{
			for (int i = 0; i < data.size(); ++ i)
			{
				Object obj = data.get(i);
				if (obj instanceof LitmusWallProjectSelectionBO)
				{
					fnAddLWProjectInfo((LitmusWallProjectSelectionBO) obj);
				}
			}
		}
	}

	public void fnAddLWProjectInfo(LitmusWallProjectSelectionBO projectSelectionBO)
	{
		// getWritableDatabase opens or creates the database and runs onCreate or onUpgrade first
		// if needed.
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(LitmusWallEntry.COLUMN_NAME_ACCOUNT_ID, projectSelectionBO.getAccountId());

		LitmusRatingStatsBO ratingStatsBO =  projectSelectionBO.getLitmusRatingStatsBO();
		// Without rating stats, the brand, group, shop, rater type and name columns stay NULL in
		// the row.
		if (ratingStatsBO != null)
		{
			values.put(LitmusWallEntry.COLUMN_NAME_BRAND_ID, ratingStatsBO.getBrandId());
			values.put(LitmusWallEntry.COLUMN_NAME_GROUP_ID, ratingStatsBO.getGroupId());
			values.put(LitmusWallEntry.COLUMN_NAME_SHOP_ID, ratingStatsBO.getShopId());
			values.put(LitmusWallEntry.COLUMN_NAME_MAIN_RATER_TYPE, ratingStatsBO.getMainRaterType());
			values.put(LitmusWallEntry.COLUMN_NAME_DISPLAY_NAME, ratingStatsBO.getName());
		}

		values.put(LitmusWallEntry.COLUMN_NAME_DISPLAY_INDEX, projectSelectionBO.getDisplayIndex());
		values.put(LitmusWallEntry.COLUMN_NAME_DISPLAY_TYPE, projectSelectionBO.getDisplayType());

		ArrayList<String> ratingFilterValues = projectSelectionBO.getRatingFilterValues();
		// Values are stored as a JSON array string, so the list 3, 5 becomes ["3","5"]. A null or
		// empty list leaves the column NULL, and fnGetLWProjectInfo reads that back as an empty
		// list.
		if (ratingFilterValues != null && ratingFilterValues.size() > 0)
		{
			JSONArray array = new JSONArray();
			for (int i = 0; i < ratingFilterValues.size(); ++i)
			{
				array.put(ratingFilterValues.get(i));
			}

			values.put(LitmusWallEntry.COLUMN_NAME_FEEDS_RATING_FILTER_VALUES, array.toString());
		}


		db.insert(LitmusWallEntry.TABLE_NAME, null, values);
	}


	public ArrayList<LitmusWallProjectSelectionBO> fnGetLWProjectInfo(final String accountId)
	{
		SQLiteDatabase db = getReadableDatabase();

		// The account id is passed as a bound argument rather than joined into the SQL text.
		String selection = LitmusWallEntry.COLUMN_NAME_ACCOUNT_ID + " = ?";
		String[] selectionArgs = {accountId};

		// Rows come back in ascending display_index order, so the result follows the stored
		// display order rather than insertion order.
		String orderBy = LitmusWallEntry.COLUMN_NAME_DISPLAY_INDEX + " ASC";

		Cursor cursor = db.query(
				LitmusWallEntry.TABLE_NAME,
				null,
				selection,
				selectionArgs,
				null,
				null,
				orderBy
		);

		ArrayList<LitmusWallProjectSelectionBO> list = new ArrayList<>();
		// Each row becomes one selection object; an account with no rows yields an empty list, not
		// null.
		while (cursor.moveToNext())
		{
			String itemAccountId = cursor.getString(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_ACCOUNT_ID));

			String itemBrandId = cursor.getString(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_BRAND_ID));
			String itemGroupId = cursor.getString(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_GROUP_ID));
			String itemShopId = cursor.getString(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_SHOP_ID));
			int mainRaterType = cursor.getInt(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_MAIN_RATER_TYPE));

			int displayIndex = cursor.getInt(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_DISPLAY_INDEX));
			int displayType = cursor.getInt(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_DISPLAY_TYPE));

			String feedRatingfilterValues = cursor.getString(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_FEEDS_RATING_FILTER_VALUES));

			String itemDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(LitmusWallEntry.COLUMN_NAME_DISPLAY_NAME));

			ArrayList<String> itemRatingFilterValues = new ArrayList<>();
			// A NULL or empty column skips parsing. Malformed JSON is caught and leaves the filter
			// list empty. Empty-string entries are dropped, so ["3",""] yields only 3.
			if (feedRatingfilterValues != null && feedRatingfilterValues.length() > 0)
			{
				try
				{
					JSONArray array = new JSONArray(feedRatingfilterValues);
					for (int j = 0; j < array.length(); ++j)
					{
						String value = array.optString(j);
						if (value.length() > 0)
						{
							itemRatingFilterValues.add(value);
						}
					}
				}
				catch (JSONException e)
				{
				}
			}

			LitmusWallProjectSelectionBO projectSelectionBO = new LitmusWallProjectSelectionBO();

			// A stats object is built for every row, even when its columns were NULL, so the
			// rebuilt selection always has stats, though their fields may be null. The account id
			// is set only on the selection, not on the stats.
			LitmusRatingStatsBO litmusRatingStatsBO = new LitmusRatingStatsBO();
			litmusRatingStatsBO.setBrandId(itemBrandId);
			litmusRatingStatsBO.setGroupId(itemGroupId);
			litmusRatingStatsBO.setShopId(itemShopId);
			litmusRatingStatsBO.setMainRaterType(mainRaterType);
			litmusRatingStatsBO.setName(itemDisplayName);

			projectSelectionBO.setAccountId(itemAccountId);
			projectSelectionBO.setDisplayIndex(displayIndex);
			projectSelectionBO.setDisplayType(displayType);
			projectSelectionBO.setLitmusRatingStatsBO(litmusRatingStatsBO);

			projectSelectionBO.setRatingFilterValues(itemRatingFilterValues);
			list.add(projectSelectionBO);
		}
		cursor.close();
		return list;
	}

	public void fnDeleteLWProjectInfo(final String accountId)
	{
		// Removes every row for the account; an account with no rows is not an error.
		SQLiteDatabase db = getWritableDatabase();
		// Define 'where' part of query.
		String selection = LitmusWallEntry.COLUMN_NAME_ACCOUNT_ID + " = ?";
		// Specify arguments in placeholder order.
		String[] selectionArgs = { accountId };
		// Issue SQL statement.
		db.delete(LitmusWallEntry.TABLE_NAME, selection, selectionArgs);
	}

}
