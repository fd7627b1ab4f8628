/*
 * Keeps a recovery store of ChatItem objects in shared preferences. Each item is saved as a
 * parcelable under CHATITEM_PREFIX plus its message id, and a comma-separated index string under
 * CHATITEM_INDEX lists the ids. Saving writes the item and then the index. Reading walks the index
 * and loads each key, and removal deletes matching keys and rewrites the index. Items are found
 * only through the index, so a stored item whose id is not listed there is never returned.
 */
package com.vallano.criptoo.data.chat;

import android.content.Context;

import com.vallano.criptoo.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatItemHandler {

    /**
     * Each stored item's key is this prefix followed by its message id.
     */
    public static final String CHATITEM_PREFIX = "CHATITEM_RECOVER_C_";
    /**
     * The index value has the form "id1,id2," with a comma after every id.
     */
    public static final String CHATITEM_INDEX = "CHATIEM_INDEX_RECOVER";

    public static void saveChatItem(Context context, ChatItem chatItem){
        SharedPrefUtil pref = new SharedPrefUtil(context);
        // An empty default means nothing is saved yet. Splitting "" gives one empty entry, so a
        // non-empty id is then appended.
        String actualIndex = pref.getString(CHATITEM_INDEX,"");
        pref.saveChatParcelable(CHATITEM_PREFIX +chatItem.getMessageId(),chatItem);
        // The id is appended only if it is not already listed. Saving the same id twice overwrites
        // the stored item and keeps a single entry in the index.
        if(!Arrays.asList(actualIndex.split(",")).contains(chatItem.getMessageId())){
            actualIndex = actualIndex + chatItem.getMessageId() + ",";
        }
        pref.saveString(CHATITEM_INDEX,actualIndex);
    }

    public static ChatItem getChatItem(Context context, String statusMessageId){
        SharedPrefUtil pref = new SharedPrefUtil(context);
        String actualIndex = pref.getString(CHATITEM_INDEX,"");
        // An empty index means nothing was saved, so null is returned without reading any item.
        if(actualIndex.equals("")){
            return null;
        }
        // split drops the trailing empty string, so "a,b," yields the two entries a and b.
        String[] temp = actualIndex.split(",");
        for(int i=0;i<temp.length;i++){
            ChatItem tempItem = new SharedPrefUtil(context).getChatParcelable(CHATITEM_PREFIX + temp[i]);
            // A missing stored entry is skipped so later entries can still match.
            if(tempItem == null){
                continue;
            }
            // The match uses the stored item's own message id rather than the index entry, and the
            // first match in index order wins.
            if(tempItem.getMessageId().equals(statusMessageId)){
                return tempItem;
            }
        }
        return null;
    }

    public static ArrayList<ChatItem> getChatItemArray(Context context){
        ArrayList<ChatItem> arr = new ArrayList<>();
        String actualIndex = new SharedPrefUtil(context).getString(CHATITEM_INDEX,"");
        if(actualIndex.equals("")){
            return arr;
        }else{
            // Items come back in index order, which is the order their ids were first saved, and
            // entries with no stored item are left out.
            List<String> temp = new ArrayList<>(Arrays.asList(actualIndex.split(",")));
            for(int i=0;i<temp.size();i++){
                ChatItem tempItem = new SharedPrefUtil(context).getChatParcelable(CHATITEM_PREFIX + temp.get(i));
                if(tempItem != null){
                    arr.add(tempItem);
                }
            }
        }
        return arr;
    }

    public static void removeChatItem(Context context, String statusId){
        SharedPrefUtil pref = new SharedPrefUtil(context);
        String actualIndex = pref.getString(CHATITEM_INDEX,"");
        if(actualIndex.equals("")){
            return;
        }

        String[] temp = actualIndex.split(",");
        for(int i = 0; i<temp.length;i++){
            ChatItem tempItem = new SharedPrefUtil(context).getChatParcelable(CHATITEM_PREFIX + temp[i]);
            // An entry is examined when its item exists or its id matches. When the item is
            // missing, the inner test stops at the id match, so getMessageId is never called on
            // null.
            if(tempItem != null || temp[i].equals(statusId)){
                if(temp[i].equals(statusId) || tempItem.getMessageId().equals(statusId)){
                    pref.removeKey(CHATITEM_PREFIX + temp[i]);
                    // Every index entry whose id or stored item matches is removed, including
                    // duplicates. The index is then rebuilt without them and becomes "" once
                    // empty.
                    temp[i] = null;
                }
            }
        }

        // Surviving ids keep their original order. For example, removing b from "a,b,c," saves
        // "a,c,".
        String finalString = "";
        for(int i = 0; i<temp.length;i++){
            if(temp[i] != null){
                finalString = finalString + temp[i]+",";
            }
        }
        // The index is rewritten even when nothing matched, which leaves its content unchanged.
        pref.saveString(CHATITEM_INDEX,finalString);
    }


}
