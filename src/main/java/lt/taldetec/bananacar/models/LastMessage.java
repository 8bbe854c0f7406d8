/*
 * Gson model of one conversation summary: the other party, the last Message, and total and unread
 * counts. getInterlocutorShortName builds a display name from the interlocutor's names.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

public class LastMessage {
    public class Interlocutor {
        @SerializedName("id")
        public int interlocutorId;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("avatar")
        public String avatar;
    }

    @SerializedName("interlocutor")
    public Interlocutor interlocutor;

    @SerializedName("last_message")
    public Message lastMessage;

    @SerializedName("total_messages")
    public int totalMessages;

    @SerializedName("unread")
    public int unreadCount;

    /**
     * interlocutor must be non-null. With both names set, "First" and "Last" give "First L.". With
     * only a first name the result is "First.". A missing first name gives "", even when a last
     * name is present.
     */
    public String getInterlocutorShortName() {
        if (null == interlocutor.firstName || interlocutor.firstName.isEmpty()
                || null == interlocutor.lastName || interlocutor.lastName.isEmpty()) {
            if (null != interlocutor.firstName && !interlocutor.firstName.isEmpty()) {
                return interlocutor.firstName + ".";
            }

            return "";
        }

        return interlocutor.firstName + " " + interlocutor.lastName.substring(0, 1) + ".";
    }

}
