/*
 * Stores GroupItem objects in shared preferences, each under GROUPITEM_PREFIX plus its group id,
 * along with an index string of ids that each end in a comma (for example "a,b,"). Saving writes
 * the item and adds its id to the index if it is not already there. Reading and removing walk the
 * index and load each entry by its key. Each call opens its own SharedPrefUtil, so no state is
 * held between calls.
 */
package com.vallano.criptoo.data.group;

import android.content.Context;

import com.vallano.criptoo.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupItemHandler {

	public static final String GROUPITEM_INDEX = "GROUPITEM_INDEX_RECOVER";
	public static final String GROUPITEM_PREFIX = "GROUPITEM_RECOVER_C_";

	public static void saveGroupItem(Context context, GroupItem groupItem) {

		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);

		String ids = sharedPrefUtil.getString(GROUPITEM_INDEX, "");
		String key = GROUPITEM_PREFIX + groupItem.getGroupId();

		sharedPrefUtil.saveGroupItemParcelable(key, groupItem);

		// The leading comma means the ",id," test matches whole ids only. With index "12," and id
		// "2", ",12," does not contain ",2,", so "2," is appended.
		if (!("," + ids).contains("," + groupItem.getGroupId() + ",")) {
			ids += groupItem.getGroupId() + ",";
			sharedPrefUtil.saveString(GROUPITEM_INDEX, ids);
		}
	}

	public static GroupItem getGroupItem(Context context, String groupId) {

		String ids = new SharedPrefUtil(context).getString(GROUPITEM_INDEX, "");

		if (!ids.equals("")) {

			String[] idsArray = ids.split(",");
			for (int i = 0; i < idsArray.length; i++) {

				GroupItem groupItem = new SharedPrefUtil(context).getGroupItemParcelable(GROUPITEM_PREFIX + idsArray[i]);

				// A missing entry ends the search with null, and ids after it are not checked.
				if (groupItem == null) {
					return null;
				} else {
					if (groupItem.getGroupId().equals(groupId)) {
						return groupItem;
					}
				}
			}
		}
		return null;
	}

	public static ArrayList<GroupItem> getGroupItemArray(Context context) {

		ArrayList<GroupItem> result = new ArrayList<>();

		String ids = new SharedPrefUtil(context).getString(GROUPITEM_INDEX, "");

		if (!ids.equals("")) {

			// Trailing empty strings are dropped by split, so "a,b," yields ["a","b"].
			ArrayList<String> idsArray = new ArrayList<>(Arrays.asList(ids.split(",")));

			for (int i = 0; i < idsArray.size(); i++) {

				GroupItem groupItem = new SharedPrefUtil(context).getGroupItemParcelable(GROUPITEM_PREFIX + idsArray.get(i));
				if (groupItem != null) {
					result.add(groupItem);
				}
			}
		}

		return result;
	}

	public static void removeGroupItem(Context context, String groupId) {

		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
		String ids = sharedPrefUtil.getString(GROUPITEM_INDEX, "");

		if (!ids.equals("")) {

			String[] idsArray = ids.split(",");

			for (int i = 0; i < idsArray.length; i++) {

				GroupItem groupItem = new SharedPrefUtil(context).getGroupItemParcelable(GROUPITEM_PREFIX + idsArray[i]);

				if (groupItem != null) {
					if (groupItem.getGroupId().equals(groupId)) {
						sharedPrefUtil.removeKey(GROUPITEM_PREFIX + idsArray[i]);
						// The slot is nulled so that the rebuild below leaves this id out.
						idsArray[i] = null;
					}
				}
			}

			// The index is rebuilt from the remaining ids, each followed by a comma. If none
			// remain, it is saved as "".
			String resultIds = "";
			for (int j = 0; j < idsArray.length; j++) {
				if (idsArray[j] != null) {
					resultIds += idsArray[j] + ",";
				}
			}

			sharedPrefUtil.saveString(GROUPITEM_INDEX, resultIds);
		}
	}
}
