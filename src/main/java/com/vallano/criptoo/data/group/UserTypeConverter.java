/*
 * Converts a string-keyed map of group members to and from JSON with Gson. The TypeToken keeps the
 * map's generic key and value types during parsing, so values come back as GroupUserItem.
 */
package com.vallano.criptoo.data.group;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class UserTypeConverter {

	public static LinkedHashMap<String, GroupUserItem> groupUserItemListFromString(String value) {

		Type listType = new TypeToken<LinkedHashMap<String, GroupUserItem>>() {}.getType();
		return new Gson().fromJson(value, listType);

	}

	public static String groupUserItemListToString(LinkedHashMap<String, GroupUserItem> objects) {
		return new Gson().toJson(objects);
	}
}
