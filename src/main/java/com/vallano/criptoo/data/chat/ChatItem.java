/*
 * Holds one chat message as a mutable record whose string fields are mostly kept encoded and are
 * passed through StringUtils.decodeString only when a check or display needs them. Items move
 * between Android components as a Parcelable. They sort newest-first through compareTo or
 * oldest-first through ChatItemComparator, and equals and hashCode identify them by messageId
 * alone. The static getEncryptedChat masks a message by swapping each character for a glyph taken
 * from a style-dependent set in Constants or from a user-saved list.
 */
package com.vallano.criptoo.data.chat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

public class ChatItem implements Comparable<ChatItem>, Parcelable {
    private static String TAG = "ChatItem";

    public String messageId;
    public boolean isMine;
    public long timestamp;
    /**
     * toString compares received and read with 1, so the value 1 marks that state as reached.
     */
    public long received;
    public long read;
    public long sent;
    public String chat;
    public String sender;
    public String receiver;
    public String content;
    public String mediaType;
    public String mediaURL;
    public String mediaPath;
    /**
     * Not set by the public constructor, so it stays 0 unless setDownloading or the Parcel
     * constructor assigns it.
     */
    public long isDownloading;
    /**
     * The quote fields are filled only through setQuoteParams or their setters and are not written
     * to the parcel.
     */
    public long isQuote;
    public String quoteAuthor;
    public String quoteID;
    public String quoteMessage;
    public String quotePath;
    public String quoteType;



    /**
     * Leaves isDownloading and every quote field at 0 or null, so quote data must be added
     * afterwards.
     */
    public ChatItem(boolean isMine, String messageId, long timestamp, String sender, String receiver, String content, long read,  long received, String mediaType, String mediaURL, String mediaPath, String chat, long sent) {
        this.isMine = isMine;
        this.timestamp = timestamp;
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        this.messageId = messageId;
        this.mediaType = mediaType;
        this.mediaURL = mediaURL;
        this.mediaPath = mediaPath;
        this.received = received;
        this.read = read;
        this.chat = chat;
        this.sent = sent;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, and a change on one side must
     * be mirrored on the other or later fields are read from the wrong positions. Quote fields are
     * not in the parcel, so a rebuilt item has isQuote 0 and null quote strings.
     */
    protected ChatItem(Parcel in) {
        messageId = in.readString();
        isMine = in.readByte() != 0;
        timestamp = in.readLong();
        received = in.readLong();
        read = in.readLong();
        sent = in.readLong();
        chat = in.readString();
        sender = in.readString();
        receiver = in.readString();
        content = in.readString();
        this.mediaType = in.readString();
        this.mediaURL = in.readString();
        this.mediaPath= in.readString();
        this.isDownloading  = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild items and arrays of items from a
     * Parcel.
     */
    public static final Creator<ChatItem> CREATOR = new Creator<ChatItem>() {
        @Override
        public ChatItem createFromParcel(Parcel in) {
            return new ChatItem(in);
        }

        @Override
        public ChatItem[] newArray(int size) {
            return new ChatItem[size];
        }
    };

    /**
     *
     * @return Chat code in encoded form; once decoded, group chats start with <i>"G"</i>
     */
    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public boolean isTimeStampItem(){
        // A timestamp item is marked by a sender that decodes to Constants.ARG_TIMESTAMP_ITEM
        // rather than by a separate flag, and TextUtils.equals also accepts a null on either side.
        return TextUtils.equals(StringUtils.decodeString(sender), Constants.ARG_TIMESTAMP_ITEM);
    }

    public boolean isGroupChatItem() {
        // Only the first character of the decoded chat code is checked, so the decoded code must
        // be at least one character long, because substring(0,1) throws on an empty string.
        return StringUtils.decodeString(getChat()).substring(0,1).equals("G");
    }

    public long isDownloading(){ return isDownloading; }

    public void setDownloading(long downloading){ this.isDownloading = downloading; }


    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }


    public long getIsQuote() {
        return isQuote;
    }

    public void setIsQuote(long isQuote) {
        this.isQuote = isQuote;
    }

    public String getQuoteAuthor() {
        return quoteAuthor;
    }

    public void setQuoteAuthor(String quoteAuthor) {
        this.quoteAuthor = quoteAuthor;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public String getQuoteMessage() {
        return quoteMessage;
    }

    public void setQuoteMessage(String quoteMessage) {
        this.quoteMessage = quoteMessage;
    }

    public String getQuotePath() {
        return quotePath;
    }

    public void setQuotePath(String quotePath) {
        this.quotePath = quotePath;
    }

    public String getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(String quoteType) {
        this.quoteType = quoteType;
    }

    public String getInternalMediaPath(Context context) {
        // Joins the private media directory and the decoded mediaPath by plain concatenation, with
        // no separator inserted between them.
        return FileUtils.getPrivateMediaStoragePath(context) + StringUtils.decodeString(mediaPath);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimestampMonth(){
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can give
        // different calendar fields on devices in different zones.
        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH counts from zero, so a January timestamp gives 0 and this returns 1.
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getTimestampDay(){
        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getTimestampYear(){
        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    public int getTimestampDayOfWeek(){
        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Replaces all six quote fields in one call, so a value passed as null clears the field it
     * sets.
     */
    public void setQuoteParams(long isQuote, String quoteAuthor,String quoteID,String quoteMessage,String quotePath,String quoteType){
        this.isQuote=isQuote;
        this.quoteAuthor=quoteAuthor;
        this.quoteID=quoteID;
        this.quoteMessage=quoteMessage;
        this.quotePath=quotePath;
        this.quoteType=quoteType;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public long getRead() {
        return read;
    }

    public void setRead(long read) {
        this.read = read;
    }

    public long getSent() {
        return sent;
    }

    public void setSent(long sent) {
        this.sent = sent;
    }

    // Replaces each character of the message with a random glyph from the set chosen by style
    public static String getEncryptedChat(String msg,String style,Context mContext){
        char[] likeEnglish = msg.toCharArray();

        // Styles that give one char per input character fill this array, so the result has exactly
        // msg.length() UTF-16 units. For example, "hi" with style "1" gives two characters, each
        // drawn on its own from cOptionBinary.
        char[] resultTextEnglishLV = new char[likeEnglish.length];

        // Styles 3, 11 and 12 produce strings, which may be longer than one char, and these are
        // collected here for joining.
        String [] resultTextEgyptianLV = new String[likeEnglish.length];


        char resultchar;
        String resultStr;
        for(int i=0;i<likeEnglish.length;i++){
            // These defaults apply to any style the switch does not list, so such a style turns
            // every character into a space.
            resultchar = ' ';
            resultStr = " ";
            switch (style) {
                case "1":
                    // A new Random is created for every pick, and each character is chosen
                    // independently of the others.
                    resultchar= Constants.cOptionBinary[new Random().nextInt(Constants.cOptionBinary.length)];
                    break;
                case "2":
                    resultchar = Constants.cOptionCurrencies[new Random().nextInt(Constants.cOptionCurrencies.length)];
                    break;
                case "3":
                    String musical = Constants.cOptionMusic[new Random().nextInt(Constants.cOptionMusic.length)];
                    // U+FE0E is the Unicode text variation selector, which asks the renderer to
                    // draw the preceding symbol as text rather than as an emoji.
                    resultStr = musical + "\uFE0E";
                    break;
                case "4":
                    resultchar= Constants.cOptionLatin[new Random().nextInt(Constants.cOptionLatin.length)];
                    break;
                case "5":
                    // Styles 5 and 6 always take the first entry, so every character maps to the
                    // same glyph.
                    resultchar = Constants.cOptionBlank[0];
                    break;
                case "6":
                    resultchar = Constants.cOptionDots[0];
                    break;
                case "7":
                    resultchar = Constants.cOptionSymbols[new Random().nextInt(Constants.cOptionSymbols.length)];
                    break;
                case "8":
                    resultchar = Constants.cOptionChinese[new Random().nextInt(Constants.cOptionChinese.length)];
                    break;
                case "9":
                    resultchar = Constants.cOptionGreek[new Random().nextInt(Constants.cOptionGreek.length)];
                    break;
                case "10":
                    resultchar = Constants.cOptionArabic[new Random().nextInt(Constants.cOptionArabic.length)];
                    break;
                case "11":
                    resultStr = Constants.cOptionEgyptian[new Random().nextInt(Constants.cOptionEgyptian.length)];
                    break;
                case "12":
                    SharedPrefUtil pref = new SharedPrefUtil(mContext);
                    String customInvert = pref.getString("custom_encrypt_key", "-1");
                    // Without a saved custom key, the default "-1" leaves one space per character.
                    // Otherwise the saved value is split on '@' and one piece is picked at random
                    // for each character.
                    if(!customInvert.equals("-1")){
                        String[] custom = customInvert.split("@");
                        int rnd = new Random().nextInt(custom.length);
                        resultStr = custom[rnd];
                    }
                    break;
            }
            // Both arrays are filled on each pass, but only one of them becomes the return value,
            // chosen by style below.
            resultTextEnglishLV[i] = resultchar;
            resultTextEgyptianLV[i] = resultStr;
        }

        // Styles 11, 12 and 3 return the joined strings, while every other style, unknown ones
        // included, returns the char array.
        if(style.equals("11")){
            return TextUtils.join("",resultTextEgyptianLV);
        }

        if(style.equals("12")){
            return TextUtils.join("",resultTextEgyptianLV);
        }

        if(style.equals("3")){
            return TextUtils.join("",resultTextEgyptianLV);
        }
        return new String(resultTextEnglishLV);
    }


    public boolean isTextMessage(){
        String decodedType = StringUtils.decodeString(getMediaType());
        // Decoded media types 0, 5, 51 and 9 count as text.
        return decodedType.equals("0") || decodedType.equals("5") || decodedType.equals("51") || decodedType.equals("9");
    }

    public boolean isTextMessageNotDestroyed(){
        String decodedType = StringUtils.decodeString(getMediaType());
        // Uses the same set as isTextMessage but without type 9.
        return decodedType.equals("0") || decodedType.equals("5") || decodedType.equals("51");
    }

    public static boolean isTextMessageForType(String mediaType){
        // Applies the same four-type check as isTextMessage to an encoded type string passed in,
        // with no item needed.
        String decodedType = StringUtils.decodeString(mediaType);
        return decodedType.equals("0") || decodedType.equals("5") || decodedType.equals("51") || decodedType.equals("9");
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  ChatItem) {
            ChatItem temp = (ChatItem) obj;
            // Identity is the messageId alone, so two items with the same id but different content
            // are equal.
            return temp.getMessageId().equals(getMessageId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Only the messageId, as in equals, so equal items share a hash code.
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        return result;
    }

    public int compareTo(ChatItem c) {
        // Compares in reverse, so sorting by natural order puts the newest timestamp first, and
        // equal timestamps give 0.
        long fd = this.timestamp;
        long sd = c.timestamp;
        if(fd > sd) return -1;
        if(fd < sd) return 1;
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeString(messageId);
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeLong(timestamp);
        dest.writeLong(received);
        dest.writeLong(read);
        dest.writeLong(sent);
        dest.writeString(chat);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(content);
        dest.writeString(mediaType);
        dest.writeString(mediaURL);
        dest.writeString(mediaPath);
        dest.writeLong(isDownloading);
    }

    public static class ChatItemComparator implements Comparator<ChatItem> {
        @Override
        public int compare(ChatItem u1, ChatItem u2) {
            // Sorts ascending by timestamp, the opposite of compareTo, so this comparator puts the
            // oldest item first.
            return Long.compare(u1.timestamp, u2.timestamp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Content, media type and path are decoded for display, while chat, receiver and sender
        // are shown encoded. Calling isGroupChatItem makes toString carry its non-empty chat
        // requirement.
        return "Message ID: " + getMessageId()
                + " || Chat: " + getChat()
                + " || Content: " + StringUtils.decodeString(getContent())
                + " || MediaType: " + StringUtils.decodeString(getMediaType())
                + " || Is mine? " + isMine()
                + " || Is group message? " + isGroupChatItem()
                + "|| Sent? " + getSent()
                + "|| Received? " + (getReceived() == 1)
                + "||Read?" + (getRead() == 1)
                + "||Path: " + getMediaPath()
                + "-" + StringUtils.decodeString(getMediaPath())
                + "Receiver: " + getReceiver()
                + "||Sender " + getSender();
    }
}
