/*
 * A plain bean that Firebase's data mapper creates through the public no-argument constructor and
 * fills through the getter and setter pairs. Property names come from the accessors, so isImage
 * and isSeen map to "image" and "seen". getWithAnimation has a matching setter, so it is mapped
 * like the other properties.
 */
package app.mera.service.Model.FireBaseModels;

/**
 * One chat message as stored in Firebase under messages/<room>/<idMessage> (and, for the latest,
 * chats/<room>). withAnimation is a display flag of the list.
 */
public class Message {
    private String idMessage;
    private String idSender;
    private String body;
    private long timeStamp;
    private boolean image;
    private boolean seen;
    private boolean withAnimation;

    /**
     * Required by Firebase's getValue(Message.class), which creates the object before it sets the
     * properties.
     */
    public Message() {
    }

    public String getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(String idMessage) {
        this.idMessage = idMessage;
    }

    public String getIdSender() {
        return idSender;
    }

    public void setIdSender(String idSender) {
        this.idSender = idSender;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean getWithAnimation() {
        return withAnimation;
    }

    public void setWithAnimation(boolean withAnimation) {
        this.withAnimation = withAnimation;
    }
}
