/*
 * Message list response with the JSON shape result.set.messages[]. Each Message keeps its date
 * both as the raw string data and as epoch milliseconds in dataMillis, which setData derives with
 * the shared fmt pattern. compareTo uses those milliseconds, so sorting a Message array puts the
 * newest message first.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import android.support.annotation.NonNull;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMessageResponse implements Serializable {

    @JsonProperty
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Message implements Serializable, Comparable {
    @JsonProperty
    private String campaignShortId;

    @JsonProperty
    private String data;

    /**
     * Not annotated for JSON; it stays 0 until setData or setDataMillis sets it, and it is the
     * only value compareTo looks at.
     */
    private long dataMillis;

    @JsonProperty
    private int isRead;

    @JsonProperty
    private String messageText;

    @JsonProperty
    private String target;

    @JsonProperty
    private String targetType;

    /**
     * Shared by every Message; it expects year-month-day hour:minute strings with no seconds and
     * parses them in the default time zone.
     */
    static DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

    // newest messages first
    @Override
    public int compareTo(@NonNull Object another) {

      // Descending order: if this holds 1000 ms and another holds 2000 ms, it returns 1, so this
      // sorts after the newer message, and equal times give 0. The cast throws ClassCastException
      // for an argument that is not a Message.
      return ((Message) another).getDataMillis() > this.dataMillis ? 1 : ((Message) another).getDataMillis() < this.dataMillis ? -1 : 0;
    }


    public String getCampaignShortId() {
        return campaignShortId;
    }

    public void setCampaignShortId(String campaignShortId) {
        this.campaignShortId = campaignShortId;
    }

    public String getData() {
        return data;
    }

    public long getDataMillis() {
        return dataMillis;
    }

    public void setDataMillis(long dataMillis) {
        this.dataMillis = dataMillis;
    }

    /**
     * Stores the raw string, then parses it into dataMillis; a string that does not match fmt
     * makes Joda throw IllegalArgumentException after data has already been replaced.
     */
    public void setData(String date) {
        this.data = date;
        dataMillis = fmt.parseDateTime(date).getMillis();
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Result extends Error implements Serializable {

    @JsonProperty
    private Set set;

    public Set getSet() {
        return set;
    }

    public void setSet(Set set) {
        this.set = set;
    }

}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Set implements Serializable {

    @JsonProperty
    private Message[] messages;

    public Message[] getMessages() {
        return messages;
    }

    public void setMessages(Message[] messages) {
        this.messages = messages;
    }

}
}
