/*
 * Handles a finished chat media download. The downloaded bytes are decoded and written to the
 * item's path under media storage, and then the copy on the server is cleaned up. For a direct
 * chat the repository's deleteMediaFromUser is called at once. For a group, this user's entry is
 * removed from the media's node under the group multimedia files key. The node is then re-read,
 * and the media is deleted only when no entries remain. Results go to the observable through
 * setValue, which must run on the main thread. Any failure sets null.
 */
package com.vallano.criptoo.newdesign.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class MediaDownloadSuccessListener implements OnSuccessListener<byte[]> {

    final Context context;
    final FirebaseRepository repository;
    final ChatItem chatItem;
    /**
     * Untyped LiveData that receives the chat item when media is kept, or null on failure;
     * deleteMediaFromUser is handed the same object.
     */
    final MutableLiveData observable;
    final String userName;

    MediaDownloadSuccessListener(final FirebaseRepository repository, final Context context, final ChatItem item,
                          final MutableLiveData observable, final String userName) {
        this.repository = repository;
        this.context = context;
        this.chatItem = item;
        this.observable = observable;
        this.userName = userName;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // Create file
        String filePath =  FileProvider.getMediaStoragePath(context) + StringUtils.decodeString(chatItem.getMediaPath());

        try {
            File localFile = new File(filePath);
            // Requires both a path inside media storage and a newly created file; a path escaping
            // storage, or a file that already exists, ends in null below.
            if(isInsideMediaStorage(localFile) && localFile.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(localFile.getPath());
                try {
                    // The bytes are passed through decodeFile before writing, so the stored file
                    // holds the decoded content rather than the raw download.
                    fos.write(StringUtils.decodeFile(bytes));
                } finally {
                    fos.close();
                }

                if(!chatItem.isGroupChatItem())
                    repository.deleteMediaFromUser(chatItem, observable);
                else {
                    // Group media: remove this user from the file's pending list on the server first
                    FirebaseRepository.mDatabaseReference
                            .child(Constants.ARG_GROUP_MULTIMEDIAFILES)
                            .child(chatItem.getMediaPath())
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(final DataSnapshot dataSnapshot) {
                                    // Entries under the media node are the users who have not yet
                                    // fetched it; only when some exist is this user's entry
                                    // cleared.
                                    if(dataSnapshot.hasChildren()) {
                                        //delete child
                                        FirebaseRepository.mDatabaseReference
                                                .child(Constants.ARG_GROUP_MULTIMEDIAFILES)
                                                .child(chatItem.getMediaPath()).child(userName).setValue(null).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // Re-reading after the delete makes the final
                                                // decision use the server's state, including
                                                // removals made by other users meanwhile.
                                                if (task.isSuccessful()) {
                                                    FirebaseRepository.mDatabaseReference
                                                            .child(Constants.ARG_GROUP_MULTIMEDIAFILES)
                                                            .child(chatItem.getMediaPath())
                                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                                    if(dataSnapshot.hasChildren()) {
                                                                        //other users are still pending, so the media is kept on the server
                                                                        observable.setValue(chatItem);
                                                                    } else {
                                                                        //no users left, so the media can be deleted
                                                                        repository.deleteMediaFromUser(chatItem, observable);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {
                                                                    observable.setValue(null); //error probably happened, so we get out of here
                                                                }
                                                            });

                                                } else {
                                                    observable.setValue(null); //error probably happened, so we get out of here
                                                }
                                            }
                                        });
                                    }
                                    else {
                                        //no pending users, nothing to remove
                                        observable.setValue(chatItem);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    observable.setValue(null); //error probably happened, so we get out of here
                                }
                            });
                }
            } else
                observable.setValue(null); //error probably happened, so we get out of here
        } catch (IOException e) {
            // Reached when canonical path lookup, file creation or writing fails.
            observable.setValue(null); //error probably happened, so we get out of here
        }
    }

    /**
     * Appends a separator so a sibling directory that shares the name prefix is rejected;
     * IOException from canonical resolution propagates to onSuccess, which sets null.
     */
    private boolean isInsideMediaStorage(File file) throws IOException {
        String base = new File(FileProvider.getMediaStoragePath(context)).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
}
